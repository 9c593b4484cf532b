/*
 * Connects LoginPolicyDialog to its layout. The constructor finds each required view and assigns
 * the dialog's fields. It sends clicks on the left and right buttons through debouncing listeners
 * to onViewClick, passing the tapped view so the handler can switch on its id. unbind clears those
 * fields and listeners, and throws if it is called again.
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

public class LoginPolicyDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private LoginPolicyDialog target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View view7f0b0294;

  private View view7f0b0295;

  @UiThread
  public LoginPolicyDialog_ViewBinding(final LoginPolicyDialog target, View source) {
    this.target = target;

    View view;
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_title_tv, "field 'mTVTitle'", TextView.class);
    target.mTVContent = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_content_tv, "field 'mTVContent'", TextView.class);
    target.mLLBackground = Utils.findRequiredView(source, R.id.ll_dialog_normal_view_bg, "field 'mLLBackground'");
    // This lookup fills mTVLeft and also registers onViewClick; a missing id fails with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft' and method 'onViewClick'");
    target.mTVLeft = Utils.castView(view, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft'", TextView.class);
    view7f0b0294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight' and method 'onViewClick'");
    target.mTVRight = Utils.castView(view, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight'", TextView.class);
    view7f0b0295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mVerticalLine = Utils.findRequiredView(source, R.id.common_ui_dialog_vertical_line, "field 'mVerticalLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPolicyDialog target = this.target;
    // A repeated unbind throws rather than working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVTitle = null;
    target.mTVContent = null;
    target.mLLBackground = null;
    target.mTVLeft = null;
    target.mTVRight = null;
    target.mVerticalLine = null;

    view7f0b0294.setOnClickListener(null);
    view7f0b0294 = null;
    view7f0b0295.setOnClickListener(null);
    view7f0b0295 = null;
  }
}
