/*
 * Holds a list of template models that can be swapped out. Each row is bound by loading its
 * thumbnail URL, setting the VIP badge's visibility, and attaching a tap that hands the row's
 * model to the listener. setData swaps in the new list and redraws every row.
 */
package com.eltator.collagelayout.screen.poster;

import android.view.View;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Template grid: each poster's thumbnail, with a VIP badge on paid posters until the purchase is
 * recorded. A tap hands the poster to the listener.
 */
public class PosterAdapter extends BaseAdapter {
    private List<PosterDetailsModel> listPoster = new ArrayList<>();
    private OnPosterListener onPosterListener;

    /**
     * Stores the caller's list itself, so later changes to it appear on the next notify.
     */
    public void setData(List<PosterDetailsModel> listPoster) {
        this.listPoster = listPoster;
        notifyDataSetChanged();
    }

    public void setOnPosterListener(OnPosterListener onPosterListener) {
        this.onPosterListener = onPosterListener;
    }

    @Override
    protected int resId() {
        // Reuses the sticker item layout, which must contain both imvPhoto and tvVip.
        return R.layout.item_child_sticker;
    }

    @Override
    protected int count() {
        return listPoster.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PosterDetailsModel posterModel = listPoster.get(position);
        BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel), viewHolder.imvPhoto);
        // The purchase check runs on every bind, so after a purchase the badges disappear as rows
        // are bound again; INVISIBLE keeps the badge's space, so the thumbnails line up either
        // way.
        viewHolder.tvVip.setVisibility(posterModel.iap && !CheckBuyIAP.getInstance().checkBuyPurchased(context)
                ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at tap time, so it can be set after binding; with none set, a tap
        // does nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onPosterListener != null) {
                onPosterListener.onPosterClick(posterModel);
            }
        });
    }

    public interface OnPosterListener {
        void onPosterClick(PosterDetailsModel posterModel);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;
        View tvVip;

        public ViewHolder(View view) {
            super(view);
            imvPhoto = view.findViewById(R.id.imvPhoto);
            tvVip = view.findViewById(R.id.tvVip);
        }
    }
}
