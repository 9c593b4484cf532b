/*
 * Binds the login screen's views to LoginActivity fields and sends their clicks to its handler
 * methods, then undoes both in unbind. The two-argument constructor does all the work. Each lookup
 * searches the given root view and stores the result on the activity. Each clickable view is also
 * kept in one of view1 to view10, so unbind can later detach its listener. unbind may run only
 * once after construction: it clears the activity's fields first, then the listeners.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value here is how a second
   * unbind call is detected.
   */
  private LoginActivity target;

  /**
   * view1 through view10 hold the clickable views in binding order, so unbind removes exactly the
   * listeners installed here; view8 to view10 have no matching field on the activity.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every bound ID must be somewhere in the
    // activity's current content; ButterKnife's findRequired helpers make binding fail on a
    // missing ID instead of leaving a null field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mTVSlogan = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTVSlogan'", TextView.class);
    View view;
    // The description names both the field and the method, so a failure message shows what
    // depended on the missing view; findRequiredView fetches the view once and castView then
    // checks its type for the field.
    view = Utils.findRequiredView(source, R.id.login_msg_btn, "field 'mButtonPhoneLogin' and method 'clickPhoneLogin'");
    target.mButtonPhoneLogin = Utils.castView(view, R.id.login_msg_btn, "field 'mButtonPhoneLogin'", KMMainButton.class);
    view1 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a fast double tap calls clickPhoneLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPhoneLogin();
      }
    });
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.login_msg_phone_et, "field 'mEditTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_msg_phone_vercode, "field 'mTVSendVercode' and method 'sendVerifyCode'");
    target.mTVSendVercode = Utils.castView(view, R.id.tv_login_msg_phone_vercode, "field 'mTVSendVercode'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendVerifyCode();
      }
    });
    target.mEditTextVercode = Utils.findRequiredViewAsType(source, R.id.login_msg_vercode_et, "field 'mEditTextVercode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_app_privacy_policy, "field 'mTVPrivacyPolicy' and method 'showPrivacyPolicy'");
    target.mTVPrivacyPolicy = Utils.castView(view, R.id.tv_app_privacy_policy, "field 'mTVPrivacyPolicy'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_user_policy, "field 'mTVUserPolicy' and method 'showUserPolicy'");
    target.mTVUserPolicy = Utils.castView(view, R.id.tv_app_user_policy, "field 'mTVUserPolicy'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showUserPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_msg_phone_clear, "field 'mPhoneClear' and method 'clearPhone'");
    target.mPhoneClear = Utils.castView(view, R.id.login_msg_phone_clear, "field 'mPhoneClear'", ImageView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_msg_captcha_clear, "field 'mCaptchaClear' and method 'clearCaptcha'");
    target.mCaptchaClear = Utils.castView(view, R.id.login_msg_captcha_clear, "field 'mCaptchaClear'", ImageView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearCaptcha();
      }
    });
    target.mWechatLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_sub_wechat_login, "field 'mWechatLoginLayout'", RelativeLayout.class);
    target.mPhoneLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_sub_phone_login, "field 'mPhoneLoginLayout'", RelativeLayout.class);
    target.mWechatLoginTextView = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'mWechatLoginTextView'", TextView.class);
    target.mLoginEarning = Utils.findRequiredViewAsType(source, R.id.tv_login_earning, "field 'mLoginEarning'", TextView.class);
    target.mLoginSlogan = Utils.findRequiredViewAsType(source, R.id.tv_login_slogan, "field 'mLoginSlogan'", TextView.class);
    // This view and iv_app_user_policy_start both call policySelect, so tapping either one toggles
    // through the same handler; only this one is also kept in a field.
    view = Utils.findRequiredView(source, R.id.iv_app_user_policy_select, "field 'mPolicySelectIv' and method 'policySelect'");
    target.mPolicySelectIv = Utils.castView(view, R.id.iv_app_user_policy_select, "field 'mPolicySelectIv'", ImageView.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.policySelect();
      }
    });
    target.mPolicyPhoneSelectIv = Utils.findRequiredViewAsType(source, R.id.iv_app_phone_user_policy_select, "field 'mPolicyPhoneSelectIv'", ImageView.class);
    target.tvWechatLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login_tips, "field 'tvWechatLoginTips'", TextView.class);
    target.tvWechatLoginSubTips = Utils.findRequiredViewAsType(source, R.id.tv_wechat_user_lite, "field 'tvWechatLoginSubTips'", TextView.class);
    target.tvPhoneLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_phone_login_tips, "field 'tvPhoneLoginTips'", TextView.class);
    target.tvPhoneSubTips = Utils.findRequiredViewAsType(source, R.id.tv_phone_user_lite, "field 'tvPhoneSubTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_app_user_policy_start, "method 'policySelect'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.policySelect();
      }
    });
    // Like view8, this view and the next one are bound only for a click, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.rl_parent_wechat_login, "method 'clickWeixinLogin'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The call is virtual, so when target is a SubLoginActivity its overriding
        // clickWeixinLogin runs here; the same holds for showPrivacyPolicy and showUserPolicy
        // above.
        target.clickWeixinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_phone_login, "method 'jumpPhoneLogin'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jumpPhoneLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything is cleared, so a second unbind
    // throws IllegalStateException instead of clearing twice.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops its reference to the view, so code that reads these fields
    // after unbind sees null.
    target.mTVSlogan = null;
    target.mButtonPhoneLogin = null;
    target.mEditTextPhone = null;
    target.mTVSendVercode = null;
    target.mEditTextVercode = null;
    target.mTVPrivacyPolicy = null;
    target.mTVUserPolicy = null;
    target.mPhoneClear = null;
    target.mCaptchaClear = null;
    target.mWechatLoginLayout = null;
    target.mPhoneLoginLayout = null;
    target.mWechatLoginTextView = null;
    target.mLoginEarning = null;
    target.mLoginSlogan = null;
    target.mPolicySelectIv = null;
    target.mPolicyPhoneSelectIv = null;
    target.tvWechatLoginTips = null;
    target.tvWechatLoginSubTips = null;
    target.tvPhoneLoginTips = null;
    target.tvPhoneSubTips = null;

    // Removing each listener also drops that listener's captured reference to the activity, held
    // through the final target parameter.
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
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
  }
}
