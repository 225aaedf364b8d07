/*
 * Shows a bottom panel from which the user picks an element to add: a frame mask (optionally with
 * a border frame), a built-in template, an image from the PixaApi search, or a photo from the
 * device gallery. Each pick is handed to the host through OnElementCallback. The host sets the
 * mode with setElementShow and then calls show, which lays out the matching panel and slides the
 * container in from below. Results from network callbacks and worker threads are moved back to the
 * main thread through runOnUiThread or the main-looper handler. Boolean state flags are re-checked
 * inside delayed handler posts so that a late post does nothing once the user has switched state
 * again.
 */
package com.eltator.collagelayout.screen.add_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.frame.FrameModel;
import com.eltator.collagelayout.data.frame.FrameResponse;
import com.eltator.collagelayout.data.pixa.PixaModel;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.FrameApi;
import com.eltator.collagelayout.network.api.PixaApi;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.TTRewardAds;
import com.eltator.collagelayout.screen.picker_image.adapter.AlbumPickerAdapter;
import com.eltator.collagelayout.screen.picker_image.adapter.PhotoPickerAdapter;
import com.eltator.collagelayout.screen.poster.PosterAdapter;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.FrameTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.StringExtension;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Album;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

public class AddElementFragment extends Fragment {
    public static final String TAG = "AddElementFragment";

    /**
     * Selects which panel checkShow lays out; the field defaults to FRAME.
     */
    public enum ElementShow {
        TEMPLATE, FRAME, PIXA, GALLERY
    }

