/*
 * Holds the strip of photos the user has picked, showing each with Glide next to a remove button.
 * Rows are appended with addItem and taken out either by path with removeItem or by the remove
 * button. Both removal paths go through removeAt, so the list and the RecyclerView notifications
 * stay in step, and a button removal also reports the photo to OnSelectListener.
 */
package com.eltator.collagelayout.screen.picker_image.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectedAdapter extends BaseAdapter {
    List<Photo> listPhoto = new ArrayList<>();
    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Keeps the caller's list object, so addItem, removals and clear change that list directly.
     */
    public void setData(List<Photo> list) {
        listPhoto = list;
        notifyDataSetChanged();
    }

    public void clear() {
        listPhoto.clear();
        notifyDataSetChanged();
    }

    public void addItem(Photo photo){
        // The old size is the new item's position; for example, adding to three photos inserts at
        // index 3.
        int index=listPhoto.size();
        listPhoto.add(photo);
        notifyItemInserted(index);
    }

    /**
     * Compares paths, so a different Photo instance with the same path still matches; only the
     * first match is removed, and no match is a no-op.
     */
    public void removeItem(Photo photo){
        for (int i = 0; i < listPhoto.size(); i++) {
            Photo item = listPhoto.get(i);
            if(item.getPath().equals(photo.getPath())){
                removeAt(i);
                break;
            }
        }
    }

    private void removeAt(int index){
        listPhoto.remove(index);

        notifyItemRemoved(index);
        // Marks the rows from the removed position onward as changed so they rebind after shifting
        // up.
        notifyItemRangeChanged(index, listPhoto.size());
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public String getPath(int index){
        return listPhoto.get(index).getPath();
    }
    @Override
    protected int resId() {
        return R.layout.item_photo_select;
    }

    @Override
    protected ViewHolder viewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int count() {
        return listPhoto.size();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Photo photo = listPhoto.get(position);
        Glide.with(context).load(photo.getPath()).into(viewHolder.imvPhoto);
        // Removes by the holder's current adapter position, then reports the photo; the list has
        // already shrunk when the listener runs.
        viewHolder.imvRemove.setOnClickListener(v -> {
            int current = viewHolder.getAdapterPosition();
            if (current < 0 || current >= listPhoto.size()) {
                return;
            }
            removeAt(current);
            if (onSelectListener != null) {
                onSelectListener.onRemoveItem(photo);
            }
        });
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;
        ImageView imvRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            imvRemove = itemView.findViewById(R.id.imvRemove);

        }
    }

    public interface OnSelectListener {
        void onRemoveItem(Photo photo);
    }


}
