/*
 * Binds CrossNewActivity's views with ButterKnife helpers. It assigns the recycler view and the
 * two ad-choice views to fields and sends clicks on those two views and on the back button to
 * onViewClicked, with the clicked view as argument. The one-argument constructor uses the window's
 * decor view as the lookup root. unbind clears the fields and click listeners, and a second call
 * throws.
 */
package com.eltator.collagelayout.screen.crossads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class CrossNewActivity_ViewBinding implements Unbinder {
  private CrossNewActivity target;

  /**
   * The bound views are kept here so that unbind can remove their listeners. The back button has
   * no field on the activity, so it is held only here.
   */
  private View viewImgAdchoice, viewTxtAdchoice, viewImgBack;

  @UiThread
  public CrossNewActivity_ViewBinding(CrossNewActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrossNewActivity_ViewBinding(final CrossNewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewCross = Utils.findRequiredViewAsType(source, R.id.recycler_cross, "field 'recyclerViewCross'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_adchoice, "field 'imgAdchoice' and method 'onViewClicked'");
    target.imgAdchoice = Utils.castView(view, R.id.img_adchoice, "field 'imgAdchoice'", ImageView.class);
    viewImgAdchoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, because onViewClicked switches on its id to choose
        // the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_adchoice, "field 'txtAdchoice' and method 'onViewClicked'");
    target.txtAdchoice = Utils.castView(view, R.id.txt_adchoice, "field 'txtAdchoice'", TextView.class);
    viewTxtAdchoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for clicks only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CrossNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails at the check above and never touches the
    // already-cleared views.
    this.target = null;

    target.recyclerViewCross = null;
    target.imgAdchoice = null;
    target.txtAdchoice = null;

    viewImgAdchoice.setOnClickListener(null);
    viewImgAdchoice = null;
    viewTxtAdchoice.setOnClickListener(null);
    viewTxtAdchoice = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
