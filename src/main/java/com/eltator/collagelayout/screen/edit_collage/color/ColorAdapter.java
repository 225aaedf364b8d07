/*
 * Shows a list of color ints as tappable rows, where two sentinel values from Constant turn a row
 * into a "none" entry or a picker entry instead of a swatch. Selection lives in two places: the
 * select index, which is set from outside through setSelect and applied when rows are bound, and
 * the shared mask field, which a tap moves straight to the tapped row without touching select.
 * Taps are reported to the OnColorListener with the color value and the row position.
 */
package com.eltator.collagelayout.screen.edit_collage.color;

import android.view.View;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {
    OnColorListener listener;
    List<Integer> colorList = new ArrayList<>();
    int select = -1;
    int preSelect = -1;

    /**
     * Keeps the given list itself rather than a copy, then rebinds every row.
     */
    public void setData(List<Integer> colorList) {
        this.colorList = colorList;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        int color = colorList.get(position);

        // The sentinel checks come first, so a sentinel value never reaches setBackgroundColor,
        // and these rows never show the mask when bound, even if select points at them.
        if (color == Constant.FLAG_NONE_COLOR) {
            vh.viewNone.setVisibility(View.VISIBLE);
            vh.viewPicker.setVisibility(View.INVISIBLE);
            vh.mask.setVisibility(View.INVISIBLE);
            vh.viewColor.setVisibility(View.INVISIBLE);
        } else if (color == Constant.FLAG_PICKER) {
            vh.viewPicker.setVisibility(View.VISIBLE);
            vh.mask.setVisibility(View.INVISIBLE);
            vh.viewColor.setVisibility(View.INVISIBLE);
            vh.viewNone.setVisibility(View.INVISIBLE);
        } else {
            vh.viewNone.setVisibility(View.INVISIBLE);
            vh.viewPicker.setVisibility(View.INVISIBLE);
            vh.viewColor.setVisibility(View.VISIBLE);
            vh.viewColor.setBackgroundColor(colorList.get(position));
            // Only one mask is shown at a time. Any mask shown before is hidden before this row's
            // mask takes over the field.
            if (select == position) {
                if (mask != null) {
                    mask.setVisibility(View.INVISIBLE);
                }
                mask = vh.mask;
                mask.setVisibility(View.VISIBLE);
            } else {
                vh.mask.setVisibility(View.INVISIBLE);
            }
        }

        // The handler captures color and position as they were at bind time, and the listener runs
        // before the mask moves to this row.
        vh.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorClick(color, position);
            }
            if (mask != null) {
                mask.setVisibility(View.INVISIBLE);
            }
            mask = vh.mask;
            mask.setVisibility(View.VISIBLE);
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
        return R.layout.item_color;
    }

    /**
     * Rebinds both the old and the new row so bind can hide one mask and show the other; for
     * example, with select at 3, setSelect(5) sets preSelect to 3 and refreshes rows 3 and 5.
     */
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
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        View viewColor;
        View mask;
        View viewPicker;
        View viewNone;

        public ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
            mask = itemView.findViewById(R.id.mask);
            viewPicker = itemView.findViewById(R.id.viewPicker);
            viewNone = itemView.findViewById(R.id.viewNone);
        }
    }

    // Selection mask currently shown, kept so the previous one can be hidden
    public View mask;

}
