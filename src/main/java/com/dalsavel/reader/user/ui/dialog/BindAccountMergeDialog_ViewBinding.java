/*
 * Connects BindAccountMergeDialog to its inflated layout. The constructor looks up each id in
 * source, stores the two text views in the dialog's fields and installs debouncing click listeners
 * that call the dialog's handlers. It keeps the three clicked views so unbind can detach their
 * listeners. unbind works once; a second call throws IllegalStateException. After it, the dialog's
 * fields are null and no listener remains.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BindAccountMergeDialog_ViewBinding implements Unbinder {
  private BindAccountMergeDialog target;

  private View viewConfirmBind;

  private View viewCancel;

  private View viewDialogBg;

  @UiThread
  public BindAccountMergeDialog_ViewBinding(BindAccountMergeDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is absent from source, so a layout missing any of
    // these views fails here rather than at first use.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_merge_account_content, "field 'contentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_bind_btn, "field 'confirmBindTextView' and method 'onConfirmClicked'");
    target.confirmBindTextView = Utils.castView(view, R.id.tv_confirm_bind_btn, "field 'confirmBindTextView'", TextView.class);
    viewConfirmBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dialog_normal_view_bg, "method 'onBgClicked'");
    viewDialogBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountMergeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.confirmBindTextView = null;

    // Listeners are detached from the stored views because each one holds a reference to the
    // dialog.
    viewConfirmBind.setOnClickListener(null);
    viewConfirmBind = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDialogBg.setOnClickListener(null);
    viewDialogBg = null;
  }
}
