/*
 * Binds the home views, routes each storage-touching click through the permission dispatcher, and
 * loads the offline templates into a list that pull-to-refresh reloads. Picked photos reach the
 * editor by two paths: for a grid collage the picker screen answers in onActivityResult and the
 * editor opens with type 1, and for free style a picker fragment callback opens it with type 3.
 * Both paths end in openCollage with request 105. Template taps go through openEdit, which sends
 * unbought premium templates to the purchase screen. The banner is set up only when no purchase is
 * recorded.
 */
package com.eltator.collagelayout.screen.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.admob.TTAdmob;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.poster.PosterModel;
import com.eltator.collagelayout.navigation.GalleryNavigation;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.screen.appopen.PolicyActivity;
import com.eltator.collagelayout.screen.crossads.CrossNewActivity;
import com.eltator.collagelayout.screen.draft.DraftActivity;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageFragment;
import com.eltator.collagelayout.screen.poster.PosterActivity;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.ListAdsCross;
import com.eltator.collagelayout.util.UtilAdsCrossAdaptive;
import com.eltator.collagelayout.util.UtilRate;
import com.eltator.collagelayout.util.UtilShareFriends;

import java.io.Serializable;
import java.util.List;

/**
 * Home screen: starts a grid or free-style collage from picked photos, lists the templates, and
 * leads to drafts, VIP and the drawer items. Every action that touches storage goes through
 * HomeActivityPermissionsDispatcher.
 */
public class HomeActivity extends BaseActivity {

    /**
     * View fields read by the listeners and loaders set up in onCreate.
     */
    View grid;
    View template;
    View freeStyle;
    DrawerLayout drawerLayout;
    View imvMenu;
    TextView txtVersion;
    RelativeLayout layoutContainAd;
    RelativeLayout layoutAdsAdaptive;
    SwipeRefreshLayout refresh;
    View myCollage;
    TextView txtGetVip;
    RecyclerView rePoster;
    View progress;
    TextView txtMain;
    RelativeLayout layoutGetVip;
    PosterHomeAdapter posterHomeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate sets the context and device-size globals here, before any view
        // work below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs right after setContentView and ahead of the first use of the view fields below.
        ButterKnife.bind(this);

        // Each click only asks the dispatcher; the dispatcher decides when the matching method
        // below runs.
        grid.setOnClickListener(v -> HomeActivityPermissionsDispatcher.openGalleryPermissionWithPermissionCheck(this));
        freeStyle.setOnClickListener(v -> HomeActivityPermissionsDispatcher.openFreeWithPermissionCheck(this));
        template.setOnClickListener(v -> HomeActivityPermissionsDispatcher.openTemplateWithPermissionCheck(this));
        myCollage.setOnClickListener(v -> HomeActivityPermissionsDispatcher.openDraftWithPermissionCheck(this));
        imvMenu.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        try {
            // The label shows the installed versionName; if the lookup throws, it keeps its layout
            // text.
            txtVersion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // The adapter must exist before loadPoster and the refresh listener, because both write
        // into it.
        buildRePoster();
        // Pull-to-refresh empties the list and reads the templates again.
        refresh.setOnRefreshListener(() -> {
            // Clearing first means a failed reload leaves the list empty, since onFail does not
            // put the old data back.
            posterHomeAdapter.clearData();
            loadPoster();
        });
        loadPoster();
        // Read once here, so a purchase made later only hides the banner when Home is created
        // again.
        if (!CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
            initAdsBanner();
        } else {
            layoutContainAd.setVisibility(View.GONE);
        }
    }

    private void buildRePoster() {
        posterHomeAdapter = new PosterHomeAdapter();
        posterHomeAdapter.setOnPosterListener(new PosterHomeAdapter.OnPosterListener() {
            @Override
            public void posterClick(PosterDetailsModel posterModel, int position) {
                // The template goes through the same permission check as the other storage
                // actions, carrying the tapped model along.
                HomeActivityPermissionsDispatcher.openEditWithPermissionCheck(HomeActivity.this, posterModel);
            }

            @Override
            public void seeAll(PosterModel posterModel) {
                // The cast relies on posterList being a Serializable list, which the Intent extra
                // needs.
                openPoster((Serializable) posterModel.posterList);
            }
        });
        // One vertical column of template rows.
        rePoster.setLayoutManager(new LinearLayoutManager(this));
        rePoster.setAdapter(posterHomeAdapter);
    }

