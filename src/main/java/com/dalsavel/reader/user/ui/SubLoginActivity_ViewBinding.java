/*
 * Extends the login binding for SubLoginActivity. The superclass constructor first binds every
 * LoginActivity view, then five more views from the phone layout get click listeners with no
 * fields. Unbinding releases this class's listeners and then calls the parent's unbind, which
 * clears the inherited fields and listeners.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SubLoginActivity_ViewBinding extends LoginActivity_ViewBinding {
  /**
   * Kept apart from the parent's private target, so each class detects a repeated unbind through
   * its own field.
   */
  private SubLoginActivity target;

  /**
   * These are separate from the parent's private view fields of the same names; the two sets are
   * independent.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public SubLoginActivity_ViewBinding(SubLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubLoginActivity_ViewBinding(final SubLoginActivity target, View source) {
    // Runs first, so a view ID the parent requires that is missing from the layout fails binding
    // before any listener below is added.
    super(target, source);

    this.target = target;

    View view;
    // This view and iv_app_phone_user_policy_start both toggle the phone-policy checkbox through
    // phonePolicySelect.
    view = Utils.findRequiredView(source, R.id.iv_app_phone_user_policy_select, "method 'phonePolicySelect'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.phonePolicySelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_phone_user_policy_start, "method 'phonePolicySelect'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.phonePolicySelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_weixin, "method 'clickWeixinLogin'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickWeixinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_phone_user_policy, "method 'showUserPolicy'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showUserPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_phone_privacy_policy, "method 'showPrivacyPolicy'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;

    // Called last, so the parent clears the LoginActivity fields and its ten listeners after this
    // class has released its five.
    super.unbind();
  }
}
