/*
 * Shows a row of palettes, one per PaletteModel, with a picker cell for flagged entries and a mask
 * marking the selected one. select holds the selected position, and the mask field holds the one
 * mask view now shown. A click moves the highlight directly, without a rebind. setSelect instead
 * rebinds the old and new rows, and bind takes over the mask field when the selected row is bound.
 */
package com.eltator.collagelayout.screen.edit_collage.palette;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.wiget.TPPaletteView;

import java.util.ArrayList;
import java.util.List;

public class PaletteAdapter extends BaseAdapter {
    /**
     * -1 means nothing is selected; preSel keeps the previous value so both rows can be refreshed.
     */
    private int select = -1;
    private int preSel = -1;

    List<PaletteModel> paletteModelList = new ArrayList<>();

    public void setData(List<PaletteModel> paletteModelList) {
        // Does not notify, so the caller refreshes the list after setting data.
        this.paletteModelList = paletteModelList;
    }

    @Override
    protected int count() {
        return paletteModelList.size();
    }

    @Override
    protected int resId() {
        return R.layout.item_palette;
    }

    @Override
    protected BaseAdapter.ViewHolder viewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        final ViewHolder h = (ViewHolder) holder;
        final PaletteModel model = paletteModelList.get(position);
        // listColor must be non-empty; a first color equal to Constant.FLAG_PICKER turns this
        // entry into the picker cell.
        if (model.listColor.get(0).equals(Constant.FLAG_PICKER)) {
            h.picker.setVisibility(View.VISIBLE);
            h.paletteView.setVisibility(View.INVISIBLE);
        } else {
            h.paletteView.setPaletteModel(model);
            h.picker.setVisibility(View.INVISIBLE);
            h.paletteView.setVisibility(View.VISIBLE);
        }

        if (select == position) {
            if (mask != null) {
                mask.setVisibility(View.INVISIBLE);
            }
            mask = h.mask;
            mask.setVisibility(View.VISIBLE);
        } else {
            h.mask.setVisibility(View.INVISIBLE);
        }

        h.itemView.setOnClickListener(v -> {
            // Selection changes only when a listener is set; the mask moves at once, and select
            // records this position for later binds.
            if (onPaletteListener != null) {
                onPaletteListener.paletteClick(model, position);
                if (mask != null) {
                    mask.setVisibility(View.INVISIBLE);
                }
                mask = h.mask;
                mask.setVisibility(View.VISIBLE);
                preSel = select;
                select = position;
            }
        });
    }

    /**
     * Held by this adapter instance. It holds the mask view that is currently shown.
     */
    public View mask;

    public class ViewHolder extends BaseAdapter.ViewHolder {
        TPPaletteView paletteView;
        View picker;
        View mask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            paletteView = itemView.findViewById(R.id.paletteView);
            picker = itemView.findViewById(R.id.picker);
            mask = itemView.findViewById(R.id.mask);
        }
    }

    public void setSelect(int pos) {
        preSel = select;
        select = pos;
        // Rebinding both rows lets bind hide the old mask and show the new one.
        notifyItemChanged(preSel);
        notifyItemChanged(select);
    }

    OnPaletteListener onPaletteListener;

    public void setOnPaletteListener(OnPaletteListener onPaletteListener) {
        this.onPaletteListener = onPaletteListener;
    }

    public interface OnPaletteListener {
        void paletteClick(PaletteModel model, int pos);
    }
}
