/*
 * Attaches FontFragment's eight view fields to the matching views under an inflated layout, and
 * unbind detaches them. The fragment's listeners and searches read these fields, so they can run
 * only between construction and unbind.
 */
package com.eltator.collagelayout.screen.font;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class FontFragment_ViewBinding implements Unbinder {
  private FontFragment target;

  /**
   * Each required lookup throws with the field's description if its id is missing. The typed
   * lookups also check the view's class, so a layout without one of these views fails here and not
   * later.
   */
  public FontFragment_ViewBinding(FontFragment target, View source) {
    this.target = target;

    target.reFont = Utils.findRequiredViewAsType(source, R.id.reFont, "field 'reFont'", RecyclerView.class);
    target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
    target.imvSearch = Utils.findRequiredView(source, R.id.imvSearch, "field 'imvSearch'");
    target.tvTitle = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.spCategories = Utils.findRequiredViewAsType(source, R.id.spCategories, "field 'spCategories'", Spinner.class);
    target.spLanguage = Utils.findRequiredViewAsType(source, R.id.spLanguage, "field 'spLanguage'", Spinner.class);
  }

  @Override
  public void unbind() {
    FontFragment target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reFont = null;
    target.imvBack = null;
    target.imvSearch = null;
    target.tvTitle = null;
    target.edSearch = null;
    target.empty = null;
    target.spCategories = null;
    target.spLanguage = null;
  }
}
