/*
 * Connects InviteCodesDialog to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the dialog's fields, and attaches debouncing click listeners that call
 * openEnvelope and viewDismiss. unbind reverses this by clearing the fields and listeners, and it
 * may run only once.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.loading.KMFloatingLoadingView;
import com.dalsavel.reader.R;

public class InviteCodesDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private InviteCodesDialog target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0b02d8;

  private View view7f0b02a0;

  @UiThread
  public InviteCodesDialog_ViewBinding(final InviteCodesDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if source has no view with that
    // id.
    target.mEtInviteCodeInput = Utils.findRequiredViewAsType(source, R.id.et_invite_code_input, "field 'mEtInviteCodeInput'", EditText.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KMFloatingLoadingView.class);
    // One lookup fills the mTvOpenEnvelope field and also hosts the openEnvelope click handler.
    view = Utils.findRequiredView(source, R.id.tv_open_envelope, "field 'mTvOpenEnvelope' and method 'openEnvelope'");
    target.mTvOpenEnvelope = Utils.castView(view, R.id.tv_open_envelope, "field 'mTvOpenEnvelope'", TextView.class);
    view7f0b02d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEnvelope();
      }
    });
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_linearlayout, "field 'inputLayout'", LinearLayout.class);
    target.mDialogRedGift = Utils.findRequiredView(source, R.id.view_dialog_km_red_gift, "field 'mDialogRedGift'");
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'viewDismiss'");
    view7f0b02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodesDialog target = this.target;
    // A second unbind throws instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInviteCodeInput = null;
    target.loadingView = null;
    target.mTvOpenEnvelope = null;
    target.inputLayout = null;
    target.mDialogRedGift = null;

    view7f0b02d8.setOnClickListener(null);
    view7f0b02d8 = null;
    view7f0b02a0.setOnClickListener(null);
    view7f0b02a0 = null;
  }
}
