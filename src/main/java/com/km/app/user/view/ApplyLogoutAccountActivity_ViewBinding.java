/*
 * 注销账号申请 binding, adding one step to the phone screen's binding: the confirm button calls
 * onConfirmClicked through a debouncing listener. unbind first clears this level's listener, then
 * calls the parent's unbind, and it throws if called twice.
 */
package com.km.app.user.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

/**
 * des:注销账号申请
 */
public class ApplyLogoutAccountActivity_ViewBinding extends PhoneActivity_ViewBinding {
  private ApplyLogoutAccountActivity target;

  private View view2131296623;

  @UiThread
  public ApplyLogoutAccountActivity_ViewBinding(ApplyLogoutAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLogoutAccountActivity_ViewBinding(final ApplyLogoutAccountActivity target, View source) {
    // The parent binds the shared phone-screen fields first, then this level adds its handler.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onConfirmClicked'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // This level's own guard, checked before the parent's, against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131296623.setOnClickListener(null);
    view2131296623 = null;

    // Called last, so the parent clears its own fields after this level's listener is gone.
    super.unbind();
  }
}
