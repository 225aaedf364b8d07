/*
 * Lists gradient swatches from GradientModel entries, where a startColor equal to one of two
 * Constant sentinels turns the row into a "none" or a picker entry. Every swatch is drawn with the
 * single adapter-wide angle rather than the model's own angle field, and setAngle redraws them
 * all. Selection is kept both as the select index read in bind and as the shared mask view; a tap
 * updates the mask at once, while setSelect resets it.
 */
package com.eltator.collagelayout.screen.edit_collage.gradient;

import android.view.View;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.wiget.GradientView;

import java.util.ArrayList;
import java.util.List;

public class GradientAdapter extends BaseAdapter {
    private List<GradientModel> gradientModelList = new ArrayList<>();
    private int select = -1;
    private int preSelect = -1;
    private int angle = 0;
    private OnGradientListener onGradientListener;

    public void setData(List<GradientModel> models) {
        this.gradientModelList = models;
        notifyDataSetChanged();
    }

    // Selection mask currently shown, shared so the previous one can be hidden
    public View mask;

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        GradientModel item = gradientModelList.get(position);
        if (item.startColor == Constant.FLAG_NONE_COLOR) {
            vh.none.setVisibility(View.VISIBLE);
            vh.picker.setVisibility(View.INVISIBLE);
            vh.gradientView.setVisibility(View.INVISIBLE);
        } else if (item.startColor == Constant.FLAG_PICKER) {
            vh.picker.setVisibility(View.VISIBLE);
            vh.gradientView.setVisibility(View.INVISIBLE);
            vh.none.setVisibility(View.INVISIBLE);
        } else {
            vh.gradientView.setVisibility(View.VISIBLE);
            vh.picker.setVisibility(View.INVISIBLE);
            vh.none.setVisibility(View.INVISIBLE);
            vh.gradientView.setAngle(angle);
            vh.gradientView.setColor(item.startColor, item.endColor);
        }
        // Runs for every row kind, so none and picker entries also show the mask when selected.
        vh.mask.setVisibility(position == select ? View.VISIBLE : View.INVISIBLE);
        vh.itemView.setOnClickListener(v -> {
            if (onGradientListener != null) {
                onGradientListener.onGradientClick(item, position);
            }
            // The tapped row's mask is shown directly, so only the previous row needs rebinding;
            // for example, with select at 2, tapping row 4 sets preSelect to 2 and select to 4,
            // and rebinds row 2 alone.
            if (mask != null) {
                mask.setVisibility(View.INVISIBLE);
            }
            mask = vh.mask;
            mask.setVisibility(View.VISIBLE);
            preSelect = select;
            select = position;
            notifyItemChanged(preSelect);
        });
    }

    @Override
    protected int count() {
        return gradientModelList.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int resId() {
        return R.layout.item_gradient;
    }

    public void setOnGradientListener(OnGradientListener onGradientListener) {
        this.onGradientListener = onGradientListener;
    }

    public interface OnGradientListener {
        void onGradientClick(GradientModel item, int position);
    }

    public void setSelect(int position) {
        preSelect = select;
        select = position;
        // The tracked mask is hidden and dropped because after this call masks come from bind
        // through select, and the next tap then has no stale view to hide.
        if (mask != null) {
            mask.setVisibility(View.INVISIBLE);
            mask = null;
        }
        notifyItemChanged(preSelect);
        notifyItemChanged(select);
    }

    /**
     * Every row is rebound because all swatches share the one angle.
     */
    public void setAngle(int angle) {
        this.angle = angle;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        GradientView gradientView;
        View mask;
        View picker;
        View none;

        public ViewHolder(View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.gradientView);
            mask = itemView.findViewById(R.id.mask);
            picker = itemView.findViewById(R.id.picker);
            none = itemView.findViewById(R.id.none);
        }
    }
}
