/*
 * Shows a list of ratio strings as selectable items, each drawn as a RatioView rectangle with a
 * text label, and tracks one selected position. setData replaces the list and refreshes every
 * item. A click reports the item's string to the optional listener, then setSelect redraws the old
 * and new selection. The string "0" shows the free label instead of a ratio.
 */
package com.eltator.collagelayout.screen.edit_collage.adapter;

import android.view.View;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.util.RatioHelper;
import com.eltator.collagelayout.wiget.RatioView;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends BaseAdapter {

    List<String> listRatio = new ArrayList<>();
    OnRatioListener listener;

    public void setOnRatioListener(OnRatioListener listener) {
        this.listener = listener;
    }

    /**
     * -1 means no item is selected; both fields hold positions in listRatio.
     */
    int select = -1;
    int preSelect = -1;

    @Override
    protected int resId() {
        return R.layout.item_ratio;
    }

    @Override
    protected int count() {
        return listRatio.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder holderA = (ViewHolder) holder;
        String ratioId = listRatio.get(position);
        // The free entry keeps this default of 1, so its rectangle is drawn square.
        float ratio = 1;
        // "0" stands for the free (unconstrained) ratio
        if (ratioId.equals("0")) {
            holderA.tvFree.setVisibility(View.VISIBLE);
            holderA.tvRatio.setVisibility(View.INVISIBLE);
        } else {
            holderA.tvFree.setVisibility(View.INVISIBLE);
            holderA.tvRatio.setVisibility(View.VISIBLE);

            ratio = RatioHelper.convertToRatio(ratioId);
        }
        holderA.ratioView.setRatio(ratio);
        holderA.tvRatio.setText(ratioId);
        // Only the item at select gets blue_main on both its rectangle and its text.
        holderA.ratioView.setColorRect(context.getResources().getColor(position == select ? R.color.blue_main : R.color.color_ratio));
        holderA.tvRatio.setTextColor(context.getResources().getColor(position == select ? R.color.blue_main : R.color.color_text));
        // The listener is called before the selection changes, and the selection changes even with
        // no listener set.
        holderA.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onSelectRatio(ratioId);
            setSelect(position);
        });


    }

    public void setData(List<String> listRatio) {
        // The caller's list is stored by reference, not copied.
        this.listRatio = listRatio;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return listRatio;
    }

    /**
     * Choosing position 3 while 1 is selected sets preSelect to 1 and select to 3, then rebinds
     * only rows 1 and 3.
     */
    public void setSelect(int position) {
        preSelect = select;
        select = position;
        notifyItemChanged(preSelect);
        notifyItemChanged(select);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {

        RatioView ratioView;
        TextView tvRatio;
        View mask, tvFree;

        public ViewHolder(View view) {
            super(view);
            ratioView = view.findViewById(R.id.ratio);
            tvRatio = view.findViewById(R.id.tvRatio);
            mask = view.findViewById(R.id.mask);
            tvFree = view.findViewById(R.id.tvFree);
        }
    }

    public interface OnRatioListener {
        void onSelectRatio(String ratio);
    }
}
