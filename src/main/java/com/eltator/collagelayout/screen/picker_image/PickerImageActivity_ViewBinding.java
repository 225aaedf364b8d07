/*
 * Looks up each view of the picker layout by id, assigns it to the matching field of
 * PickerImageActivity, and clears those fields again on unbind.
 */
package com.eltator.collagelayout.screen.picker_image;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class PickerImageActivity_ViewBinding implements Unbinder {
  private PickerImageActivity target;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  public PickerImageActivity_ViewBinding(PickerImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickerImageActivity_ViewBinding(PickerImageActivity target, View source) {
    this.target = target;

    // The required lookups throw when an id is absent; the AsType forms also cast to the given
    // class.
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
  }

  @Override
  public void unbind() {
    PickerImageActivity target = this.target;
    // unbind may run once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views.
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
  }
}
