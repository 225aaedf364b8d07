/*
 * Feeds the grid of sticker thumbnails for one topic. bind loads each item's image from its path
 * at size 200, passes taps on an item to an optional listener, and shows a marker view on items
 * flagged iap until a purchase check reports them bought. setData replaces the whole list and
 * redraws every row, and count reads the list's size.
 */
package com.eltator.collagelayout.screen.sticker;

import android.view.View;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.task.BitmapTask;

import java.util.ArrayList;
import java.util.List;

public class StickerChildAdapter extends BaseAdapter{
    /**
     * Starts empty, so count returns 0 before setData is called. setData stores the caller's list
     * reference instead of copying it, so getList returns that same object.
     */
    List<StickerDetailsModel> stickerDetailsModelList = new ArrayList<>();
    OnStickerChildListener onStickerChildListener;

    @Override
    protected int resId() {
        return R.layout.item_child_sticker;
    }

    @Override
    protected StickerChildAdapter.ViewHolder viewHolder(View itemView) {
        return new StickerChildAdapter.ViewHolder(itemView);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        StickerChildAdapter.ViewHolder viewHolder = (StickerChildAdapter.ViewHolder) holder;
        StickerDetailsModel stickerDetailsModel = stickerDetailsModelList.get(position);
        BitmapTask.load(context, stickerDetailsModel.path, 200, viewHolder.imvPhoto);

        // The listener is looked up at tap time, so one set after binding still receives taps. The
        // position is the one captured when the row was bound.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onStickerChildListener != null) {
                onStickerChildListener.onStickerClick(stickerDetailsModel, position);
            }
        });

        // Every branch sets the visibility explicitly because recycled holders keep the previous
        // item's state. The marker is VISIBLE only when the item is iap and checkBuyPurchased is
        // false; INVISIBLE keeps its layout space.
        if (stickerDetailsModel.iap) {
            boolean check = CheckBuyIAP.getInstance().checkBuyPurchased(context);
            if (check) {
                viewHolder.tvVip.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvVip.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tvVip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int count() {
        return stickerDetailsModelList.size();
    }

    public void setData(List<StickerDetailsModel> stickerDetailsModelList) {
        this.stickerDetailsModelList = stickerDetailsModelList;
        notifyDataSetChanged();
    }

    public List<StickerDetailsModel> getList(){
        return stickerDetailsModelList;
    }

    public void setOnStickerChildListener(OnStickerChildListener onStickerChildListener) {
        this.onStickerChildListener = onStickerChildListener;
    }

    public interface OnStickerChildListener {
        void onStickerClick(StickerDetailsModel stickerModel, int pos);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;
        /**
         * Held as a plain View because bind only changes its visibility.
         */
        View tvVip;

        public ViewHolder(View view) {
            super(view);
            imvPhoto = view.findViewById(R.id.imvPhoto);
            tvVip = view.findViewById(R.id.tvVip);
        }
    }
}
