/*
 * Feeds a RecyclerView with one row per FilterDetailsModel by filling the hooks BaseAdapter calls:
 * resId for the row layout, viewHolder to wrap an inflated row, count for the size and bind to
 * fill a row. Each row shows the filter name and passes a thumbnail URL built by UrlExtension,
 * with the row's image view, to BitmapTask.load.
 */
package com.eltator.collagelayout.screen.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlineAdapter extends BaseAdapter {
    /**
     * Starts empty, so count returns zero until setData is called.
     */
    List<FilterDetailsModel> filterDetailsModelList;

    public FilterOnlineAdapter() {
        filterDetailsModelList = new ArrayList<>();
    }

    @Override
    protected int resId() {
        return R.layout.item_filter_details_onlie;
    }

    @Override
    protected ViewHolder viewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FilterDetailsModel filterDetailsModel = filterDetailsModelList.get(position);
        holder.tvName.setText(filterDetailsModel.filter_name);
        BitmapTask.load(context, UrlExtension.getThumbFilterDetails(filterDetailsModel), DefValue.WIDTH_DEVICE, holder.imvPreview);
    }

    @Override
    protected int count() {
        return filterDetailsModelList.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. Later edits to that list
     * reach the screen only on the next refresh.
     */
    public void setData(List<FilterDetailsModel> filterDetailsModelList) {
        this.filterDetailsModelList = filterDetailsModelList;
        notifyDataSetChanged();
    }


    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPreview;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so bind only sets their contents.
            imvPreview = itemView.findViewById(R.id.imvPreview);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

}
