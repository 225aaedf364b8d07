/*
 * Backs a photo grid in which each cell shows a picture loaded with Glide and passes taps to an
 * OnPickerListener. setData wraps each incoming Photo in a PhotoSelectModel that carries an
 * isSelect flag. unSelectPhoto uses listSelect entries, which pair a photo with its grid index, to
 * clear that flag and redraw one cell. The Context and main-thread Handler are taken from the
 * parent when holders are created, so binding relies on RecyclerView creating a holder first.
 */
package com.eltator.collagelayout.screen.picker_image.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.collagelayout.R;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.ViewHolder> {
    List<PhotoSelectModel> listPhoto = new ArrayList<>();
    List<PhotoSelect> listSelect = new ArrayList<>();
    Handler handler;
    private int maxPhoto = 0;
    OnPickerListener onPickerListener;
    Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reassigned each time a holder is created; onBindViewHolder passes this context to Glide.
        context = parent.getContext();
        handler = new Handler(Looper.getMainLooper());
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoSelectModel photo = listPhoto.get(position);

        Glide.with(context).load(photo.getPath()).into(holder.imvPhoto);

        // On a tap the listener is first told to add the photo and then told it was selected,
        // receiving the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (onPickerListener != null) {
                onPickerListener.addPhotoSelect(photo);
            }
            if (onPickerListener != null) {
                onPickerListener.onPhotoSelect(photo, position);
            }
        });
    }

    /**
     * Matches by path, not by object identity. Only the first match is removed, and its stored
     * index is used to clear isSelect in listPhoto and rebind that single cell; with no match
     * nothing changes.
     */
    public void unSelectPhoto(Photo photo) {
        for (int i = 0; i < listSelect.size(); i++) {
            Photo photoItem = listSelect.get(i).photo;
            int index = listSelect.get(i).index;
            if (photoItem.getPath().equals(photo.getPath())) {
                listSelect.remove(i);
                listPhoto.get(index).isSelect = false;
                notifyItemChanged(index);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return listPhoto.size();
    }

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    /**
     * Rebuilds listPhoto from scratch with fresh models that copy the path and both dates, all
     * unselected, then redraws the whole grid; an empty input leaves an empty grid.
     */
    public void setData(List<Photo> photos) {
        listPhoto.clear();
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            PhotoSelectModel photoSelectModel = new PhotoSelectModel( photo.getPath(),photo.getDataAdded(), photo.getDataModified());
            photoSelectModel.isSelect = false;
            listPhoto.add(photoSelectModel);
        }
        notifyDataSetChanged();
    }

    public void setOnPickerListener(OnPickerListener onPickerListener) {
        this.onPickerListener = onPickerListener;
    }

    public void clear() {
        listPhoto.clear();
        notifyDataSetChanged();
    }

    public interface OnPickerListener {
        public void addPhotoSelect(Photo photo);

        public void removePhotoSelect(Photo photo);

        public void onPhotoSelect(Photo photos, int size);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvPhoto;
        View mask;

        public ViewHolder(View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            mask = itemView.findViewById(R.id.mask);
        }
    }

    public class PhotoSelectModel extends Photo {
        public boolean isSelect = false;

        protected PhotoSelectModel(Parcel in) {
            super(in);
        }

        public PhotoSelectModel(String path, long dateAdded, long dateModified) {
            super(path, dateAdded, dateModified);
        }
    }

    /**
     * Links a selected photo to its position in listPhoto, which unSelectPhoto needs to find the
     * cell to redraw.
     */
    class PhotoSelect {
        Photo photo;
        int index;

        public PhotoSelect(Photo photo, int index) {
            this.photo = photo;
            this.index = index;
        }
    }
}
