/*
 * Lists poster templates passed in through the launching Intent in a staggered grid whose column
 * count is picked from a spinner, and opens a tapped template in EditCollageActivity. A tap first
 * passes through PosterActivityPermissionsDispatcher for storage permissions; openEdit then lets
 * free templates through at once and sends premium ones to IAPActivity. If the purchase screen
 * comes back cancelled, showReward offers a rewarded ad and opens the remembered template only
 * when the ad completes. pendingOpenTemplate and selectPoster carry that choice across the round
 * trip.
 */
package com.eltator.collagelayout.screen.poster;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.admob.TTAdmob;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.TTRewardAds;
import com.eltator.collagelayout.util.ListAdsCross;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.util.UtilAdsCrossAdaptive;

import java.util.List;

public class PosterActivity extends BaseActivity {

    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.rePoster)
    RecyclerView rePoster;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.spinnerCount)
    Spinner spinnerCount;
    @BindView(R.id.layout_contain_ad)
    RelativeLayout layoutContainAd;
    @BindView(R.id.layout_ads_adaptive)
    RelativeLayout layoutAdsAdaptive;
    PosterAdapter posterAdapter;
    /**
     * Column count for the grid; it starts at 2 to match the spinner's first entry.
     */
    private int countItemShow = 2;
    ProgressDialog progressDialog;

    /**
     * Template waiting on the purchase screen or the reward ad; set only in openEdit's premium
     * branch.
     */
    private PosterDetailsModel selectPoster;
    private TTRewardAds ttRewardAds;
    /**
     * Lets the spinner listener ignore its initial selection callback.
     */
    private boolean isFirstSpinner = true;

    //set while a premium template waits for the purchase screen; if no purchase is made a reward ad is offered
    private boolean pendingOpenTemplate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);

        // Must run before any view field is used, because buildRePoster and getPoster touch
        // rePoster and empty right after.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        imvBack.setOnClickListener(v -> onBackPressed());
        // The adapter is created here, so this call has to come before getPoster, which hands the
        // adapter its data.
        buildRePoster();
        getPoster();
        setupSpinnerCount();
        // The ad container is hidden in both branches. The reward ad helper is created only for
        // users without a purchase, so showReward skips the ad when it is null.
        if (!CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
            layoutContainAd.setVisibility(View.GONE);
            ttRewardAds = TTRewardAds.getInstance(this, getString(R.string.content_templates_dialog), getString(R.string.user_art_one_time));
        } else {
            layoutContainAd.setVisibility(View.GONE);
        }


    }

    private void getPoster() {
        if (getIntent() != null) {
            // Unchecked cast of the serializable extra; a missing or empty list shows the empty
            // view instead of filling the adapter.
            List<PosterDetailsModel> list = (List<PosterDetailsModel>) getIntent().getSerializableExtra("list_poster_details");
            if (list != null && list.size() != 0) {
                empty.setVisibility(View.INVISIBLE);
                posterAdapter.setData(list);
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void buildRePoster() {
        posterAdapter = new PosterAdapter();

        // Taps go through the permission check, which calls openEdit once storage access is held.
        posterAdapter.setOnPosterListener(model -> PosterActivityPermissionsDispatcher.openEditWithPermissionCheck(this, model));
        // Starts with countItemShow columns laid out vertically, moving items between spans to
        // fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(countItemShow, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rePoster.setLayoutManager(staggeredGridLayoutManager);

        rePoster.setAdapter(posterAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PosterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Non-premium templates, and premium ones already bought, open immediately. Otherwise the
     * template is remembered and the purchase screen is opened with request code 9, whose
     * cancelled result leads to showReward.
     */
    public void openEdit(PosterDetailsModel posterModel) {
        if (posterModel.iap) {
            if (CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
                openEditNow(posterModel);
            } else {
                pendingOpenTemplate = true;
                selectPoster = posterModel;
                Intent intent = new Intent(this, IAPActivity.class);
                startActivityForResult(intent, 9);
            }
        } else {
            openEditNow(posterModel);
        }

    }

    private void openEditNow(PosterDetailsModel posterModel) {
        Intent intent = new Intent(PosterActivity.this, EditCollageActivity.class);
        // Template type 3 opens the editor with type_collage 7; every other type uses 2.
        if (posterModel.type == 3) {
            intent.putExtra("type_collage", 7);
        } else {
            intent.putExtra("type_collage", 2);
        }
        intent.putExtra("poster_model", posterModel);
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for request 9 is acted on; any other result code for it does
        // nothing here.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_CANCELED) {
                //when user cancel buy iap show ads dialog
                showReward();
            }
        }
    }

    private void setupSpinnerCount() {
        final String[] listCount = new String[]{"2", "3", "4"};
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listCount);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCount.setAdapter(adapter);
        spinnerCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner reports its initial selection once during setup; skipping that
                // callback avoids rebuilding the grid when countItemShow already matches. Later
                // picks parse the label, so choosing "4" at position 2 sets four columns.
                if (isFirstSpinner) {
                    isFirstSpinner = false;
                } else {
                    //recyclerview set StaggeredGridLayoutManager span count
                    countItemShow = Integer.parseInt(listCount[position]);
                    updateCountItemShow();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void updateCountItemShow() {
        //recyclerview set StaggeredGridLayoutManager item count
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(countItemShow, StaggeredGridLayoutManager.VERTICAL);
        // Unlike the initial layout, rebuilt grids use GAP_HANDLING_NONE, so gaps left in spans
        // are not filled by moving items.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rePoster.setLayoutManager(staggeredGridLayoutManager);

        // Setting the adapter again rebinds every item under the new layout manager and its new
        // column count.
        rePoster.setAdapter(posterAdapter);
    }

    private void showReward() {
        // Acts only for a template left pending by openEdit. Clearing the flag first means a later
        // cancelled purchase without a new tap shows no second ad.
        if (!pendingOpenTemplate || selectPoster == null) {
            return;
        }
        pendingOpenTemplate = false;

        // ttRewardAds is null for users with a purchase, and the ad is also skipped while the
        // activity is finishing.
        if (!isFinishing() && ttRewardAds != null) {
            ttRewardAds.showReward(this, UrlExtension.getThumbPoster(selectPoster), new TTRewardAds.OnRewardListener() {
                @Override
                public void onAdsShowFail() {
                    // When no ad can be shown, a non-cancelable dialog appears that only its OK
                    // button closes, and the template is not opened.
                    final Dialog dialog = new Dialog(PosterActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_not_available);
                    dialog.setCancelable(false);
                    TextView btnOk = dialog.findViewById(R.id.txt_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onCloseAds(boolean isComplete) {
                    // Only a fully watched ad opens the template, bypassing the purchase check in
                    // openEdit.
                    if (isComplete) {
                        openEditNow(selectPoster);
                    }
                }
            });
        }
    }

    // ==========quang cao banner Adaptive=============

    private void initAdsBanner() {
        // isDestroyed needs API 17. The cross-promotion layout fills the banner slot while the
        // AdMob banner loads.
        if (Build.VERSION.SDK_INT >= 17) {
            // The check passes unless the activity is both destroyed and finishing.
            if (!isDestroyed() || !isFinishing()) {
                this.layoutAdsAdaptive.removeAllViews();
                this.layoutAdsAdaptive.addView(UtilAdsCrossAdaptive.getLayoutCross(this, ListAdsCross.getListCrossAdaptive()));
            }
        }

        TTAdmob ttAd = new TTAdmob(this, getString(R.string.small_banner_screen_main));
        // A loaded banner replaces the placeholder and gives the slot its background; a failed
        // load puts the cross-promotion layout back.
        ttAd.loadSmallBanner(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!isDestroyed() || !isFinishing()) {
                        layoutAdsAdaptive.removeAllViews();
                        layoutAdsAdaptive.addView(UtilAdsCrossAdaptive.getLayoutCross(PosterActivity.this, ListAdsCross.getListCrossAdaptive()));
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layoutAdsAdaptive.removeAllViews();
                layoutAdsAdaptive.addView(ttAd.getAdView());
                layoutAdsAdaptive.setVisibility(View.VISIBLE);
                layoutAdsAdaptive.setBackgroundResource(R.drawable.bg_native_banner_fb);
            }
        });
    }
}
