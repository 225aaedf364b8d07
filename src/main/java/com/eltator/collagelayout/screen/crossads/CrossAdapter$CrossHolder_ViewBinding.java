/*
 * Binds a CrossAdapter.CrossHolder to its item view with ButterKnife helpers. The constructor
 * looks up each required view by id, fails if one is absent, and casts it into the holder's
 * fields. It also routes install-button clicks to onViewClicked. unbind reverses this and can run
 * only once per binding.
 */
package com.eltator.collagelayout.screen.crossads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class CrossAdapter$CrossHolder_ViewBinding implements Unbinder {
  private CrossAdapter.CrossHolder target;

  /**
   * Kept so that unbind can detach the click listener after the holder's fields are cleared.
   */
  private View viewBtnInstall;

  @UiThread
  public CrossAdapter$CrossHolder_ViewBinding(final CrossAdapter.CrossHolder target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the view is missing or has the wrong
    // type.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.screen1 = Utils.findRequiredViewAsType(source, R.id.screen1, "field 'screen1'", ImageView.class);
    target.screen2 = Utils.findRequiredViewAsType(source, R.id.screen2, "field 'screen2'", ImageView.class);
    target.screen3 = Utils.findRequiredViewAsType(source, R.id.screen3, "field 'screen3'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_install, "field 'btnInstall' and method 'onViewClicked'");
    target.btnInstall = Utils.castView(view, R.id.btn_install, "field 'btnInstall'", TextView.class);
    viewBtnInstall = view;
    // The debouncing listener drops repeated clicks in quick succession, so one tap triggers only
    // one store launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CrossAdapter.CrossHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.txtContent = null;
    target.screen1 = null;
    target.screen2 = null;
    target.screen3 = null;
    target.imgIcon = null;
    target.btnInstall = null;

    viewBtnInstall.setOnClickListener(null);
    viewBtnInstall = null;
  }
}