    /**
     * The task answers on its own thread, so the views are touched on the UI thread.
     */
    private void loadPoster() {
        // Stays visible until one of the two callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        MediaLocalTask.loadOfflinePoster(this, new DataCallback<List<PosterModel>>() {
            @Override
            public void onSuccess(List<PosterModel> data) {
                runOnUiThread(() -> {
                    progress.setVisibility(View.GONE);
                    refresh.setRefreshing(false);
                    posterHomeAdapter.setData(data);
                });
            }

            @Override
            public void onFail(String message) {
                runOnUiThread(() -> {
                    progress.setVisibility(View.GONE);
                    refresh.setRefreshing(false);
                });
            }
        });
    }

    private void initAdsBanner() {
        // A cross-promotion layout fills the slot first and is removed only when the banner loads,
        // so if the ad never loads the cross layout stays.
        layoutAdsAdaptive.addView(UtilAdsCrossAdaptive.getLayoutCross(this, ListAdsCross.getListCrossAdaptive()));
        TTAdmob ttAd = new TTAdmob(this, getString(R.string.small_banner_screen_main));
        ttAd.loadSmallBanner(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layoutAdsAdaptive.removeAllViews();
                layoutAdsAdaptive.addView(ttAd.getAdView());
            }
        });
    }

    /**
     * Handles the drawer and VIP ids below. Both VIP ids open the purchase screen, and only
     * layout_save goes through the permission dispatcher.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_get_vip:
            case R.id.layout_get_vip:
                startActivity(new Intent(this, IAPActivity.class));
                break;
            case R.id.layout_share:
                UtilShareFriends.showDialogShareFriends(this);
                break;
            case R.id.layout_feedback:
                UtilRate.showDialogRate(this);
                break;
            case R.id.layout_policy:
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case R.id.layout_save:
                HomeActivityPermissionsDispatcher.openSaveWithPermissionCheck(this);
                break;
            case R.id.img_gift_ad:
                startActivity(new Intent(this, CrossNewActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the dispatcher, which runs or drops the pending method for
        // this requestCode.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Grid collage: up to 9 photos from the picker screen, answered in onActivityResult.
     */
    void openGalleryPermission() {
        // This request code is the one onActivityResult checks before starting a type 1 collage.
        GalleryNavigation.openPickerImage(this, 9, Constant.TYPE_PICKER_FLEXIBLE, Constant.REQUEST_PICKER_IMAGE_FLEXIBLE);
    }

    /**
     * Free style: the picker runs as a fragment over Home; back or a choice takes it away.
     */
    void openFree() {
        PickerImageFragment pickerImageFragment = new PickerImageFragment();
        pickerImageFragment.setMaxImage(9);
        pickerImageFragment.setTypePicker(Constant.TYPE_PICKER_FLEXIBLE);
        pickerImageFragment.setPickerCallback(listPath -> {
            // Pops the picker's back-stack entry before the editor starts, so coming back from the
            // editor lands on Home rather than on the picker.
            getSupportFragmentManager().popBackStack();
            // Type 3 starts the free-style collage; the grid path passes the same kind of list
            // with type 1.
            openCollage(3, (Serializable) listPath);
        });
        // Added over the whole content area and put on the back stack so back removes it; the
        // state-loss commit lets it go through even after state was saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, pickerImageFragment, PickerImageFragment.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    void openTemplate() {
        // Opens the template screen with the full built-in list, not just one category.
        openPoster((Serializable) DataExtension.getPosterDetailsModelList());
    }

    void openDraft() {
        startActivity(new Intent(this, DraftActivity.class));
    }

    void openSave() {
        // Opens the same screen as openDraft, behind its own permission check.
        startActivity(new Intent(this, DraftActivity.class));
    }

    /**
     * Same rule as PosterActivity: a premium template the user has not bought leads to the
     * purchase screen instead.
     */
    void openEdit(PosterDetailsModel posterModel) {
        if (posterModel.iap && !CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
            startActivity(new Intent(this, IAPActivity.class));
            return;
        }
        Intent intent = new Intent(this, EditCollageActivity.class);
        // Poster type 3 opens the editor as collage type 7, and any other type opens it as type 2;
        // for example, poster type 1 gives 2.
        intent.putExtra("type_collage", posterModel.type == 3 ? 7 : 2);
        intent.putExtra("poster_model", posterModel);
        startActivityForResult(intent, 105);
    }

    private void openPoster(Serializable listPosterDetails) {
        Intent intent = new Intent(this, PosterActivity.class);
        intent.putExtra("list_poster_details", listPosterDetails);
        startActivity(intent);
    }

    /**
     * In this class typeCollage is 1 for a grid collage and 3 for free style.
     */
    private void openCollage(int typeCollage, Serializable listPicker) {
        Intent intent = new Intent(this, EditCollageActivity.class);
        intent.putExtra("type_collage", typeCollage);
        intent.putExtra("list_picker", listPicker);
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, starts nothing.
        if (requestCode == Constant.REQUEST_PICKER_IMAGE_FLEXIBLE && resultCode == RESULT_OK && data != null) {
            openCollage(1, data.getSerializableExtra("list_picker"));
        }
    }
}
