/*
 * Backs the list of sticker topics. Each row shows the topic thumbnail, a background colour and a
 * highlight view when its position is the selected index, and a download marker while the topic is
 * ONLINE. Taps pass the topic and position to an optional listener. The host moves the highlight
 * with setSelect, which redraws only the old and new rows. setData replaces the list, addAllEnd
 * appends to it, and checkHasItem looks a topic up by its topic string.
 */
package com.eltator.collagelayout.screen.sticker;

import android.view.View;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.task.BitmapTask;

import java.util.ArrayList;
import java.util.List;

public class StickerTopicAdapter extends BaseAdapter {
    private List<StickerModel> mediaList = new ArrayList<>();
    private OnStickerListener onStickerListener;
    /**
     * -1 means no row is selected, so no position matches in bind.
     */
    private int select = -1;
    private int preSelect = -1;

    @Override
    protected int resId() {
        return R.layout.item_sticker_topic;
    }

    @Override
    protected ViewHolder viewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        StickerModel media = mediaList.get(position);

        viewHolder.imvPhoto.setBackgroundResource(position == select ? R.color.app_bg_light : R.color.white);
        viewHolder.viewSelect.setVisibility(position == select ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind because recycled rows keep the previous topic's visibility.
        viewHolder.imvDownload.setVisibility(media.state == MediaModel.State.ONLINE ? View.VISIBLE : View.INVISIBLE);

        BitmapTask.load(context, media.path, 200, viewHolder.imvPhoto);
        viewHolder.itemView.setOnClickListener(v -> {
            if (onStickerListener != null) {
                onStickerListener.onStickerClick(media, position);
            }
        });
    }

    @Override
    protected int count() {
        return mediaList.size();
    }

    public void setData(List<StickerModel> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void addAllEnd(List<StickerModel> mediaList) {
        // Appends in place to the list object held since setData, so the caller's list grows as
        // well.
        this.mediaList.addAll(this.mediaList.size(), mediaList);
        notifyDataSetChanged();
    }

    public void setOnStickerListener(OnStickerListener onStickerListener) {
        this.onStickerListener = onStickerListener;
    }

    public StickerModel getItem(int pos) {
        return mediaList.get(pos);
    }

    public void setSelect(int select) {
        // The old index is saved before it is overwritten so both rows redraw, e.g. select 2 then
        // 5 redraws rows 2 and 5.
        preSelect = this.select;
        this.select = select;
        notifyItemChanged(preSelect);
        notifyItemChanged(this.select);
    }

    public List<StickerModel> getList(){
        return mediaList;
    }

    public boolean checkHasItem(StickerModel stickerModel) {
        for (int i = 0; i < mediaList.size(); i++) {
            // Returns true at the first topic equal to the given one. Each item in the list needs
            // a non-null topic, because equals is called on it.
            if (mediaList.get(i).topic.equals(stickerModel.topic)) return true;
        }
        return false;
    }

    public interface OnStickerListener {
        void onStickerClick(StickerModel stickerModel, int pos);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;
        View viewSelect, imvDownload;

        public ViewHolder(View view) {
            super(view);
            imvPhoto = view.findViewById(R.id.imvPhoto);
            viewSelect = view.findViewById(R.id.viewSelect);
            imvDownload = view.findViewById(R.id.imvDownload);
        }
    }
}
