/*
 * Connects FilterOnlineDetailsFragment's four view fields to views under an inflated layout, and
 * unbind releases them. The fragment may touch those fields only between construction and unbind.
 */
package com.eltator.collagelayout.screen.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class FilterOnlineDetailsFragment_ViewBinding implements Unbinder {
  private FilterOnlineDetailsFragment target;

  /**
   * Each required lookup throws with the field's description if its id is missing or the view has
   * the wrong class.
   */
  public FilterOnlineDetailsFragment_ViewBinding(FilterOnlineDetailsFragment target,
      View source) {
    this.target = target;

    target.imvThumb = Utils.findRequiredViewAsType(source, R.id.imvThumb, "field 'imvThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.reFilter = Utils.findRequiredViewAsType(source, R.id.reFilter, "field 'reFilter'", RecyclerView.class);
    target.tvDownload = Utils.findRequiredView(source, R.id.tvDownload, "field 'tvDownload'");
  }

  @Override
  public void unbind() {
    FilterOnlineDetailsFragment target = this.target;
    // A second unbind throws because target is already null. The local copy lets the fields be
    // cleared after the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvThumb = null;
    target.tvName = null;
    target.reFilter = null;
    target.tvDownload = null;
  }
}
