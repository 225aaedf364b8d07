/*
 * Lets the user pick a filter for a source image, preview it over the original with adjustable
 * opacity, and pass a merged bitmap back through OnFilterApply. onViewCreated binds the views,
 * builds the topic list and loads offline topics, and only then are online topics not already
 * present added. Filter taps compute results on worker threads, and a request counter drops
 * outdated ones. Tapping done merges the result onto the source. addFilterAndCloseDetails turns a
 * downloaded online topic into an offline one with LUT filters.
 */
package com.eltator.collagelayout.screen.filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.FilterApi;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.filter_task.EasyLUT;
import com.eltator.collagelayout.task.filter_task.filter.LutFilterFromResource;
import com.eltator.collagelayout.task.filter_task.lutimage.CoordinateToColor;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {
    public static final String TAG = "filterTag";
    @BindView(R.id.sbAlpha)
    SeekBar sbAlpha;
    @BindView(R.id.reFilter)
    RecyclerView reFilter;
    @BindView(R.id.llFilter)
    View llFilter;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.imvDoneSticker)
    View imvDoneSticker;
    @BindView(R.id.imvPreview)
    ImageView imvPreview;
    @BindView(R.id.imvFinal)
    ImageView imvFinal;

    private FilterAdapter filterAdapter;
    private FilterOnlineDetailsFragment filterOnlineDetailsFragment;
    /**
     * srcBitmap is the full-size image. resultBitmap is the filtered version, computed on worker
     * threads and set on the UI thread.
     */
    private Bitmap srcBitmap, resultBitmap;
    private OnFilterApply onFilterApply;
    /**
     * Goes up on every filter tap and every new source image. A worker's result is kept only if
     * the counter still holds the value it had when that work began.
     */
    private int filterRequest;
    /**
     * The last filter tapped, kept so saving can apply it if its preview has not arrived yet.
     */
    private FilterDetailsModel chosenFilter;

    private void buildReFilter() {
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnFilterListener(new FilterAdapter.OnFilterListener() {
            @Override
            public void onFilterClick(FilterDetailsModel filterDetailsModel, int locationFilterDetailInGroup) {
                // Example: tapping A takes request 1 and tapping B takes 2. When A's thread posts,
                // 1 differs from 2, so A's result is dropped.
                int request = ++filterRequest;
                chosenFilter = filterDetailsModel;
                // Clearing this first means a save made before the new result arrives never uses
                // the previous filter's output.
                resultBitmap = null;
                if (filterDetailsModel.filter_name.equals("None")) {
                    imvPreview.post(()->{
                        imvPreview.setImageBitmap(srcBitmap);
                    });
                    // For "None" the result is set at once from srcBitmap, with no worker thread,
                    // so saving draws the source over itself.
                    resultBitmap = Bitmap.createBitmap(srcBitmap);
                } else {
                    // resultBitmap stays empty until this thread finishes.
                    new Thread(() -> {
                        Bitmap result = filterDetailsModel.filter.apply(srcBitmap);
                        imvPreview.post(() -> {
                            // This check and the assignment run on the UI thread, where
                            // filterRequest is also changed, so taps cannot slip in between them.
                            if (request != filterRequest) return;
                            resultBitmap = result;
                            imvPreview.setImageBitmap(result);
                        });
                    }).start();
                }
            }

            @Override
            public void onFilterOnlineClick(FilterModel filterModel, int locationFilterDetailInGroup) {
                openFilterDetails(filterModel);
            }
        });
        reFilter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        reFilter.setAdapter(filterAdapter);
        // Keeps up to three offscreen topic rows without rebinding them, which avoids new nested
        // adapters and new preview threads for those rows.
        reFilter.setItemViewCacheSize(3);
    }

    private void getFilterOnline() {
        // A failure is ignored, and only the offline topics stay listed.
        new FilterApi().getAllFilter(new DataCallback<List<FilterModel>>() {
            @Override
            public void onSuccess(List<FilterModel> data) {
                new Thread(() -> {
                    List<FilterModel> list = new ArrayList<>();
                    // Each online topic is compared only with the adapter's list. With offline A
                    // and B and online B and C, only C is added.
                    for (int i = 0; i < data.size(); i++) {
                        FilterModel filterModel = data.get(i);
                        boolean checkExitsTopic = false;
                        for (int j = 0; j < filterAdapter.getList().size(); j++) {
                            if (filterModel.topic.equals(filterAdapter.getList().get(j).topic)) {
                                checkExitsTopic = true;
                                break;
                            }
                        }
                        if (!checkExitsTopic) {
                            filterModel.state = MediaModel.State.ONLINE;
                            list.add(filterModel);
                        }
                    }
                    // The worker reads the adapter list, while appending happens back on the UI
                    // thread and only if the fragment is still attached.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> filterAdapter.addAll(list));
                }).start();
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private void loadFilter() {
        MediaLocalTask.loadOfflineFilter(getActivity(), new DataCallback<List<FilterModel>>() {
            @Override
            public void onSuccess(List<FilterModel> data) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // Online topics are fetched only after the offline ones are in the
                        // adapter, so the duplicate check sees them.
                        filterAdapter.setData(data);
                        getFilterOnline();
                    });
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private void openFilterDetails(FilterModel filterModel) {
        filterOnlineDetailsFragment = new FilterOnlineDetailsFragment();
        filterOnlineDetailsFragment.setFilterModel(filterModel);
        // Replaces whatever fragmentFull holds. The reference is kept so the fragment can later be
        // removed or tested for visibility.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentFull, filterOnlineDetailsFragment).commit();
    }

    private void saveFilterBitmap() {
        new Thread(() -> {
            try {
                // The merge starts from a blank bitmap with the source's size and config. The
                // source is drawn fully opaque, and then the overlay is drawn with the seek-bar
                // alpha.
                Bitmap temp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
                Canvas canvas = new Canvas(temp);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                canvas.drawBitmap(srcBitmap, 0f, 0f, paint);
                // The alpha is set only after the source is drawn, so it affects only the overlay.
                // It uses bounds 0 and 255, matching the 0-to-1 call that sets the preview's
                // opacity.
                paint.setAlpha((int) AppUtils.range(sbAlpha.getProgress(), 0f, 255f));
                // A filter still being applied is applied here; with none chosen nothing changes.
                Bitmap overlay = resultBitmap;
                if (overlay == null && chosenFilter != null) overlay = chosenFilter.filter.apply(srcBitmap);
                if (overlay == null) return;
                canvas.drawBitmap(overlay, 0f, 0f, paint);
                getActivity().runOnUiThread(() -> onFilterApply.apply(temp));
            } catch (Exception e) {
                // Any exception during the merge shows its message in a toast.
                getActivity().runOnUiThread(() -> Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    //after download filter online. add model into adapter
    public void addFilterAndCloseDetails(FilterModel filterModel) {
        // Removal of the details fragment is committed first, and the rest runs on a worker
        // thread.
        getChildFragmentManager().beginTransaction().remove(filterOnlineDetailsFragment).commit();
        new Thread(() -> {
            // A single builder with RGB_TO_XYZ axes is reused for every filter in the topic, each
            // given its own LUT bitmap.
            LutFilterFromResource.Builder builder = EasyLUT.fromResourceId()
                    .withColorAxes(CoordinateToColor.Type.RGB_TO_XYZ)
                    .withResources(getActivity().getResources());
            File filterFolder = new File(getActivity().getFilesDir(), "filter");
            for (int i = 0; i < filterAdapter.getList().size(); i++) {
                // Only the first adapter row whose topic matches is changed; if none matches,
                // nothing is rebuilt.
                if (filterModel.topic.equals(filterAdapter.getList().get(i).topic)) {
                    int p = i;
                    filterAdapter.getList().get(p).state = MediaModel.State.OFFLINE;
                    for (int j = 0; j < filterModel.list_filter.size(); j++) {
                        FilterDetailsModel filterDetailsModel = filterModel.list_filter.get(j);
                        // Each LUT image is read from filter/<topic>/<filter name>.png under the
                        // app's private files directory.
                        filterDetailsModel.filter = builder.withLutBitmap(BitmapFactory.decodeFile(filterFolder.getAbsolutePath() + "/" + filterModel.topic + "/" + filterDetailsModel.filter_name + ".png")).createFilter();
                    }
                    // Rebinding this row on the UI thread makes FilterAdapter show its grid, since
                    // the row's state is now OFFLINE.
                    getActivity().runOnUiThread(() -> filterAdapter.notifyItemChanged(p));
                    break;
                }
            }
        }).start();
    }

    public void animationHide() {
        // Does nothing before the views are bound.
        if (root == null) return;
        // The second call on the same property replaces the first, sliding the panel down by
        // llFilter's height over 200 ms.
        root.animate().translationY(0).start();
        root.animate().translationY(llFilter.getHeight()).setDuration(200L).start();
    }

    public void animationShow() {
        if (root == null) return;
        root.animate().translationY(getResources().getDimensionPixelSize(R.dimen._230sdp)).start();
        // Slides the panel back to its resting offset of zero over 200 ms.
        root.animate().translationY(0).setDuration(200L).start();
    }

    public boolean checkFilterDetailsVisible() {
        // True only after a details fragment has been opened and while it is visible.
        if (filterOnlineDetailsFragment != null && filterOnlineDetailsFragment.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Tapping the root view acts as a back press.
        root.setOnClickListener(v -> getActivity().onBackPressed());
        imvDoneSticker.setOnClickListener(v -> {
            // Merging starts on a worker thread and back navigation happens at once, without
            // waiting for the result.
            saveFilterBitmap();
            getActivity().onBackPressed();
        });

        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the filtered preview fades; imvFinal keeps showing the source beneath it.
                imvPreview.setAlpha(AppUtils.range(progress, 0f, 1f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        buildReFilter();
        // The adapter must exist before loading, because the load callback writes into
        // filterAdapter.
        loadFilter();
    }

    public void removeFilterOnlineDetails() {
        // Requires a details fragment to have been opened by openFilterDetails.
        getChildFragmentManager().beginTransaction().remove(filterOnlineDetailsFragment).commit();
    }

    public void setBitmapSrc(Bitmap bitmap) {
        // Shows the loading dialog and re-arms the flag so that the first finished cell preview
        // hides it.
        Loading.show(getActivity());
        FilterDetailsAdapter.showLoad = true;
        this.srcBitmap = bitmap;
        // A choice made for the previous image is forgotten, along with any filter still running.
        filterRequest++;
        chosenFilter = null;
        resultBitmap = null;
        if (imvPreview != null) {
            imvPreview.setImageBitmap(srcBitmap);
            imvFinal.setImageBitmap(srcBitmap);
            // Runs only once the views are bound, and is deferred 200 ms on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Thumbnails are 200 pixels wide with their height kept in proportion, so 1000×750
                // becomes 200×150. The integer math multiplies before it divides.
                filterAdapter.setBitmapPreview(Bitmap.createScaledBitmap(srcBitmap, 200, srcBitmap.getHeight() * 200 / srcBitmap.getWidth(), false));
                // The seek bar is set from the preview's current alpha through invertRange with
                // bounds 0 and 1.
                sbAlpha.setProgress((int) AppUtils.invertRange(imvPreview.getAlpha(), 0f, 1f));
                reFilter.scrollToPosition(0);
            }, 200);
        }
    }

    public void setOnFilterApply(OnFilterApply onFilterApply) {
        this.onFilterApply = onFilterApply;
    }

    public interface OnFilterApply {
        void apply(Bitmap bitmap);
    }
}
