/*
 * Lists filter topics, one row each. A topic whose state is OFFLINE expands into a four-column
 * grid of its filters. Any other state shows a thumbnail that reports the topic through
 * onFilterOnlineClick when tapped. Each offline row gets a new FilterDetailsAdapter with this
 * adapter's listener and preview bitmap, so taps on single filters reach the same
 * OnFilterListener.
 */
package com.eltator.collagelayout.screen.filter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.StringExtension;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.LinkedList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
    /**
     * Callers read and change this list in place through getList, then call a notify method
     * themselves.
     */
    private List<FilterModel> filterModelList = new LinkedList<>();
    private OnFilterListener onFilterListener;
    private Handler handler;
    private int preSelect = -1;
    private Bitmap srcBitmap;

    public void addAll(List<FilterModel> list) {
        filterModelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FilterModel filterModel = filterModelList.get(position);
        viewHolder.tvTopic.setText(StringExtension.upperFirstString(filterModel.topic));
        // The state is read at bind time, so changing it and calling notifyItemChanged switches
        // the row between thumbnail and grid.
        if (filterModel.state == MediaModel.State.OFFLINE) {
            viewHolder.imvThumbnails.setVisibility(View.GONE);
            viewHolder.reFilterList.setVisibility(View.VISIBLE);
            // A new nested adapter per bind picks up the current srcBitmap, which stays null until
            // setBitmapPreview is called.
            FilterDetailsAdapter filterDetailsAdapter = new FilterDetailsAdapter();
            filterDetailsAdapter.setOnFilterListener(onFilterListener);
            filterDetailsAdapter.setSrcBitmap(srcBitmap);
            filterDetailsAdapter.setData(filterModel.list_filter);
            viewHolder.reFilterList.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
            viewHolder.reFilterList.setAdapter(filterDetailsAdapter);
        } else {
            viewHolder.imvThumbnails.setVisibility(View.VISIBLE);
            viewHolder.reFilterList.setVisibility(View.GONE);
            // The listener passes the position this row had when it was bound.
            viewHolder.imvThumbnails.setOnClickListener(view -> onFilterListener.onFilterOnlineClick(filterModel, position));
            BitmapTask.load(context, UrlExtension.getThumbFilterTopic(filterModel), viewHolder.imvThumbnails);
        }
    }

    @Override
    protected int count() {
        return filterModelList.size();
    }

    public List<FilterModel> getList() {
        return filterModelList;
    }

    @Override
    protected int resId() {
        handler = new Handler(Looper.getMainLooper());
        return R.layout.item_filter_topic;
    }

    /**
     * The bitmap reaches only nested adapters created in later binds, which is why every row is
     * rebound.
     */
    public void setBitmapPreview(Bitmap bitmapPreview) {
        this.srcBitmap = bitmapPreview;
        notifyDataSetChanged();
    }

    public void setData(List<FilterModel> filterModelList) {
        this.filterModelList = filterModelList;
        notifyDataSetChanged();
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    private int select = -1;

    /**
     * Both the new and the previous position are refreshed. For example, selecting 2 and then 5
     * rebinds rows 5 and 2. On the first call the previous value is -1.
     */
    public void setSelect(int pos) {
        this.preSelect = this.select;
        this.select = pos;
        notifyItemChanged(pos);
        notifyItemChanged(preSelect);
    }

    @Override
    protected FilterAdapter.ViewHolder viewHolder(View v) {
        return new ViewHolder(v);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        TextView tvTopic;
        RecyclerView reFilterList;
        ImageView imvThumbnails;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTopic = itemView.findViewById(R.id.tvTopic);
            reFilterList = itemView.findViewById(R.id.reFilterList);
            imvThumbnails = itemView.findViewById(R.id.imvThumbnails);
        }
    }

    /**
     * Receives taps from both levels: a single filter in an offline grid, or an online topic
     * thumbnail.
     */
    public interface OnFilterListener {
        void onFilterClick(FilterDetailsModel filterDetailsModel, int locationFilterDetailInGroup);

        void onFilterOnlineClick(FilterModel filterModel, int locationFilterDetailInGroup);
    }
}