    /**
     * Tapping this root view triggers the activity's back press; show and hide also slide this
     * same view vertically.
     */
    @BindView(R.id.container)
    View container;
    @BindView(R.id.reTemplate)
    RecyclerView reTemplate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imvDrop)
    View imvDrop;
    @BindView(R.id.rePhotos)
    RecyclerView rePhotos;
    @BindView(R.id.reFrame)
    RecyclerView reFrame;
    @BindView(R.id.imvToggle)
    ImageView imvToggle;
    @BindView(R.id.llToggle)
    View llToggle;
    @BindView(R.id.llCurrentAlbum)
    View llCurrentAlbum;

    @BindView(R.id.llInputPixa)
    View llInputPixa;
    @BindView(R.id.edPixa)
    EditText edPixa;
    @BindView(R.id.rePixa)
    RecyclerView rePixa;
    @BindView(R.id.tvToggle)
    TextView tvToggle;
    /**
     * Parent of both the search results and the gallery grid; checkShow makes it visible only in
     * the PIXA and GALLERY modes.
     */
    @BindView(R.id.llPixaAndGallery)
    View llPixaAndPhoto;
    @BindView(R.id.reAlbum)
    RecyclerView reAlbum;
    @BindView(R.id.llAlbum)
    View llAlbum;
    @BindView(R.id.imvSetting)
    View imvSetting;
    @BindView(R.id.llSuggest)
    View llSuggest;
    @BindView(R.id.reSuggest)
    RecyclerView reSuggest;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;
    /**
     * Any touch here closes the image-type menu if it is open, but the listener returns false so
     * the touch still reaches the views underneath.
     */
    @BindView(R.id.outsidePopup)
    View outsidePopup;
    @BindView(R.id.llImageType)
    View llImageType;
    @BindView(R.id.llTypeImage)
    View llTypeImage;
    @BindView(R.id.tvCurrentType)
    TextView tvCurrentType;
    @BindView(R.id.tvTypePhoto)
    View tvTypePhoto;
    @BindView(R.id.tvTypeVector)
    View tvTypeVector;

    /**
     * Read only when show runs checkShow and when updateState runs, so a change made through
     * setElementShow takes effect on the next show.
     */
    private ElementShow elementShow = ElementShow.FRAME;
    private PosterAdapter posterAdapter;
    private FrameAdapter frameAdapter;
    private PhotoPickerAdapter photoPickerAdapter;
    private OnElementCallback callback;
    private PixaApi pixaApi;
    /**
     * Next search page to request. It starts at 1, is incremented only after a successful
     * response, and searchWithClear resets it to 1; paging on scroll waits until it is above 1,
     * meaning the first page has loaded.
     */
    private int indexPage = 1;
    private PixaAdapter pixaAdapter;
    /**
     * When true, a search response is appended to the current results; when false, it replaces
     * them and the list scrolls back to the top.
     */
    private boolean isAddAll = false;
    private Handler handler;
    /**
     * Counter of gallery loads. Each loadPhoto call takes the next number, and only the load whose
     * number is still current may fill the grid. For example, if album A is picked (request 1) and
     * then album B (request 2), A's late result sees photoRequest == 2 and is dropped.
     */
    private int photoRequest;
    /**
     * These flags record the intended state of the type menu, the gallery, the search panel and
     * the album list; the delayed posts that finish each animation check them first.
     */
    private boolean isMenuTypeShow = false;
    private boolean isGalleryShow = false;
    private boolean isPixaShow = false;
    private AlbumPickerAdapter albumPickerAdapter;
    private boolean isAlbumShow = false;
    private SuggestAdapter suggestAdapter;
    /**
     * Border frames from the last successful getFrame. It stays empty until then, so checkHasFrame
     * returns false and frames are applied as a mask only.
     */
    private List<FrameModel> frameBorderList = new ArrayList<>();
    /**
     * Set together with selectFrame when a paid frame is tapped without a purchase; both are used
     * after the purchase screen returns or after a reward ad closes.
     */
    private boolean pendingFrame = false;
    private FrameModel selectFrame;
    /**
     * Query used by every search and every extra page. It changes only when the user submits a
     * search or taps a suggestion, so text typed but not submitted is never sent.
     */
    private String searchString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_element, container, false);
    }

    /**
     * The bind call must run first because every listener and builder below uses the bound views.
     * pixaApi and handler are created before the builders and loaders that use them. Each adapter
     * is built before its loader, since the loaders post results into those adapters.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        pixaApi = new PixaApi();
        handler = new Handler(Looper.getMainLooper());
        container.setOnClickListener(view1 -> getActivity().onBackPressed());

        // The search action stores the text and restarts from page 1; the done action only closes
        // the suggestions. Returning true consumes the action, while other actions fall through to
        // default handling.
        edPixa.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchString = edPixa.getText().toString();
                edPixa.clearFocus();
                searchWithClear();
                AppUtils.hideKeyboard(getActivity(), edPixa);
                return true;
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                showSuggestPixa(false);
                return true;
            }
            return false;
        });
        // The suggestion panel is shown exactly while the search field has focus.
        edPixa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showSuggestPixa(b);
            }
        });
        llImageType.setOnClickListener(view1 -> {
            if (isMenuTypeShow) hideMenuType();
            else showMenuType();
        });
        imvSetting.setOnClickListener(view1 -> showDialogSettingSearch());
        // Switches between search results and gallery. When neither flag is set, as in the FRAME
        // or TEMPLATE modes, a tap does nothing.
        llToggle.setOnClickListener(view1 -> {
            if (isGalleryShow) showPixaAni();
            else if (isPixaShow) showGalleryAni();
        });
        llCurrentAlbum.setOnClickListener(view1 -> toggleAlbum());

        buildReFrame();
        getFrame();
        buildRePoster();
        buildRePixa();
        buildRePhoto();
        loadPhoto("");
        buildReAlbum();
        loadAlbum();
        // First search, run with the empty initial query; indexPage is 1 and isAddAll is false
        // here, so the results replace the list.
        searchPixa(searchString);
        buildSuggest();
        loadSuggest();
        clickMenuType();
    }

    /**
     * The two menu entries write fixed entries of the static PixaApi.imageTypeList into the static
     * PixaApi.imageType, so the choice outlives this fragment and applies to every later search.
     */
    private void clickMenuType() {
        outsidePopup.setOnTouchListener((view, motionEvent) -> {
            if (isMenuTypeShow) hideMenuType();
            return false;
        });
        tvTypePhoto.setOnClickListener(view -> {
            PixaApi.imageType = PixaApi.imageTypeList[1];
            applyTypeImage();
        });
        tvTypeVector.setOnClickListener(view -> {
            PixaApi.imageType = PixaApi.imageTypeList[3];
            applyTypeImage();
        });
    }

    /**
     * Shows the chosen type as the label, closes the menu and restarts the search from page 1 so
     * the new type takes effect at once.
     */
    private void applyTypeImage() {
        tvCurrentType.setText(PixaApi.imageType);
        hideMenuType();
        searchWithClear();
    }

    /**
     * The callback may run off the main thread, so the adapter update is posted to the UI thread,
     * and it returns early if the fragment is detached. A failure is ignored and the suggestion
     * grid stays empty.
     */
    private void loadSuggest() {
        pixaApi.getSuggest(new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> suggestAdapter.setData(response));
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void buildSuggest() {
        suggestAdapter = new SuggestAdapter();
        // Picking a suggestion sets the query and the field text, then searches from page 1.
        suggestAdapter.setOnSuggestListener(suggest -> {
            showSuggestPixa(false);
            searchString = suggest;
            edPixa.setText(suggest);
            edPixa.clearFocus();
            searchWithClear();
        });
        // Four suggestion chips per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        reSuggest.setLayoutManager(manager);
        reSuggest.setAdapter(suggestAdapter);
    }

    private void buildReAlbum() {
        albumPickerAdapter = new AlbumPickerAdapter();
        // Reloads the grid for the chosen album id, closes the album list and shows the album's
        // name.
        albumPickerAdapter.setOnAlbumListener(album -> {
            loadPhoto(album.getId());
            hideAlbum();
            tvAlbum.setText(album.getName());
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        reAlbum.setLayoutManager(manager);
        reAlbum.setAdapter(albumPickerAdapter);
    }

    /**
     * Album lookup runs on a worker thread. A synthetic first entry with id "recent_flag" is
     * added, and its cover is taken from the first real album when one exists; loadPhoto treats
     * that id as "all photos". The list is handed to the adapter on the main looper.
     */
    private void loadAlbum() {
        new Thread(() -> {
            PhotoManager photoManager = new PhotoManager(getContext());
            List<Album> albums = photoManager.getAlbum();
            Album recentAlbum = new Album();
            if (albums != null && albums.size() > 0) {
                recentAlbum.setCoverPath(albums.get(0).getCoverPath());
            }
            recentAlbum.setName(getString(R.string.recent));
            recentAlbum.setId("recent_flag");
            albums.add(0, recentAlbum);

            handler.post(() -> {
                albumPickerAdapter.setData(albums);
                tvAlbum.setText(recentAlbum.getName());
            });
        }).start();
    }

    /**
     * An empty id (used by the first call in onViewCreated) and "recent_flag" both load every
     * photo; any other id loads that album. The result is posted 200 ms later and applied only if
     * no newer loadPhoto call has started meanwhile.
     */
    private void loadPhoto(String albumId) {
        final int request = ++photoRequest;
        new Thread(() -> {
            PhotoManager photoManager = new PhotoManager(getContext());
            List<Photo> photos;
            if (albumId.isEmpty() || albumId.equals("recent_flag")) {
                //recent
                photos = photoManager.getAllPhoto();
            } else {
                photos = photoManager.getPhoto(albumId);
            }
            handler.postDelayed(() -> {
                if (request == photoRequest) photoPickerAdapter.setData(photos);
            }, 200);
        }).start();
    }

    private void buildRePhoto() {
        photoPickerAdapter = new PhotoPickerAdapter();
        // Only the add event is acted on. It passes the local file path to onApplyPixa, the same
        // callback that receives search-result URLs, so the host handles both kinds of source the
        // same way.
        photoPickerAdapter.setOnPickerListener(new PhotoPickerAdapter.OnPickerListener() {
            @Override
            public void addPhotoSelect(Photo path) {
                String url = path.getPath();
                if (callback != null) callback.onApplyPixa(url);
            }

            @Override
            public void onPhotoSelect(Photo path, int position) {

            }

            @Override
            public void removePhotoSelect(Photo path) {

            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        rePhotos.setLayoutManager(manager);
        rePhotos.setAdapter(photoPickerAdapter);
    }

    private void buildRePixa() {
        pixaAdapter = new PixaAdapter();
        // A search result is applied through its largeImageURL.
        pixaAdapter.setOnPixaListener((photo, position) -> {
            String url = photo.largeImageURL;
            callback.onApplyPixa(url);
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rePixa.setLayoutManager(manager);
        rePixa.setAdapter(pixaAdapter);
        // Loads the next page when scrolling changes state while the last item is visible, the
        // first page has already loaded and the loading dialog is not showing. For example, after
        // page 1 indexPage is 2; reaching the bottom sets append mode and requests page 2, and on
        // success indexPage becomes 3.
        rePixa.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (indexPage > 1 && !Loading.isShowing()
                        && manager.findLastVisibleItemPosition() == pixaAdapter.getItemCount() - 1) {
                    isAddAll = true;
                    searchPixa(searchString);
                }
            }
        });
    }

    /**
     * The page number is sent as a string. The loading dialog appears only while the fragment is
     * visible. Because indexPage is advanced only inside onSuccess, a failed page is requested
     * again on the next scroll. In append mode an empty response leaves the list unchanged.
     */
    private void searchPixa(String key) {
        if (isVisible()) Loading.show(getActivity());
        AppUtils.hideKeyboard(getActivity(), edPixa);
        pixaApi.searchImage(key, "" + indexPage, new DataCallback<List<PixaModel>>() {
            @Override
            public void onSuccess(List<PixaModel> response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    indexPage++;
                    if (isAddAll) {
                        if (response.size() > 0) pixaAdapter.addAll(response);
                    } else {
                        rePixa.scrollToPosition(0);
                        pixaAdapter.setData(response);
                    }
                    if (isVisible()) Loading.hide(getActivity());
                });
            }

            @Override
            public void onFail(String message) {
                if (isVisible()) Loading.hide(getActivity());
            }
        });
    }

    /**
     * Templates come from local data rather than the network. They are shown in three staggered
     * columns, and items may move between spans to fill gaps.
     */
    private void buildRePoster() {
        posterAdapter = new PosterAdapter();
        posterAdapter.setOnPosterListener(posterDetailsModel -> {
            if (callback != null) callback.onApplyTemplate(posterDetailsModel);
        });
        posterAdapter.setData(DataExtension.getPosterDetailsModelList());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        reTemplate.setLayoutManager(manager);
        reTemplate.setAdapter(posterAdapter);
    }

    private void buildReFrame() {
        frameAdapter = new FrameAdapter();
        // Free or already purchased frames are applied at once. Otherwise the frame is remembered
        // and the purchase screen opens with request code 120, which onActivityResult matches.
        frameAdapter.setListener(frameModel -> {
            if (frameModel == null) return;
            if (checkCanDownload(frameModel)) downloadAndAppyFrame(frameModel);
            else {
                pendingFrame = true;
                selectFrame = frameModel;
                startActivityForResult(new Intent(getActivity(), IAPActivity.class), 120);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        reFrame.setLayoutManager(manager);
        reFrame.setAdapter(frameAdapter);
    }

    /**
     * If the frame's name is in frameBorderList, both files are downloaded (index 0 is the mask,
     * index 1 the frame). Both bitmaps then load in parallel, and onApplyFrame receives the mask
     * first and the frame second. Otherwise only the mask is downloaded and the second argument is
     * null. Every failure is reported as a toast on the UI thread.
     */
    private void downloadAndAppyFrame(FrameModel frame) {
        if (checkHasFrame(frame.name)) FrameTask.downloadAndSaveFrame(getActivity(), frame,
                new DataCallback<String[]>() {
                    @Override
                    public void onSuccess(String[] response) {
                        String pathMask = response[0];
                        String pathFrame = response[1];
                        // One-element arrays let the two load callbacks share results while the
                        // captured variables stay effectively final.
                        Bitmap[] bitmapMask = {null};
                        Bitmap[] bitmapFrame = {null};
                        BitmapTask.loadBitmap(getContext(), pathMask, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
                            @Override
                            public void onSuccess(Bitmap response) {
                                if (callback != null) {
                                    bitmapMask[0] = response;
                                    // The first bitmap to arrive is only stored; the second finds
                                    // the other one set and applies both.
                                    if (bitmapFrame[0] != null)
                                        callback.onApplyFrame(bitmapMask[0], bitmapFrame[0]);
                                }
                            }

                            @Override
                            public void onFail(String message) {
                                getActivity().runOnUiThread(() -> {
                                    Toast.makeText(getContext(), StringExtension.errorMessage(message),
                                            Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
                        BitmapTask.loadBitmap(getContext(), pathFrame, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
                            @Override
                            public void onSuccess(Bitmap response) {
                                if (callback == null) return;
                                if (callback != null) {
                                    bitmapFrame[0] = response;
                                    if (bitmapMask[0] != null)
                                        callback.onApplyFrame(bitmapMask[0], bitmapFrame[0]);
                                }
                            }

                            @Override
                            public void onFail(String message) {
                                getActivity().runOnUiThread(() -> {
                                    Toast.makeText(getContext(), StringExtension.errorMessage(message),
                                            Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), StringExtension.errorMessage(message),
                                Toast.LENGTH_SHORT).show());
                    }
                });
        else FrameTask.downloadAndSaveMask(getActivity(), frame, new DataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                BitmapTask.loadBitmap(getContext(), response, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap response) {
                        if (callback != null) callback.onApplyFrame(response, null);
                    }

                    @Override
                    public void onFail(String message) {
                        getActivity().runOnUiThread(() -> {
                            Toast.makeText(getContext(), StringExtension.errorMessage(message),
                                    Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }

            @Override
            public void onFail(String message) {
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), StringExtension.errorMessage(message),
                            Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Frames not flagged iap are always allowed; flagged ones depend on the purchase check.
     */
    private boolean checkCanDownload(FrameModel frameModel) {
        if (!frameModel.iap) return true;
        else return CheckBuyIAP.getInstance().checkBuyPurchased(getContext());
    }

    /**
     * Exact name match, checked linearly; an empty list gives false.
     */
    private boolean checkHasFrame(String name) {
        for (int i = 0; i < frameBorderList.size(); i++) {
            if (name.equals(frameBorderList.get(i).name)) return true;
        }
        return false;
    }

    /**
     * Masks fill the frame grid, and frames are kept only for the name lookup in checkHasFrame. A
     * failure leaves both unchanged.
     */
    private void getFrame() {
        new FrameApi().getFrame(new DataCallback<FrameResponse>() {
            @Override
            public void onSuccess(FrameResponse response) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        setData(response.masks);
                        frameBorderList = response.frames;
                    });
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private void setData(List<FrameModel> frameModels) {
        frameAdapter.setData(frameModels);
    }

    /**
     * Resets the container to its resting position and then slides it down by its own height over
     * 200 ms; visibility is not changed.
     */
    public void hide() {
        container.animate().translationY(0).setDuration(0).start();
        container.animate().translationY(container.getHeight()).setDuration(200).start();
    }

    /**
     * Lets back presses close the suggestion panel first. When it is visible, the call hides it
     * and returns false, and the next call returns true.
     */
    public boolean canHide() {
        if (llSuggest.getVisibility() == View.VISIBLE) {
            llSuggest.setVisibility(View.INVISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Sets up the panel for the current mode before the container jumps below its own height and
     * slides back up over 200 ms.
     */
    public void show() {
        checkShow();
        container.animate().translationY(container.getHeight()).setDuration(0).start();
        container.animate().translationY(0).setDuration(200).start();
    }

    /**
     * FRAME and TEMPLATE swap the two lists, set the title and hide the search and gallery area.
     * PIXA and GALLERY make that area visible and run the matching slide animation, which sets the
     * same flags again.
     */
    private void checkShow() {
        switch (elementShow) {
            case FRAME:
                reFrame.setVisibility(View.VISIBLE);
                reTemplate.setVisibility(View.INVISIBLE);
                tvTitle.setText(getString(R.string.frame));
                llPixaAndPhoto.setVisibility(View.INVISIBLE);
                break;
            case TEMPLATE:
                reFrame.setVisibility(View.INVISIBLE);
                reTemplate.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.template));
                llPixaAndPhoto.setVisibility(View.INVISIBLE);
                break;
            case PIXA:
                isPixaShow = true;
                isGalleryShow = false;
                llPixaAndPhoto.setVisibility(View.VISIBLE);
                showPixaAni();
                break;
            case GALLERY:
                isGalleryShow = true;
                isPixaShow = false;
                llPixaAndPhoto.setVisibility(View.VISIBLE);
                showGalleryAni();
                break;
        }
    }

    public void setCallback(OnElementCallback callback) {
        this.callback = callback;
    }

    public void setElementShow(ElementShow elementShow) {
        this.elementShow = elementShow;
    }

    /**
     * onApplyFrame gets the mask bitmap first and the border frame second, or null when only a
     * mask exists. onApplyPixa gets either a remote image URL or a local photo path.
     */
    public interface OnElementCallback {
        void onApplyFrame(Bitmap frame, Bitmap border);

        void onApplyTemplate(PosterDetailsModel posterDetailsModel);

        void onApplyPixa(String path);
    }

    private void showMenuType() {
        isMenuTypeShow = true;
        // The menu is made visible before it slides back to its resting place.
        llTypeImage.setVisibility(View.VISIBLE);
        llTypeImage.animate().translationY(0).setDuration(100).start();
    }

    private void hideMenuType() {
        isMenuTypeShow = false;
        // Slides the menu up by 50 px and hides it after the 100 ms animation, unless it was
        // reopened in the meantime.
        llTypeImage.animate().translationY(-50).setDuration(100).start();
        handler.postDelayed(() -> {
            if (!isMenuTypeShow) llTypeImage.setVisibility(View.INVISIBLE);
        }, 100);
    }

    private void showSuggestPixa(boolean isVisible) {
        llSuggest.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // Hiding also clears focus, so the next tap on the field gains focus again and its focus
        // listener reopens the suggestions.
        if (!isVisible) edPixa.clearFocus();
    }

    /**
     * The search input and results slide out to the right while the photo grid and the album
     * selector slide in from the left. The toggle moves only once it has a measured width, because
     * its offset is the input width plus its own width minus a margin. After 200 ms, if the
     * gallery is still the chosen panel, the results are hidden and the toggle turns into an
     * underlined link back to search.
     */
    private void showGalleryAni() {
        isGalleryShow = true;
        isPixaShow = false;
        llInputPixa.animate().translationX(0).setDuration(0).start();
        llInputPixa.animate().translationX(DefValue.WIDTH_DEVICE).setDuration(200).start();
        if (llToggle.getWidth() != 0) {
            llToggle.animate().translationX(llInputPixa.getWidth() + llToggle.getWidth() -
                            getResources().getDimensionPixelSize(R.dimen.margin_medium))
                    .setDuration(200).start();
        }
        rePhotos.setVisibility(View.VISIBLE);
        rePhotos.animate().translationX(-DefValue.WIDTH_DEVICE).setDuration(0).start();
        rePhotos.animate().translationX(0).setDuration(200).start();
        rePixa.animate().translationX(DefValue.WIDTH_DEVICE).setDuration(200).start();
        llCurrentAlbum.animate().translationX(-DefValue.WIDTH_DEVICE).setDuration(0).start();
        llCurrentAlbum.animate().translationX(0).setDuration(200).start();
        handler.postDelayed(() -> {
            if (!isGalleryShow) return;
            rePixa.setVisibility(View.INVISIBLE);
            imvToggle.setImageResource(R.drawable.ic_pixabay);
            SpannableString content = new SpannableString(getString(R.string.pixabay));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvToggle.setText(content);
        }, 200);
    }

    /**
     * Mirror of showGalleryAni. The search input, toggle and results return to 0 while the photo
     * grid and album selector slide out to the left. After 200 ms, if search is still the chosen
     * panel, the grid is hidden and the toggle links to the gallery.
     */
    private void showPixaAni() {
        isGalleryShow = false;
        isPixaShow = true;
        llInputPixa.animate().translationX(0).setDuration(200).start();
        llToggle.animate().translationX(0).setDuration(200).start();
        rePixa.setVisibility(View.VISIBLE);
        rePixa.animate().translationX(DefValue.WIDTH_DEVICE).setDuration(0).start();
        rePixa.animate().translationX(0).setDuration(200).start();
        llCurrentAlbum.animate().translationX(0).setDuration(0).start();
        llCurrentAlbum.animate().translationX(-DefValue.WIDTH_DEVICE).setDuration(200).start();
        rePhotos.animate().translationX(-DefValue.WIDTH_DEVICE).setDuration(200).start();
        handler.postDelayed(() -> {
            if (!isPixaShow) return;
            rePhotos.setVisibility(View.INVISIBLE);
            imvToggle.setImageResource(R.drawable.ic_photo);
            SpannableString content = new SpannableString(getString(R.string.my_gallery));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvToggle.setText(content);
        }, 200);
    }

    private void toggleAlbum() {
        if (isAlbumShow) hideAlbum();
        else showAlbum();
    }

    private void hideAlbum() {
        isAlbumShow = false;
        llAlbum.animate().translationY(0).setDuration(0).start();
        // Slides the album list up by its own height; it is made invisible only when the 200 ms
        // post runs and the list has not been reopened.
        llAlbum.animate().translationY(-llAlbum.getHeight()).setDuration(200).start();
        handler.postDelayed(() -> {
            if (!isAlbumShow) llAlbum.setVisibility(View.INVISIBLE);
        }, 200);
    }

    private void showAlbum() {
        isAlbumShow = true;
        llAlbum.setVisibility(View.VISIBLE);
        // The list is made visible and placed just above its resting position before it slides
        // down into place.
        llAlbum.animate().translationY(-llAlbum.getHeight()).setDuration(0).start();
        llAlbum.animate().translationY(0).setDuration(200).start();
    }

    /**
     * The dialog opens with the static PixaApi settings. orientationList index 0 checks "all",
     * index 1 checks horizontal, and any other value checks vertical; orderList index 0 checks
     * popular, and anything else checks latest. Tapping a row works like a radio group, and
     * nothing is written back until OK is pressed.
     */
    private void showDialogSettingSearch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_setting_pixa, null, false);
        builder.setView(view);

        View llPopular = view.findViewById(R.id.llPopular);
        CheckBox cbPopular = view.findViewById(R.id.cbPopular);
        View llLatest = view.findViewById(R.id.llLatest);
        CheckBox cbLatest = view.findViewById(R.id.cbLatest);
        View llAllOrientation = view.findViewById(R.id.llAllOrientation);
        CheckBox cbAllOrientation = view.findViewById(R.id.cbAllOrientation);
        View llVertical = view.findViewById(R.id.llVertical);
        CheckBox cbVertical = view.findViewById(R.id.cbVertical);
        View llHorizontal = view.findViewById(R.id.llHorizontal);
        CheckBox cbHorizontal = view.findViewById(R.id.cbHorizontal);
        Spinner spinner = view.findViewById(R.id.spLanguage);

        if (PixaApi.orientation.equals(PixaApi.orientationList[0])) {
            cbAllOrientation.setChecked(true);
            cbVertical.setChecked(false);
            cbHorizontal.setChecked(false);
        } else if (PixaApi.orientation.equals(PixaApi.orientationList[1])) {
            cbAllOrientation.setChecked(false);
            cbVertical.setChecked(false);
            cbHorizontal.setChecked(true);
        } else {
            cbAllOrientation.setChecked(false);
            cbVertical.setChecked(true);
            cbHorizontal.setChecked(false);
        }

        if (PixaApi.order.equals(PixaApi.orderList[0])) {
            cbPopular.setChecked(true);
            cbLatest.setChecked(false);
        } else {
            cbPopular.setChecked(false);
            cbLatest.setChecked(true);
        }

        llPopular.setOnClickListener(view1 -> {
            cbPopular.setChecked(true);
            cbLatest.setChecked(false);
        });

        llLatest.setOnClickListener(view1 -> {
            cbPopular.setChecked(false);
            cbLatest.setChecked(true);
        });

        llAllOrientation.setOnClickListener(view1 -> {
            cbAllOrientation.setChecked(true);
            cbVertical.setChecked(false);
            cbHorizontal.setChecked(false);
        });

        llVertical.setOnClickListener(view1 -> {
            cbAllOrientation.setChecked(false);
            cbVertical.setChecked(true);
            cbHorizontal.setChecked(false);
        });

        llHorizontal.setOnClickListener(view1 -> {
            cbAllOrientation.setChecked(false);
            cbVertical.setChecked(false);
            cbHorizontal.setChecked(true);
        });

        // The language choice is held in a one-element array, so the spinner listener can change
        // it and cancel can discard it.
        String[] selectLang = {PixaApi.lang};
        String[] arraySpinner = PixaApi.langList;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectLang[0] = PixaApi.langList[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Preselects the current language. This selection may fire onItemSelected, which writes
        // back the same value.
        for (int i = 0; i < PixaApi.langList.length; i++) {
            if (PixaApi.langList[i].equals(selectLang[0])) {
                spinner.setSelection(i);
                break;
            }
        }

        View tvNo = view.findViewById(R.id.tvNo);
        View tvOk = view.findViewById(R.id.tvOk);
        // The buttons are found in the inflated view, so they exist before the dialog is created.
        Dialog dialog = builder.create();
        dialog.show();
        tvNo.setOnClickListener(view1 -> dialog.dismiss());
        // Writes the checked options into the static PixaApi fields and restarts the search from
        // page 1. Vertical maps to orientationList[2] and horizontal to orientationList[1].
        tvOk.setOnClickListener(view1 -> {
            if (cbPopular.isChecked()) PixaApi.order = PixaApi.orderList[0];
            if (cbLatest.isChecked()) PixaApi.order = PixaApi.orderList[1];
            if (cbAllOrientation.isChecked()) PixaApi.orientation = PixaApi.orientationList[0];
            if (cbVertical.isChecked()) PixaApi.orientation = PixaApi.orientationList[2];
            if (cbHorizontal.isChecked()) PixaApi.orientation = PixaApi.orientationList[1];
            PixaApi.lang = selectLang[0];
            searchWithClear();
            dialog.dismiss();
        });
    }

    /**
     * Starts a fresh search: page 1 in replace mode, so the results overwrite the list and it
     * scrolls to the top.
     */
    private void searchWithClear() {
        indexPage = 1;
        isAddAll = false;
        searchPixa(searchString);
    }

    /**
     * The frame list is redrawn for any result, so its state reflects a purchase made on the other
     * screen. For request 120, RESULT_OK applies the remembered frame, and any other result offers
     * a reward ad instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateState();
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                downloadAndAppyFrame(selectFrame);
            } else {
                showReward();
            }
        }
    }

    /**
     * The ad is shown only while the fragment is visible. If it fails to show, a non-cancelable
     * notice with an OK button appears. When it closes with isShow true and a frame still pending,
     * the flag is cleared before the frame is applied, so a later close does not apply it again.
     */
    private void showReward() {
        TTRewardAds ads = TTRewardAds.getInstance(getContext(),
                getString(R.string.content_frame_iap), getString(R.string.use_frame_iap));
        if (isVisible()) {
            ads.showReward(getActivity(), UrlExtension.getLinkThumbFrame(selectFrame), new TTRewardAds.OnRewardListener() {
                @Override
                public void onAdsShowFail() {
                    Dialog dialog = new Dialog(getContext());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_not_available);
                    dialog.setCancelable(false);
                    TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onCloseAds(boolean isShow) {
                    if (isShow && pendingFrame) {
                        pendingFrame = false;
                        downloadAndAppyFrame(selectFrame);
                    }
                }
            });
        }
    }

    /**
     * Only FRAME mode refreshes anything, by redrawing the whole frame grid; every other mode does
     * nothing here.
     */
    private void updateState() {
        switch (elementShow) {
            case FRAME:
                frameAdapter.notifyDataSetChanged();
                break;
        }
    }

}
