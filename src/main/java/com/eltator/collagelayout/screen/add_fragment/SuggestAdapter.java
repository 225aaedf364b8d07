/*
 * Lists suggested search terms as text rows and passes a tapped term to the listener. The layout,
 * holder, bind and count overrides plug it into BaseAdapter.
 */
package com.eltator.collagelayout.screen.add_fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {

    List<String> suggestList;
    OnSuggestListener onSuggestListener;

    public SuggestAdapter() {
        suggestList = new ArrayList<>();
    }

    /**
     * Keeps the given list without copying it and does not notify the adapter, so the caller must
     * trigger a refresh after setting new data.
     */
    public void setData(List<String> suggestList) {
        this.suggestList = suggestList;
    }

    public void setOnSuggestListener(OnSuggestListener onSuggestListener) {
        this.onSuggestListener = onSuggestListener;
    }

    @Override
    protected int resId() {
        return R.layout.item_suggeset;
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        String suggest = suggestList.get(position);
        h.tvSuggest.setText(suggest);

        // There is no null check, so a listener must be set before any row is tapped or the click
        // throws NullPointerException.
        h.itemView.setOnClickListener(v -> {
            onSuggestListener.onSuggestClick(suggest);
        });
    }

    @Override
    protected int count() {
        return suggestList.size();
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnSuggestListener {
        void onSuggestClick(String suggest);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        TextView tvSuggest;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvSuggest = itemView.findViewById(R.id.tvSuggest);
        }
    }
}
