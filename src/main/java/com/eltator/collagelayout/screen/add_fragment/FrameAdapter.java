/*
 * Shows frame thumbnails in a list and reports which frame was tapped. setData swaps the list and
 * refreshes it. bind loads each thumbnail through BitmapTask, puts a badge on paid frames until a
 * purchase is recorded, and sends clicks to the listener. Recycling a row clears its image. The
 * resId, viewHolder, bind and count overrides give BaseAdapter the layout, holder, binding and
 * size.
 */
package com.eltator.collagelayout.screen.add_fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.frame.FrameModel;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends BaseAdapter {

    List<FrameModel> frameModelList = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it appear on
     * the next bind.
     */
    public void setData(List<FrameModel> frameModelList) {
        this.frameModelList = frameModelList;
        notifyDataSetChanged();
    }

    OnFrameListener listener;

    public void setListener(OnFrameListener listener) {
        this.listener = listener;
    }

    @Override
    protected int resId() {
        return R.layout.item_frame;
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // UrlExtension builds the thumbnail URL from the whole model, and the image is loaded into
        // the row at a requested size of 300.
        String boost = UrlExtension.getLinkThumbFrame(frameModelList.get(position));

        BitmapTask.load(context,boost,300,h.imvFrame);

        // The badge shows only when the frame is marked iap and CheckBuyIAP reports no purchase.
        // The else branch must hide it, because a recycled row keeps its earlier visibility.
        if (frameModelList.get(position).iap && !CheckBuyIAP.getInstance().checkBuyPurchased(context)) {
            h.vip.setVisibility(View.VISIBLE);
        } else {
            h.vip.setVisibility(View.GONE);
        }
        // With no listener set, taps do nothing.
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFrameClick(frameModelList.get(position));
            }
        });
    }

    @Override
    protected int count() {
        return frameModelList.size();
    }

    @Override
    public void onViewRecycled(@NonNull BaseAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        ViewHolder h = (ViewHolder) holder;
        // Clearing the bitmap stops a reused row from briefly showing the previous frame.
        h.imvFrame.setImageBitmap(null);
    }

    public interface OnFrameListener {
        void onFrameClick(FrameModel frameModel);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {

        ImageView imvFrame;
        View vip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imvFrame = itemView.findViewById(R.id.imvFrame);
            this.vip = itemView.findViewById(R.id.vip);
        }
    }


}
