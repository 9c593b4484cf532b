/*
 * ButterKnife binding for PrivacyTipsDialog. The constructor finds each required view in the
 * inflated layout, assigns it to the dialog's annotated fields, and wires debounced click
 * listeners on the submit and cancel views to the dialog's submit() and cancel(). It keeps those
 * two views so unbind can detach their listeners. unbind clears every bound field, and it throws
 * on a second call.
 */
package com.dalsavel.reader.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class PrivacyTipsDialog_ViewBinding implements Unbinder {
  private PrivacyTipsDialog target;

  private View submitView;

  private View cancelView;

  @UiThread
  public PrivacyTipsDialog_ViewBinding(final PrivacyTipsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field in the message, so a layout
    // without any of these views fails at bind time.
    target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_km_red_gift, "field 'mViewShade'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.network_tips_textview, "field 'tips'", TextView.class);
    target.tipsTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tipsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", KMMainButton.class);
    submitView = view;
    // Debounced, so a quick repeated tap does not call submit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.view_dialog_km_framelayout = Utils.findRequiredViewAsType(source, R.id.view_dialog_km_framelayout, "field 'view_dialog_km_framelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyTipsDialog target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewShade = null;
    target.tips = null;
    target.tipsTitle = null;
    target.submit = null;
    target.cancel = null;
    target.view_dialog_km_framelayout = null;

    // Detaching the listeners stops the views from keeping a reference to the dialog after
    // unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
