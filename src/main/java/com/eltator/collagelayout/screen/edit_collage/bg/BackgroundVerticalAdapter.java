/*
 * Fills a grid of child background images, one cell per model, from each model's path. Each image
 * is decoded at a third of the device width, which matches the three-column grid: a 1080 px wide
 * device gives 360. The list passed to setBackgroundModelList is stored by reference, and getList
 * hands back that same list, which is what the download step works on.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.DefValue;

import java.util.ArrayList;
import java.util.List;

public class BackgroundVerticalAdapter extends BaseAdapter {
    private List<BackgroundModel> backgroundModelList = new ArrayList<>();

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int i) {
        ViewHolder bgHolder = (ViewHolder) holder;
        BackgroundModel model = backgroundModelList.get(i);
        BitmapTask.load(context, model.path, DefValue.WIDTH_DEVICE / 3, bgHolder.imvPhoto);
        // The paid-item marker is hidden for every cell.
        bgHolder.iapView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int count() {
        return backgroundModelList.size();
    }

    public List<BackgroundModel> getList(){
        return backgroundModelList;
    }

    @Override
    protected int resId() {
        return R.layout.item_bg_vertical;
    }

    public void setBackgroundModelList(List<BackgroundModel> backgroundModelList) {
        this.backgroundModelList = backgroundModelList;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;
        View iapView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            iapView = itemView.findViewById(R.id.iapView);
        }
    }
}
