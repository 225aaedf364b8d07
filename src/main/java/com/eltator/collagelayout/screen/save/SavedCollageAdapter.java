/*
 * Binds each saved collage row by loading the image at the model's path and wiring a tap to the
 * listener. setData replaces the list and redraws all rows, and taps are ignored while no listener
 * is set.
 */
package com.eltator.collagelayout.screen.save;

import android.view.View;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.result.ResultCollageModel;
import com.eltator.collagelayout.task.BitmapTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved collages, each shown from its image file. A tap hands the collage to the listener.
 */
public class SavedCollageAdapter extends BaseAdapter {
    private List<ResultCollageModel> listCollage = new ArrayList<>();
    private OnSavedListener onSavedListener;

    /**
     * Keeps the caller's list itself; an empty list shows no rows.
     */
    public void setData(List<ResultCollageModel> listCollage) {
        this.listCollage = listCollage;
        notifyDataSetChanged();
    }

    public void setOnSavedListener(OnSavedListener onSavedListener) {
        this.onSavedListener = onSavedListener;
    }

    @Override
    protected int resId() {
        return R.layout.item_saved_collage;
    }

    @Override
    protected int count() {
        return listCollage.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ResultCollageModel model = listCollage.get(position);
        // Passes the stored path straight to BitmapTask with no target width, unlike
        // ShareActivity, which passes the device width.
        BitmapTask.load(context, model.path, viewHolder.imvPhoto);
        // The lambda captures this row's model, so the listener gets the collage bound here rather
        // than one looked up at tap time.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onSavedListener != null) {
                onSavedListener.onSavedClick(model);
            }
        });
    }

    public interface OnSavedListener {
        void onSavedClick(ResultCollageModel model);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;

        public ViewHolder(View view) {
            super(view);
            imvPhoto = view.findViewById(R.id.imvPhoto);
        }
    }
}
