/*
 * Shows one sticker topic: its stickers in a five-column grid, a download or buy button, and a
 * cover image while the topic is ONLINE. addStickerModel must be called before the view is
 * created, or onCreateView returns the bare layout with no adapter or listeners. The button either
 * downloads the topic or starts a purchase. After a download each sticker's path points to local
 * storage and the hosting EditCollageActivity is told. checkStateIap refreshes the button text and
 * the pro badge on resume, on an activity result and when a purchase finishes.
 */
package com.eltator.collagelayout.screen.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.IAPCenter;
import com.eltator.collagelayout.screen.iap.ProductIapModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.TopCropImageView;

public class StickerChildFragment extends Fragment {
    @BindView(R.id.reChildSticker)
    RecyclerView reChildSticker;
    @BindView(R.id.llMaskDownload)
    View llMaskDownload;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.imvCover)
    TopCropImageView imvCover;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tvPro)
    View tvPro;

    private StickerChildAdapter childAdapter;
    private StickerChildAdapter.OnStickerChildListener onStickerChildListener;

    private StickerModel stickerModel;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so background callbacks can post UI work through runOnUiThread and so the grid and
        // download have a context.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.sticker_child_fragment, null, false);
        ButterKnife.bind(this, view);
        // Returning here leaves childAdapter null and no listeners attached. checkStateIap also
        // returns early when the model is null.
        if (stickerModel == null) return view;

        // The mask shows only while the topic is ONLINE; a successful download hides it.
        llMaskDownload.setVisibility(stickerModel.state == MediaModel.State.ONLINE ? View.VISIBLE : View.INVISIBLE);
        if (stickerModel.state == MediaModel.State.ONLINE) {
            // The cover is requested at device width. Both callbacks post through runOnUiThread
            // before touching the view, and on failure the cover is hidden.
            BitmapTask.loadBitmap(getContext(), UrlExtension.getLinkStickerCover(stickerModel),
                    DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
                        @Override
                        public void onFail(String s) {
                            activity.runOnUiThread(() -> imvCover.setVisibility(View.INVISIBLE));
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            activity.runOnUiThread(() -> {
                                imvCover.setVisibility(View.VISIBLE);
                                imvCover.setImageBitmap(bitmap);
                            });
                        }
                    });
        }

        tvDownload.setOnClickListener(v -> {
            // When the topic cannot be downloaded yet, a purchase is started for the item id built
            // from the topic, e.g. topic "love" gives "collage_stickers_love". When the purchase
            // finishes, checkStateIap updates the label.
            if (checkCanDownload(stickerModel)) {
                download();
            } else {
                IAPCenter.getInstance(getContext()).buyBgNow(getActivity(), "collage_stickers_" + stickerModel.topic, new IAPCenter.OnPurchaseListener() {
                    @Override
                    public void onFinish() {
                        checkStateIap();
                    }
                });
            }
        });

        tvPro.setOnClickListener(v -> startActivity(new Intent(getActivity(), IAPActivity.class)));

        // The spinner is cleared at once and the reload is handed to the host, which is cast to
        // EditCollageActivity.
        refresh.setOnRefreshListener(() -> {
            refresh.setRefreshing(false);
            EditCollageActivity activity = (EditCollageActivity) getActivity();
            if (activity != null)
                activity.reloadSticker();
        });
        buildReChildSticker();
        loadChildSticker();
        return view;
    }

    private void download() {
        // The adapter's list is the same object as stickerModel.data, because loadChildSticker
        // hands that list over by reference.
        MediaLocalTask.downloadStickerChild(activity, stickerModel.topic, childAdapter.getList(), new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                activity.runOnUiThread(() -> {
                    llMaskDownload.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < stickerModel.data.size(); i++) {
                        StickerDetailsModel stickerDetail = stickerModel.data.get(i);
                        // Each path becomes filesDir/sticker/topic/name.png, e.g. topic "love" and
                        // name "s1" give a path ending in /sticker/love/s1.png. Later binds then
                        // load those local files.
                        stickerDetail.path = StickerChildFragment.this.activity.getFilesDir().getAbsolutePath() + "/sticker/" + stickerModel.topic + "/" + stickerDetail.name + ".png";
                    }
                    EditCollageActivity activity = (EditCollageActivity) getActivity();
                    if (activity != null) {
                        activity.updateDownloadedSticker(stickerModel);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                activity.runOnUiThread(() -> Toast.makeText(activity, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void loadChildSticker() {
        // Passes stickerModel.data by reference, so later path changes to those items show on the
        // next bind.
        childAdapter.setData(stickerModel.data);
    }

    // Free, already bought, or already downloaded topics can be downloaded/used directly
    private boolean checkCanDownload(StickerModel stickerModel) {
        // Checked in order: not iap, or already bought, or not ONLINE. For example, an iap topic
        // that is unbought and ONLINE returns false and leads to a purchase, while any OFFLINE
        // topic passes whatever its purchase state.
        return !stickerModel.iap ||
                IAPCenter.checkBgHasBuy("collage_stickers_" + stickerModel.topic) ||
                stickerModel.state != MediaModel.State.ONLINE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads purchase state whenever a result arrives, so the label and badge follow any
        // purchase made in another screen.
        checkStateIap();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStateIap();
    }

    /**
     * When the topic is allowed, the label is "download" for ONLINE, "use" for OFFLINE, and
     * unchanged for other states, and the badge is hidden. Otherwise the label becomes "topic :
     * price" from the product whose item id matches. With no match the label and badge stay
     * unchanged, and since the loop does not stop, the last match wins.
     */
    final void checkStateIap() {
        if (stickerModel == null) return;
        if (checkCanDownload(stickerModel)) {
            if (stickerModel.state == MediaModel.State.ONLINE) {
                tvDownload.setText(getString(R.string.download));
            } else if (stickerModel.state == MediaModel.State.OFFLINE) {
                tvDownload.setText(getString(R.string.use));
            }
            tvPro.setVisibility(View.GONE);
        } else {
            String item = "collage_stickers_" + stickerModel.topic;
            for (int i = 0; i < DataExtension.getProductIapBgList().size(); i++) {
                ProductIapModel productIapModel = (ProductIapModel) DataExtension.getProductIapBgList().get(i);
                if (productIapModel.item.equals(item)) {
                    tvDownload.setText(stickerModel.topic + " : " + productIapModel.price);
                    tvPro.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void buildReChildSticker() {
        childAdapter = new StickerChildAdapter();
        // The lambda's stickerModel is the tapped StickerDetailsModel and hides the field of that
        // name; its topic is logged as "sticker_topic_" plus the topic.
        childAdapter.setOnStickerChildListener((stickerModel, pos) -> {
            Logger.firebase("sticker_topic_" + stickerModel.topic);

            if (onStickerChildListener != null) {
                onStickerChildListener.onStickerClick(stickerModel, pos);
            }
        });
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false);
        reChildSticker.setLayoutManager(gridLayoutManager);
        reChildSticker.setAdapter(childAdapter);
    }

    public void setOnStickerChildListener(StickerChildAdapter.OnStickerChildListener onStickerChildListener) {
        this.onStickerChildListener = onStickerChildListener;
    }

    public void addStickerModel(StickerModel stickerModel) {
        // Only stores the model; it is read in onCreateView and checkStateIap.
        this.stickerModel = stickerModel;
    }
}
