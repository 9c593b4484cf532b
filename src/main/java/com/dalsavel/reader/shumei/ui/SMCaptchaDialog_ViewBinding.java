/*
 * Wires an SMCaptchaDialog to its layout: the constructor finds three required views by id,
 * assigns them to the dialog's fields and attaches debouncing click listeners that call onClickBg,
 * closeDialog and reloadCaptchaView. unbind reverses this by nulling the fields and detaching the
 * listeners, and can succeed only once per binding.
 */
package com.dalsavel.reader.shumei.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SMCaptchaDialog_ViewBinding implements Unbinder {
  private SMCaptchaDialog target;

  private View bgClickView;
  private View closeDialogView;
  private View changeCaptchaView;

  @UiThread
  public SMCaptchaDialog_ViewBinding(final SMCaptchaDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.view_shu_mei_captcha_bg, "field 'mDialogViewBg' and method 'onClickBg'");
    target.mDialogViewBg = view;
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBg();
      }
    });
    // The typed lookup also checks the view's class, so the layout must hold a TextView and an
    // SMCaptchaView at these ids.
    target.mTVCaptchaState = Utils.findRequiredViewAsType(source, R.id.tv_captcha_state, "field 'mTVCaptchaState'", TextView.class);
    target.mSMCaptchaView = Utils.findRequiredViewAsType(source, R.id.shumei_sm_captcha_view, "field 'mSMCaptchaView'", SMCaptchaView.class);
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'closeDialog'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_captcha, "method 'reloadCaptchaView'");
    changeCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.reloadCaptchaView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMCaptchaDialog target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogViewBg = null;
    target.mTVCaptchaState = null;
    target.mSMCaptchaView = null;

    // The saved view references let listeners be removed even though the close and change views
    // are not kept on the dialog.
    bgClickView.setOnClickListener(null);
    bgClickView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    changeCaptchaView.setOnClickListener(null);
    changeCaptchaView = null;
  }
}
