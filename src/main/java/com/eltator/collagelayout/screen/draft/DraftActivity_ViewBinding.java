/*
 * Finds each of DraftActivity's bound views by resource id, assigns it to the matching field, and
 * clears those fields again on unbind.
 */
package com.eltator.collagelayout.screen.draft;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class DraftActivity_ViewBinding implements Unbinder {
  private DraftActivity target;

  public DraftActivity_ViewBinding(DraftActivity target) {
    // With no source view given, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DraftActivity_ViewBinding(DraftActivity target, View source) {
    this.target = target;

    // The "required" lookups fail with an error naming the field if the id is missing from the
    // layout.
    target.reDraft = Utils.findRequiredViewAsType(source, R.id.reDraft, "field 'reDraft'", RecyclerView.class);
    target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.llDraft = Utils.findRequiredView(source, R.id.llDraft, "field 'llDraft'");
    target.llMyCollage = Utils.findRequiredView(source, R.id.llMyCollage, "field 'llMyCollage'");
    // The view id rePhotos is stored in the field rePhoto.
    target.rePhoto = Utils.findRequiredViewAsType(source, R.id.rePhotos, "field 'rePhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DraftActivity target = this.target;
    // A second unbind call fails because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reDraft = null;
    target.imvBack = null;
    target.empty = null;
    target.llDraft = null;
    target.llMyCollage = null;
    target.rePhoto = null;
  }
}
