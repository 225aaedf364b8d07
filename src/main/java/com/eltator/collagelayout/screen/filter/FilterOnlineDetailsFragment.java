/*
 * Shows one online filter topic: its name, a thumbnail, a vertical list of the filters it contains
 * and a download control. The host must pass the topic through setFilterModel before the view is
 * created, because onViewCreated reads it at once. Tapping download shows a loading dialog and
 * asks MediaLocalTask to fetch the topic. On success the result goes to the FilterFragment
 * registered under the tag filterTag; on failure only the dialog is hidden.
 */
package com.eltator.collagelayout.screen.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

public class FilterOnlineDetailsFragment extends Fragment {

    private FilterModel filterModel;
    @BindView(R.id.imvThumb)
    ImageView imvThumb;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.reFilter)
    RecyclerView reFilter;
    @BindView(R.id.tvDownload)
    View tvDownload;

    private FilterOnlineAdapter filterOnlineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the view fields stay null until it runs.
        ButterKnife.bind(this, view);

        tvName.setText(filterModel.topic);
        BitmapTask.load(getContext(), UrlExtension.getThumbFilterTopic(filterModel), 300, imvThumb);
        tvDownload.setOnClickListener(tv -> {
            Loading.show(getActivity());
            MediaLocalTask.downloadFilter(getActivity(), filterModel, new DataCallback<FilterModel>() {
                @Override
                public void onSuccess(FilterModel download) {
                    addFilter(download);
                    Loading.hide();
                }

                @Override
                public void onFail(String message) {
                    // Failure only closes the loading dialog; the message is not shown.
                    Loading.hide();
                }
            });
        });
        buildReFilter();
    }

    /**
     * Reaches the filter screen through the host activity, which must be an EditCollageActivity or
     * the cast throws. If the activity is gone, or no fragment carries the tag filterTag, the
     * downloaded topic is dropped.
     */
    final void addFilter(FilterModel filterModel) {
        EditCollageActivity activity = (EditCollageActivity) getActivity();
        if (activity != null) {
            FilterFragment fragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag("filterTag");
            if (fragment != null) {
                fragment.addFilterAndCloseDetails(filterModel);
            }
        }
    }

    private void buildReFilter() {
        filterOnlineAdapter = new FilterOnlineAdapter();
        // The topic's list_filter becomes the adapter's rows directly, without a copy.
        filterOnlineAdapter.setData(filterModel.list_filter);
        reFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        reFilter.setAdapter(filterOnlineAdapter);
    }

    public void setFilterModel(FilterModel filterModel) {
        this.filterModel = filterModel;
    }
}
