/*
 * Connects HomeActivity to its layout: it finds each required view by id under a root view, stores
 * it in the activity's fields, and attaches debounced click listeners that all call the activity's
 * onViewClicked. Construction must happen after the activity's layout is in place, because every
 * lookup is required and fails when the id is missing or the view has the wrong type. The binding
 * keeps the activity and every clickable view so that unbind can clear the fields and detach the
 * listeners. unbind can run only once; a second call throws.
 */
package com.eltator.collagelayout.screen.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. It also records whether the bindings are still
     * live.
     */
    private HomeActivity target;

    /**
     * This view field and the ones below are kept only so that unbind can remove the click
     * listeners attached in the constructor.
     */
    private View view7f09042a;

    private View view7f0901bc;

    private View view7f0901d0;

    private View view7f0901b9;

    private View view7f0901c8;

    private View view7f0901cd;

    private View view7f09013d;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not found under source. The quoted text only
        // describes the target in that error message.
        target.grid = Utils.findRequiredView(source, R.id.grid, "field 'grid'");
        target.template = Utils.findRequiredView(source, R.id.template, "field 'template'");
        target.freeStyle = Utils.findRequiredView(source, R.id.free, "field 'freeStyle'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.imvMenu = Utils.findRequiredView(source, R.id.imvMenu, "field 'imvMenu'");
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
        target.layoutContainAd = Utils.findRequiredViewAsType(source, R.id.layout_contain_ad, "field 'layoutContainAd'", RelativeLayout.class);
        target.layoutAdsAdaptive = Utils.findRequiredViewAsType(source, R.id.layout_ads_adaptive, "field 'layoutAdsAdaptive'", RelativeLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.myCollage = Utils.findRequiredView(source, R.id.myCollage, "field 'myCollage'");
        view7f09042a = Utils.findRequiredView(source, R.id.txt_get_vip, "field 'txtGetVip' and method 'onViewClicked'");
        // The same view serves as a typed field and a click source; castView checks that it really
        // is a TextView before assigning it.
        target.txtGetVip = Utils.castView(view7f09042a, R.id.txt_get_vip, "field 'txtGetVip'", TextView.class);
        // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
        // does not run the handler twice.
        view7f09042a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view below calls this same handler, so onViewClicked has to tell
                // them apart by the view's id.
                target.onViewClicked(view);
            }
        });
        target.rePoster = Utils.findRequiredViewAsType(source, R.id.rePoster, "field 'rePoster'", RecyclerView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.txtMain = Utils.findRequiredViewAsType(source, R.id.txt_main, "field 'txtMain'", TextView.class);
        view7f0901bc = Utils.findRequiredView(source, R.id.layout_get_vip, "field 'layoutGetVip' and method 'onViewClicked'");
        target.layoutGetVip = Utils.castView(view7f0901bc, R.id.layout_get_vip, "field 'layoutGetVip'", RelativeLayout.class);
        view7f0901bc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Share, feedback, policy, save and gift views are not stored on the activity; they are
        // looked up only to attach the shared click handler.
        view7f0901d0 = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
        view7f0901d0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view7f0901b9 = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onViewClicked'");
        view7f0901b9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view7f0901c8 = Utils.findRequiredView(source, R.id.layout_policy, "method 'onViewClicked'");
        view7f0901c8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view7f0901cd = Utils.findRequiredView(source, R.id.layout_save, "method 'onViewClicked'");
        view7f0901cd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view7f09013d = Utils.findRequiredView(source, R.id.img_gift_ad, "method 'onViewClicked'");
        view7f09013d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The binding is marked cleared before any work, so a repeated unbind throws instead of
        // nulling fields a second time.
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grid = null;
        target.template = null;
        target.freeStyle = null;
        target.drawerLayout = null;
        target.imvMenu = null;
        target.txtVersion = null;
        target.layoutContainAd = null;
        target.layoutAdsAdaptive = null;
        target.refresh = null;
        target.myCollage = null;
        target.txtGetVip = null;
        target.rePoster = null;
        target.progress = null;
        target.txtMain = null;
        target.layoutGetVip = null;

        // Removing listeners stops the views from keeping the anonymous listeners, and through
        // them the activity, reachable.
        view7f09042a.setOnClickListener(null);
        view7f09042a = null;
        view7f0901bc.setOnClickListener(null);
        view7f0901bc = null;
        view7f0901d0.setOnClickListener(null);
        view7f0901d0 = null;
        view7f0901b9.setOnClickListener(null);
        view7f0901b9 = null;
        view7f0901c8.setOnClickListener(null);
        view7f0901c8 = null;
        view7f0901cd.setOnClickListener(null);
        view7f0901cd = null;
        view7f09013d.setOnClickListener(null);
        view7f09013d = null;
    }
}
