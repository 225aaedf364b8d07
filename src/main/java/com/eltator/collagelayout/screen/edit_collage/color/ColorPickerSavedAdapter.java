/*
 * Shows saved colors as plain swatches and forwards taps and long presses to an OnColorListener,
 * each with the color and its position. The list can be read back with getListColor and edited in
 * place with updateColor.
 */
package com.eltator.collagelayout.screen.edit_collage.color;

import android.view.View;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerSavedAdapter extends BaseAdapter {
    OnColorListener listener;
    List<Integer> colorList = new ArrayList<>();
    int select = -1;
    int preSelect = -1;

    public void setData(List<Integer> colorList) {
        this.colorList = colorList;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        int color = colorList.get(position);
        vh.viewColor.setBackgroundColor(colorList.get(position));
        vh.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorClick(color, position);
            }
        });
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it.
        vh.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClick(color, position);
            }
            return true;
        });
    }

    @Override
    protected int count() {
        return colorList.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int resId() {
        return R.layout.item_picker_save;
    }

    public void setSelect(int position) {
        preSelect = select;
        select = position;
        notifyItemChanged(preSelect);
        notifyItemChanged(select);
    }

    public void setListener(OnColorListener listener) {
        this.listener = listener;
    }

    public interface OnColorListener {
        void onColorClick(int color, int position);

        void onLongClick(int color, int position);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        View viewColor;

        public ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the rows only after
     * the adapter is notified.
     */
    public List<Integer> getListColor() {
        return this.colorList;
    }

    /**
     * Removing and then inserting at the same index swaps one entry without shifting the others,
     * and only that row is rebound; position must lie between 0 and size minus 1, or remove
     * throws.
     */
    public void updateColor(int color, int position) {
        colorList.remove(position);
        colorList.add(position, color);
        notifyItemChanged(position);
    }
}
