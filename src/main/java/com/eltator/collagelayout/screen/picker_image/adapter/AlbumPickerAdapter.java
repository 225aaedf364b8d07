/*
 * Shows a list of photo albums, each row loading the album cover with Glide and showing the album
 * name, and reports a tapped album to an OnAlbumListener. BaseAdapter drives it through the resId,
 * viewHolder, count and bind hooks, while setData and clear replace or empty the backing list and
 * then refresh every row.
 */
package com.eltator.collagelayout.screen.picker_image.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.xiaopo.flying.poiphoto.datatype.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumPickerAdapter extends BaseAdapter {
    List<Album> listAlbum = new ArrayList<>();
    OnAlbumListener onAlbumListener;

    public void setOnAlbumListener(OnAlbumListener onAlbumListener) {
        this.onAlbumListener = onAlbumListener;
    }

    /**
     * Stores the caller's list itself rather than a copy, so a later clear() empties that same
     * list object.
     */
    public void setData(List<Album> list) {
        listAlbum = list;
        notifyDataSetChanged();
    }

    @Override
    protected int resId() {
        return R.layout.item_album_picker;
    }

    @Override
    protected ViewHolder viewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int count() {
        return listAlbum.size();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Album album = listAlbum.get(position);
        Glide.with(context).load(album.getCoverPath()).into(viewHolder.imvCover);
        viewHolder.tvFolder.setText(album.getName());
        // The click handler captures this row's album at bind time; when no listener is set, the
        // tap does nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onAlbumListener != null) {
                onAlbumListener.onAlbumSelect(album);
            }
        });
    }

    public void clear() {
        listAlbum.clear();
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvCover;
        TextView tvFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            imvCover = itemView.findViewById(R.id.imvPhoto);
            tvFolder = itemView.findViewById(R.id.tvFolder);
        }
    }

    public interface OnAlbumListener {
        void onAlbumSelect(Album album);
    }

}
