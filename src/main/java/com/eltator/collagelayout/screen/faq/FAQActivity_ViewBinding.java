/*
 * Links FAQActivity's layout_feedback view to its onViewClicked method through a debouncing click
 * listener, and removes that link on unbind.
 */
package com.eltator.collagelayout.screen.faq;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  private View view7f0901b9;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    // Searches the window's whole decor view for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no layout_feedback view, and names the bound method in the message.
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onViewClicked'");
    view7f0901b9 = view;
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
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901b9.setOnClickListener(null);
    view7f0901b9 = null;
  }
}
