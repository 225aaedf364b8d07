/*
 * Shows one topic's filters as cells, each with a name and a preview made by running that filter
 * on a shared source bitmap on its own thread. A cell named "None" shows a placeholder instead.
 * Tapping a cell reports it to the listener and moves one selection mask onto that cell.
 */
package com.eltator.collagelayout.screen.filter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.util.ArrayList;
import java.util.List;

public class FilterDetailsAdapter extends BaseAdapter {
    /**
     * Shared by all instances: the first preview to finish hides the Loading dialog and clears the
     * flag. FilterFragment.setBitmapSrc sets it back to true for each new image.
     */
    public static boolean showLoad = true;
    Bitmap srcBitmap;
    List<FilterDetailsModel> filterDetailsModelList = new ArrayList<>();
    FilterAdapter.OnFilterListener onFilterListener;

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        final FilterDetailsModel filterDetailsModel = filterDetailsModelList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(filterDetailsModel.filter_name);
        if (filterDetailsModel.filter_name.equals("None")) {
            viewHolder.imvNone.setVisibility(View.VISIBLE);
            viewHolder.imvPreview.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imvNone.setVisibility(View.INVISIBLE);
            viewHolder.imvPreview.setVisibility(View.VISIBLE);
            // Returning here skips the click listener below, so a cell with no filter gets no tap
            // handler from this bind.
            if (filterDetailsModel.filter == null) return;
            // Each bind of a non-"None" cell starts one thread. The result is posted to the cell's
            // view, so the ImageView is set on the UI thread.
            new Thread(() -> {
                try {
                    Bitmap result = filterDetailsModel.filter.apply(srcBitmap);
                    viewHolder.itemView.post(() -> {
                        viewHolder.imvPreview.setImageBitmap(result);
                        if (showLoad) {
                            showLoad = false;
                            Loading.hide();
                        }
                    });
                } catch (Exception e) {
                    // a failed preview leaves the thumbnail empty
                }
            }).start();
        }
        viewHolder.itemView.setOnClickListener(v -> {
            onFilterListener.onFilterClick(filterDetailsModel, position);
            // The mask of the last tapped cell is hidden before this one is shown, which keeps a
            // single mask visible.
            if (maskSelect != null) {
                maskSelect.setVisibility(View.INVISIBLE);
            }
            maskSelect = viewHolder.mask;
            maskSelect.setVisibility(View.VISIBLE);
        });
    }

    /**
     * This field is static, so the selection is shared by every FilterDetailsAdapter. Tapping in
     * one topic's grid hides the mask in another.
     */
    private static View maskSelect;

    @Override
    protected int count() {
        return filterDetailsModelList.size();
    }

    @Override
    protected int resId() {
        return R.layout.item_filter;
    }

    public void setData(List<FilterDetailsModel> filterDetailsModelList) {
        this.filterDetailsModelList = filterDetailsModelList;
        notifyDataSetChanged();
    }

    public void setOnFilterListener(FilterAdapter.OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    /**
     * Does not rebind; only threads started in later binds use the new bitmap.
     */
    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    @Override
    protected FilterDetailsAdapter.ViewHolder viewHolder(View v) {
        return new ViewHolder(v);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPreview;
        TextView tvName;
        View imvNone, mask;

        public ViewHolder(View itemView) {
            super(itemView);
            imvPreview = itemView.findViewById(R.id.imvPreview);
            tvName = itemView.findViewById(R.id.tvName);
            mask = itemView.findViewById(R.id.mask);
            imvNone = itemView.findViewById(R.id.imvNone);
        }
    }
}
