/*
 * Lists backgrounds in a row that mixes parent topics with child entries of the COLOR,
 * PICKER_COLOR, GRADIENT and image types. Each cell is drawn by bind according to whether the
 * model is a parent and what its type and state are. A tap hands the model to the registered
 * OnBgListener. The adapter keeps the list given to setData by reference, so the add methods also
 * change that caller's list.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.StringExtension;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.GradientView;

import java.util.ArrayList;
import java.util.List;

public class BackgroundHorizontalAdapter extends BaseAdapter{
    /**
     * Replaced wholesale by setData; addAll and addAllEnd both append to it.
     */
    private List<BackgroundModel> listBg = new ArrayList<>();
    private OnBgListener onBgListener;

    public void addAll(List<BackgroundModel> list){
        listBg.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllEnd(List<BackgroundModel> models) {
        listBg.addAll(listBg.size(), models);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int i) {
        ViewHolder bgHolder = (ViewHolder)holder;
        BackgroundModel model = listBg.get(i);

        bgHolder.tvName.setVisibility(model.isParent ? View.VISIBLE : View.GONE);
        bgHolder.imvDownload.setVisibility(View.INVISIBLE);
        // A nonzero resIconId means the image comes from a drawable resource shown in imvSrc;
        // otherwise it goes through imvPhoto.
        if (model.resIconId != 0) {
            bgHolder.imvSrc.setVisibility(View.VISIBLE);
            bgHolder.imvPhoto.setVisibility(View.INVISIBLE);
        } else {
            bgHolder.imvSrc.setVisibility(View.INVISIBLE);
            bgHolder.imvPhoto.setVisibility(View.VISIBLE);
        }
        bgHolder.tvVIP.setVisibility(View.INVISIBLE);

        // A parent shows its name with the first letter upper-cased. A downloaded parent loads its
        // thumbnail from the local path; an ONLINE one loads it from a URL and also shows the
        // download badge.
        if (model.isParent) {
            bgHolder.gradientView.setVisibility(View.INVISIBLE);
            bgHolder.tvName.setText(StringExtension.upperFirstString(model.name));
            bgHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.gray_app));
            if (model.resIconId != 0) {
                bgHolder.imvSrc.setImageResource(model.resIconId);
            } else {
                switch (model.state){
                    case OFFLINE:
                        BitmapTask.load(context, model.path, 200, bgHolder.imvPhoto);
                        break;
                    case ONLINE:
                        BitmapTask.load(context, UrlExtension.getLinkThumbBg(model), 200, bgHolder.imvPhoto);
                        bgHolder.imvDownload.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            bgHolder.gradientView.setVisibility(View.INVISIBLE);
            // Resets the color cell to gray first, so a recycled view that held a COLOR item does
            // not keep that color.
            bgHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.gray_app));
            switch (model.type){
                case COLOR:
                    bgHolder.imvPhoto.setVisibility(View.INVISIBLE);
                    bgHolder.colorView.setBackgroundColor(model.color);
                    break;
                case PICKER_COLOR:
                    bgHolder.imvPhoto.setVisibility(View.VISIBLE);
                    bgHolder.imvPhoto.setImageResource(model.resIconId);
                    break;
                case GRADIENT:
                    bgHolder.gradientView.setVisibility(View.VISIBLE);
                    GradientModel gradientModel = model.gradientModel;
                    bgHolder.gradientView.setColor(gradientModel.startColor, gradientModel.endColor);
                    break;
                // Image children are drawn only when OFFLINE, from the local path; other states
                // load nothing here.
                default:
                    bgHolder.imvPhoto.setVisibility(View.VISIBLE);
                    switch (model.state){
                        case OFFLINE:
                            BitmapTask.load(context, model.path, 200, bgHolder.imvPhoto);
                            break;
                    }
                    bgHolder.tvVIP.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        bgHolder.itemView.setOnClickListener(view -> {
            if (onBgListener != null) {
                onBgListener.onBgClick(model);
            }
        });
    }

    /**
     * Matches by name only, so two models with the same name count as the same item.
     */
    public boolean checkHasItem(BackgroundModel model){
        for (int i=0; i<listBg.size(); i++){
            if (listBg.get(i).name.equals(model.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int count() {
        return listBg.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<BackgroundModel> getList(){
        return listBg;
    }

    @Override
    protected int resId() {
        return R.layout.item_bg;
    }

    public void setData(List<BackgroundModel> list){
        this.listBg = list;
        notifyDataSetChanged();
    }

    public void setOnBgListener(OnBgListener onBgListener) {
        this.onBgListener = onBgListener;
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseAdapter.ViewHolder{
        ImageView imvPhoto;
        TextView tvName;
        View colorView;
        ImageView imvSrc;
        GradientView gradientView;
        View imvDownload;
        View tvVIP;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            tvName = itemView.findViewById(R.id.tvName);
            colorView = itemView.findViewById(R.id.colorView);
            imvSrc = itemView.findViewById(R.id.imvSrc);
            gradientView = itemView.findViewById(R.id.gradientView);
            imvDownload = itemView.findViewById(R.id.imvDownload);
            tvVIP = itemView.findViewById(R.id.tvVIP);
        }
    }

    public interface OnBgListener{
        void onBgClick(BackgroundModel model);
    }
}
