/*
 * Assigns PosterActivity's view fields from the inflated layout and clears them again on unbind.
 * ButterKnife.bind(activity) uses the one-argument constructor, which searches the window's decor
 * view.
 */
package com.eltator.collagelayout.screen.poster;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  public PosterActivity_ViewBinding(PosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosterActivity_ViewBinding(PosterActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view id is not found, and the typed
    // lookups also check the view's class.
    target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
    target.rePoster = Utils.findRequiredViewAsType(source, R.id.rePoster, "field 'rePoster'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.spinnerCount = Utils.findRequiredViewAsType(source, R.id.spinnerCount, "field 'spinnerCount'", Spinner.class);
    target.layoutContainAd = Utils.findRequiredViewAsType(source, R.id.layout_contain_ad, "field 'layoutContainAd'", RelativeLayout.class);
    target.layoutAdsAdaptive = Utils.findRequiredViewAsType(source, R.id.layout_ads_adaptive, "field 'layoutAdsAdaptive'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PosterActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.imvBack = null;
    target.rePoster = null;
    target.empty = null;
    target.spinnerCount = null;
    target.layoutContainAd = null;
    target.layoutAdsAdaptive = null;
  }
}
