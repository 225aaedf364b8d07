/*
 * Fills the six bound view fields of StickerChildFragment from the inflated view by id, and sets
 * them back to null on unbind.
 */
package com.eltator.collagelayout.screen.sticker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.wiget.TopCropImageView;

public class StickerChildFragment_ViewBinding implements Unbinder {
  private StickerChildFragment target;

  public StickerChildFragment_ViewBinding(StickerChildFragment target, View source) {
    this.target = target;

    // The required-view lookups throw when an id is missing from the layout, so a layout change
    // fails at bind time rather than later with a null field.
    target.reChildSticker = Utils.findRequiredViewAsType(source, R.id.reChildSticker, "field 'reChildSticker'", RecyclerView.class);
    target.llMaskDownload = Utils.findRequiredView(source, R.id.llMaskDownload, "field 'llMaskDownload'");
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.imvCover = Utils.findRequiredViewAsType(source, R.id.imvCover, "field 'imvCover'", TopCropImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.tvPro = Utils.findRequiredView(source, R.id.tvPro, "field 'tvPro'");
  }

  @Override
  public void unbind() {
    StickerChildFragment target = this.target;
    // unbind works once: target is set to null before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reChildSticker = null;
    target.llMaskDownload = null;
    target.tvDownload = null;
    target.imvCover = null;
    target.refresh = null;
    target.tvPro = null;
  }
}
