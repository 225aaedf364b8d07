/*
 * Fills a RecyclerView on the Home screen where each row is one poster group with up to five
 * thumbnails, a title, a see-all button and paid badges. setData swaps in a list of groups, and
 * bind maps the first five posters of a group onto five fixed image slots, hiding slots that have
 * no poster. Clicks go to an OnPosterListener supplied by the screen: a thumbnail reports its
 * poster and the row position, and see-all reports the whole group. Each paid badge depends on the
 * poster's iap flag and on whether CheckBuyIAP reports a purchase.
 */
package com.eltator.collagelayout.screen.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.poster.PosterModel;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.ArrayList;
import java.util.List;

public class PosterHomeAdapter extends BaseAdapter {

    /**
     * Starts empty. setData stores the caller's list itself rather than a copy, so a later
     * clearData also empties that caller's list.
     */
    private List<PosterModel> listPoster = new ArrayList<>();

    /**
     * Must be set before the user taps a row, because the click lambdas call it without a null
     * check.
     */
    private OnPosterListener onPosterListener;

    @Override
    protected int resId() {
        return R.layout.item_poster_template_horizontal;
    }

    @Override
    protected int count() {
        return listPoster.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData(){
        listPoster.clear();
        notifyDataSetChanged();
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<PosterModel> listPoster){
        this.listPoster = listPoster;
        notifyDataSetChanged();
    }

    public List<PosterModel> getList() {
        return listPoster;
    }

    public void setOnPosterListener(OnPosterListener onPosterListener) {
        this.onPosterListener = onPosterListener;
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {

        PosterHomeAdapter.ViewHolder viewHolder = (PosterHomeAdapter.ViewHolder) holder;

        PosterModel posterModel = listPoster.get(position);

        PosterDetailsModel posterModel1 = null;
        PosterDetailsModel posterModel2 = null;
        PosterDetailsModel posterModel3 = null;
        PosterDetailsModel posterModel4 = null;
        PosterDetailsModel posterModel5 = null;
        // The branches for sizes 1 to 4 fill that many slots from the front and hide the rest,
        // along with see-all.
        if (posterModel.posterList.size()==1){
            posterModel1 = posterModel.posterList.get(0);

            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel1),viewHolder.imv1);

            viewHolder.imv2.setVisibility(View.GONE);
            viewHolder.imv3.setVisibility(View.GONE);
            viewHolder.imv4.setVisibility(View.GONE);
            viewHolder.imv5.setVisibility(View.GONE);
            viewHolder.tvAll.setVisibility(View.GONE);

        }else if (posterModel.posterList.size()==2){

            posterModel1 = posterModel.posterList.get(0);
            posterModel2 = posterModel.posterList.get(1);

            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel1),viewHolder.imv1);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel2),viewHolder.imv2);

            viewHolder.imv3.setVisibility(View.GONE);
            viewHolder.imv4.setVisibility(View.GONE);
            viewHolder.imv5.setVisibility(View.GONE);
            viewHolder.tvAll.setVisibility(View.GONE);

        }else if (posterModel.posterList.size() == 3){
            posterModel1 = posterModel.posterList.get(0);
            posterModel2 = posterModel.posterList.get(1);
            posterModel3 = posterModel.posterList.get(2);

            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel1),viewHolder.imv1);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel2),viewHolder.imv2);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel3),viewHolder.imv3);

            viewHolder.imv4.setVisibility(View.GONE);
            viewHolder.imv5.setVisibility(View.GONE);
            viewHolder.tvAll.setVisibility(View.GONE);

        }else if (posterModel.posterList.size() == 4){
            posterModel1 = posterModel.posterList.get(0);
            posterModel2 = posterModel.posterList.get(1);
            posterModel3 = posterModel.posterList.get(2);
            posterModel4 = posterModel.posterList.get(3);

            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel1),viewHolder.imv1);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel2),viewHolder.imv2);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel3),viewHolder.imv3);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel4),viewHolder.imv4);

            viewHolder.imv5.setVisibility(View.GONE);
            viewHolder.tvAll.setVisibility(View.GONE);

        }else {
            posterModel1 = posterModel.posterList.get(0);
            posterModel2 = posterModel.posterList.get(1);
            posterModel3 = posterModel.posterList.get(2);
            posterModel4 = posterModel.posterList.get(3);
            posterModel5 = posterModel.posterList.get(4);

            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel1),viewHolder.imv1);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel2),viewHolder.imv2);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel3),viewHolder.imv3);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel4),viewHolder.imv4);
            BitmapTask.load(context, UrlExtension.getThumbPoster(posterModel5),viewHolder.imv5);

            if (posterModel.posterList.size() == 5){
                viewHolder.tvAll.setVisibility(View.GONE);
            }else {
                viewHolder.tvAll.setVisibility(View.VISIBLE);
            }
        }
        // A collage group shows its topic; any other group shows a count caption, so countLayer 3
        // gives "Combine  3 pics" with two spaces, because of the extra " " piece.
        if (posterModel.isCollage){

            viewHolder.tvTopic.setText(posterModel.topic);

        }else {
            viewHolder.tvTopic.setText("Combine "  + " " + posterModel.countLayer + " " + "pics");

        }

        // Effectively final copies so that the lambdas can capture them. Slots with no poster
        // capture null, and their hidden image views get listeners anyway.
        PosterDetailsModel finalPosterModel = posterModel1;
        viewHolder.imv1.setOnClickListener(view -> onPosterListener.posterClick(finalPosterModel,position));
        PosterDetailsModel finalPosterModel1 = posterModel2;
        viewHolder.imv2.setOnClickListener(view -> onPosterListener.posterClick(finalPosterModel1,position));
        PosterDetailsModel finalPosterModel2 = posterModel3;
        viewHolder.imv3.setOnClickListener(view -> onPosterListener.posterClick(finalPosterModel2,position));
        PosterDetailsModel finalPosterModel3 = posterModel4;
        viewHolder.imv4.setOnClickListener(view -> onPosterListener.posterClick(finalPosterModel3,position));
        PosterDetailsModel finalPosterModel4 = posterModel5;
        viewHolder.imv5.setOnClickListener(view -> onPosterListener.posterClick(finalPosterModel4,position));

        // See-all passes the whole group, not one poster, so the listener can show every poster in
        // it.
        viewHolder.tvAll.setOnClickListener(view -> onPosterListener.seeAll(posterModel));
        // Slots with no poster hold null, so reading iap throws and the catch ends badge setup
        // early: with 2 posters, vip1 and vip2 are set and vip3 to vip5 are left as they were.
        try {
            if (posterModel1.iap) {
                viewHolder.vip1.setVisibility(View.VISIBLE);
                // A badge stays visible only while the poster is paid and CheckBuyIAP reports no
                // purchase; after a purchase every badge is hidden.
                if (!CheckBuyIAP.getInstance().checkBuyPurchased(context)){
                    viewHolder.vip1.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip1.setVisibility(View.GONE);
                }

            } else {
                viewHolder.vip1.setVisibility(View.GONE);
            }
            if (posterModel2.iap) {
                if (!CheckBuyIAP.getInstance().checkBuyPurchased(context)){
                    viewHolder.vip2.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip2.setVisibility(View.GONE);
                }

            } else {
                viewHolder.vip2.setVisibility(View.GONE);
            }
            if (posterModel3.iap) {
                if (!CheckBuyIAP.getInstance().checkBuyPurchased(context)){
                    viewHolder.vip3.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip3.setVisibility(View.GONE);
                }

            } else {
                viewHolder.vip3.setVisibility(View.GONE);
            }
            if (posterModel4.iap) {
                if (!CheckBuyIAP.getInstance().checkBuyPurchased(context)){
                    viewHolder.vip4.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip4.setVisibility(View.GONE);
                }

            } else {
                viewHolder.vip4.setVisibility(View.GONE);
            }

            if (posterModel5.iap) {
                if (!CheckBuyIAP.getInstance().checkBuyPurchased(context)){
                    viewHolder.vip5.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip5.setVisibility(View.GONE);
                }
            } else {
                viewHolder.vip5.setVisibility(View.GONE);
            }
        }catch (Exception ignore){

        }
    }

    /**
     * Callbacks for a tap on one thumbnail, which carries the poster and the adapter position, and
     * for a tap on see-all, which carries the group.
     */
    public interface OnPosterListener {
        void posterClick(PosterDetailsModel posterModel, int position);
        void seeAll(PosterModel posterModel);
    }

    /**
     * Finds every child view once, when the row is created, so bind only updates them.
     */
    public class ViewHolder extends BaseAdapter.ViewHolder {
        TextView tvTopic;
        ImageView imv1, imv2, imv3, imv4, imv5;
        View tvAll, vip1, vip2, vip3, vip4, vip5;

        public ViewHolder(View view) {
            super(view);

            imv1 = view.findViewById(R.id.imv1);
            imv2 = view.findViewById(R.id.imv2);
            imv3 = view.findViewById(R.id.imv3);
            imv4 = view.findViewById(R.id.imv4);
            imv5 = view.findViewById(R.id.imv5);
            tvTopic = view.findViewById(R.id.tvTopic);
            tvAll = view.findViewById(R.id.tvAll);
            vip1 = view.findViewById(R.id.vip1);
            vip2 = view.findViewById(R.id.vip2);
            vip3 = view.findViewById(R.id.vip3);
            vip4 = view.findViewById(R.id.vip4);
            vip5 = view.findViewById(R.id.vip5);
        }
    }
}
