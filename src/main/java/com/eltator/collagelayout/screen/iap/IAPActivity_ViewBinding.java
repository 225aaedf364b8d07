/*
 * Binds IAPActivity's annotated fields to views found in the layout and sends clicks on four views
 * to onViewClicked. It keeps those four views so that unbind can detach their listeners.
 * Construction must happen after setContentView, because every lookup requires its view to exist.
 * unbind clears the fields and listeners and can succeed only once.
 */
package com.eltator.collagelayout.screen.iap;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.wiget.CurveLineView;

public class IAPActivity_ViewBinding implements Unbinder {
  private IAPActivity target;

  private View imgCancelView;

  private View txtTermOfUseView;

  private View txtPrivacyPolicyView;

  private View txtHelpView;

  /**
   * Searches from the window's decor view, so the lookups cover the whole content set by
   * setContentView.
   */
  @UiThread
  public IAPActivity_ViewBinding(IAPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IAPActivity_ViewBinding(final IAPActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has a different type. The description
    // string names the field for that error.
    target.layoutMonthly = Utils.findRequiredViewAsType(source, R.id.layout_monthly, "field 'layoutMonthly'", RelativeLayout.class);
    target.layoutLifeTime = Utils.findRequiredViewAsType(source, R.id.layout_life_time, "field 'layoutLifeTime'", RelativeLayout.class);
    target.txtBuyNow = Utils.findRequiredViewAsType(source, R.id.txt_buy_now, "field 'txtBuyNow'", TextView.class);
    target.txtPriceMonthly = Utils.findRequiredViewAsType(source, R.id.txt_price_monthly, "field 'txtPriceMonthly'", TextView.class);
    target.txtPriceLifeTime = Utils.findRequiredViewAsType(source, R.id.txt_price_life_time, "field 'txtPriceLifeTime'", TextView.class);
    target.curveMonthly = Utils.findRequiredViewAsType(source, R.id.curveMonthly, "field 'curveMonthly'", CurveLineView.class);
    target.txtSlogan = Utils.findRequiredViewAsType(source, R.id.txt_slogan, "field 'txtSlogan'", TextView.class);
    target.txtSlogan1 = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtSlogan1'", TextView.class);
    // The local view variable is reused for each lookup. Each click view is also stored in a field
    // so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onViewClicked'");
    imgCancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onViewClicked twice, for example opening the FAQ twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_term_of_use, "method 'onViewClicked'");
    txtTermOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy_policy, "method 'onViewClicked'");
    txtPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help, "method 'onViewClicked'");
    txtHelpView = view;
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
    IAPActivity target = this.target;
    // target is set to null before anything else, so a second call to unbind throws here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMonthly = null;
    target.layoutLifeTime = null;
    target.txtBuyNow = null;
    target.txtPriceMonthly = null;
    target.txtPriceLifeTime = null;
    target.curveMonthly = null;
    target.txtSlogan = null;
    target.txtSlogan1 = null;

    // Removing the listeners means the views no longer hold anonymous listeners that reference the
    // activity.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    txtTermOfUseView.setOnClickListener(null);
    txtTermOfUseView = null;
    txtPrivacyPolicyView.setOnClickListener(null);
    txtPrivacyPolicyView = null;
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;
  }
}
