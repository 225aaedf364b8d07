/*
 * Connects FilterFragment's seven view fields to views under an inflated layout, and releases them
 * again. The constructor looks up each id under source and stores the view on the target, so the
 * fragment can use these fields only after construction. unbind nulls the same fields and drops
 * its own reference to the fragment.
 */
package com.eltator.collagelayout.screen.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  /**
   * Each lookup throws with the field's description if its id is missing from source. The typed
   * lookups also fail when the view is not of the given class.
   */
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target.llFilter = Utils.findRequiredView(source, R.id.llFilter, "field 'llFilter'");
    target.imvPreview = Utils.findRequiredViewAsType(source, R.id.imvPreview, "field 'imvPreview'", ImageView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.reFilter = Utils.findRequiredViewAsType(source, R.id.reFilter, "field 'reFilter'", RecyclerView.class);
    target.imvFinal = Utils.findRequiredViewAsType(source, R.id.imvFinal, "field 'imvFinal'", ImageView.class);
    target.imvDoneSticker = Utils.findRequiredView(source, R.id.imvDoneSticker, "field 'imvDoneSticker'");
    target.sbAlpha = Utils.findRequiredViewAsType(source, R.id.sbAlpha, "field 'sbAlpha'", SeekBar.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFilter = null;
    target.imvPreview = null;
    target.root = null;
    target.reFilter = null;
    target.imvFinal = null;
    target.imvDoneSticker = null;
    target.sbAlpha = null;
  }
}
