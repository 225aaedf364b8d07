/*
 * Connects a UtilAdsCrossNative instance to the views under a source view. The constructor looks
 * up each required id and casts it into the target's field. For the six clickable views, it also
 * installs a listener that forwards to target.onViewClicked. References to those clickable views
 * are kept so that unbind can detach their listeners and clear every field. The binding is single
 * use: construct it once, then call unbind at most once.
 */
package com.eltator.collagelayout.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class UtilAdsCrossNative_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private UtilAdsCrossNative target;

  /**
   * Only views that received a click listener are remembered, so unbind can remove exactly those
   * listeners.
   */
  private View viewImgIcon;
  private View viewScreen1;
  private View viewScreen2;
  private View viewScreen3;
  private View viewImgAdchoice;
  private View viewBtnInstall;

  public UtilAdsCrossNative_ViewBinding(final UtilAdsCrossNative target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, and
    // castView throws when the view is not of the requested class, so a layout change breaks
    // binding here at construction rather than later.
    view = Utils.findRequiredView(source, R.id.img_icon_app, "field 'imgIcon' and method 'onViewClicked'");
    target.imgIcon = Utils.castView(view, R.id.img_icon_app, "field 'imgIcon'", ImageView.class);
    viewImgIcon = view;
    // The debouncing listener drops rapid repeated clicks before calling doClick; all six
    // clickable views share onViewClicked, which has to tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Text views get no listener, so they are found and cast in one step and are not stored for
    // unbind.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen1, "field 'screen1' and method 'onViewClicked'");
    target.screen1 = Utils.castView(view, R.id.screen1, "field 'screen1'", ImageView.class);
    viewScreen1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen2, "field 'screen2' and method 'onViewClicked'");
    target.screen2 = Utils.castView(view, R.id.screen2, "field 'screen2'", ImageView.class);
    viewScreen2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen3, "field 'screen3' and method 'onViewClicked'");
    target.screen3 = Utils.castView(view, R.id.screen3, "field 'screen3'", ImageView.class);
    viewScreen3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_adchoice, "field 'imgAdchoice' and method 'onViewClicked'");
    target.imgAdchoice = Utils.castView(view, R.id.img_adchoice, "field 'imgAdchoice'", ImageView.class);
    viewImgAdchoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install, "field 'btnInstall' and method 'onViewClicked'");
    target.btnInstall = Utils.castView(view, R.id.btn_install, "field 'btnInstall'", Button.class);
    viewBtnInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UtilAdsCrossNative target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtName = null;
    target.screen1 = null;
    target.screen2 = null;
    target.screen3 = null;
    target.txtDescription = null;
    target.imgAdchoice = null;
    target.btnInstall = null;

    // The listeners capture target, so removing them lets the target be released even if the views
    // outlive it.
    viewImgIcon.setOnClickListener(null);
    viewImgIcon = null;
    viewScreen1.setOnClickListener(null);
    viewScreen1 = null;
    viewScreen2.setOnClickListener(null);
    viewScreen2 = null;
    viewScreen3.setOnClickListener(null);
    viewScreen3 = null;
    viewImgAdchoice.setOnClickListener(null);
    viewImgAdchoice = null;
    viewBtnInstall.setOnClickListener(null);
    viewBtnInstall = null;
  }
}
