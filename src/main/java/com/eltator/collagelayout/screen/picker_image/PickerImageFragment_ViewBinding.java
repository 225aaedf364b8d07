/*
 * Looks up each view of the picker layout by id and assigns it to PickerImageFragment, including
 * the title, album panel and ad view that the activity binding does not use, then clears them on
 * unbind.
 */
package com.eltator.collagelayout.screen.picker_image;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class PickerImageFragment_ViewBinding implements Unbinder {
  private PickerImageFragment target;

  /**
   * The source is the fragment's root view, passed in when the fragment binds in onViewCreated.
   */
  public PickerImageFragment_ViewBinding(PickerImageFragment target, View source) {
    this.target = target;

    target.rePhotos = Utils.findRequiredViewAsType(source, R.id.rePhotos, "field 'rePhotos'", RecyclerView.class);
    target.reSelect = Utils.findRequiredViewAsType(source, R.id.reSelect, "field 'reSelect'", RecyclerView.class);
    target.tvStart = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart'");
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    target.reAlbum = Utils.findRequiredViewAsType(source, R.id.reAlbum, "field 'reAlbum'", RecyclerView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.llHead = Utils.findRequiredView(source, R.id.llHead, "field 'llHead'");
    target.imvDrop = Utils.findRequiredView(source, R.id.imvDrop, "field 'imvDrop'");
    // The layout must also contain txt_select_photo, llAlbum and view_ad, or binding throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_select_photo, "field 'tvTitle'", TextView.class);
    target.llAlbum = Utils.findRequiredView(source, R.id.llAlbum, "field 'llAlbum'");
    target.viewAd = Utils.findRequiredView(source, R.id.view_ad, "field 'viewAd'");
  }

  @Override
  public void unbind() {
    PickerImageFragment target = this.target;
    // unbind may run once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on views that outlive it.
    target.rePhotos = null;
    target.reSelect = null;
    target.tvStart = null;
    target.tvCount = null;
    target.imvBack = null;
    target.tvAlbum = null;
    target.reAlbum = null;
    target.progress = null;
    target.llHead = null;
    target.imvDrop = null;
    target.tvTitle = null;
    target.llAlbum = null;
    target.viewAd = null;
  }
}
