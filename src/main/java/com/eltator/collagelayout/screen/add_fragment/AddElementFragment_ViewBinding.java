/*
 * Binds AddElementFragment's view fields to views in an inflated layout and clears them again,
 * following ButterKnife's Unbinder contract. The constructor finds each field's view by resource
 * id in the source view and assigns it straight onto the fragment, so those fields cannot be
 * private. unbind nulls the same fields and drops the target. The constructor must run after the
 * layout exists and before the fragment uses its views, and unbind may run only once.
 */
package com.eltator.collagelayout.screen.add_fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class AddElementFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private AddElementFragment target;

  /**
   * Utils.findRequiredView throws IllegalStateException, naming the field from the description
   * string, when an id is missing from source. A layout that lacks any of these views therefore
   * fails here rather than later. findRequiredViewAsType also casts the view to the given class
   * and fails if the type does not match.
   */
  public AddElementFragment_ViewBinding(AddElementFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.reFrame = Utils.findRequiredViewAsType(source, R.id.reFrame, "field 'reFrame'", RecyclerView.class);
    target.reTemplate = Utils.findRequiredViewAsType(source, R.id.reTemplate, "field 'reTemplate'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rePixa = Utils.findRequiredViewAsType(source, R.id.rePixa, "field 'rePixa'", RecyclerView.class);
    target.edPixa = Utils.findRequiredViewAsType(source, R.id.edPixa, "field 'edPixa'", EditText.class);
    target.llImageType = Utils.findRequiredView(source, R.id.llImageType, "field 'llImageType'");
    target.imvSetting = Utils.findRequiredView(source, R.id.imvSetting, "field 'imvSetting'");
    target.llTypeImage = Utils.findRequiredView(source, R.id.llTypeImage, "field 'llTypeImage'");
    target.outsidePopup = Utils.findRequiredView(source, R.id.outsidePopup, "field 'outsidePopup'");
    target.tvTypePhoto = Utils.findRequiredView(source, R.id.tvTypePhoto, "field 'tvTypePhoto'");
    target.tvTypeVector = Utils.findRequiredView(source, R.id.tvTypeVector, "field 'tvTypeVector'");
    target.tvCurrentType = Utils.findRequiredViewAsType(source, R.id.tvCurrentType, "field 'tvCurrentType'", TextView.class);
    // The layout id llPixaAndGallery is bound to the field llPixaAndPhoto, so renaming either side
    // must keep this pairing.
    target.llPixaAndPhoto = Utils.findRequiredView(source, R.id.llPixaAndGallery, "field 'llPixaAndPhoto'");
    target.llToggle = Utils.findRequiredView(source, R.id.llToggle, "field 'llToggle'");
    target.llInputPixa = Utils.findRequiredView(source, R.id.llInputPixa, "field 'llInputPixa'");
    target.rePhotos = Utils.findRequiredViewAsType(source, R.id.rePhotos, "field 'rePhotos'", RecyclerView.class);
    target.imvToggle = Utils.findRequiredViewAsType(source, R.id.imvToggle, "field 'imvToggle'", ImageView.class);
    target.tvToggle = Utils.findRequiredViewAsType(source, R.id.tvToggle, "field 'tvToggle'", TextView.class);
    target.llCurrentAlbum = Utils.findRequiredView(source, R.id.llCurrentAlbum, "field 'llCurrentAlbum'");
    target.llAlbum = Utils.findRequiredView(source, R.id.llAlbum, "field 'llAlbum'");
    target.reAlbum = Utils.findRequiredViewAsType(source, R.id.reAlbum, "field 'reAlbum'", RecyclerView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    target.imvDrop = Utils.findRequiredView(source, R.id.imvDrop, "field 'imvDrop'");
    target.llSuggest = Utils.findRequiredView(source, R.id.llSuggest, "field 'llSuggest'");
    target.reSuggest = Utils.findRequiredViewAsType(source, R.id.reSuggest, "field 'reSuggest'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first; a second call finds null and throws.
    AddElementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once every field is nulled the fragment no longer refers to these views, and any later use
    // of them through these fields throws NullPointerException.
    target.container = null;
    target.reFrame = null;
    target.reTemplate = null;
    target.tvTitle = null;
    target.rePixa = null;
    target.edPixa = null;
    target.llImageType = null;
    target.imvSetting = null;
    target.llTypeImage = null;
    target.outsidePopup = null;
    target.tvTypePhoto = null;
    target.tvTypeVector = null;
    target.tvCurrentType = null;
    target.llPixaAndPhoto = null;
    target.llToggle = null;
    target.llInputPixa = null;
    target.rePhotos = null;
    target.imvToggle = null;
    target.tvToggle = null;
    target.llCurrentAlbum = null;
    target.llAlbum = null;
    target.reAlbum = null;
    target.tvAlbum = null;
    target.imvDrop = null;
    target.llSuggest = null;
    target.reSuggest = null;
  }
}
