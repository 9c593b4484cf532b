/*
 * Binds BindPhoneActivity's views and clicks for ButterKnife. The constructor looks up each id in
 * the source view, assigns it to the activity's field, and wires the four clickable views to
 * clearPhoneNumber, clearCaptcha, sendVercode and bindPhone. unbind undoes all of this and can run
 * only once.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private BindPhoneActivity target;

  /**
   * This field and the next three keep the clickable views so unbind can detach their listeners.
   */
  private View phoneClearView;

  private View captchaClearView;

  private View sendVercodeView;

  private View bindButtonView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With only the activity given, its window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup throws, naming the described field, when the id is absent or the view
    // has the wrong type.
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'mEditTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_phone_number_clear, "field 'mPhoneClear' and method 'clearPhoneNumber'");
    // The view found by id is cast and stored as the field, and the same view gets the click
    // listener.
    target.mPhoneClear = Utils.castView(view, R.id.img_phone_number_clear, "field 'mPhoneClear'", ImageView.class);
    phoneClearView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_msg_captcha_clear, "field 'mCaptchaClear' and method 'clearCaptcha'");
    target.mCaptchaClear = Utils.castView(view, R.id.login_msg_captcha_clear, "field 'mCaptchaClear'", ImageView.class);
    captchaClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearCaptcha();
      }
    });
    target.mEditTextVercode = Utils.findRequiredViewAsType(source, R.id.et_bind_msg_vercode, "field 'mEditTextVercode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_msg_phone_vercode, "field 'mTVSendVercode' and method 'sendVercode'");
    target.mTVSendVercode = Utils.castView(view, R.id.tv_bind_msg_phone_vercode, "field 'mTVSendVercode'", TextView.class);
    sendVercodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendVercode();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "field 'mButtonBind' and method 'bindPhone'");
    target.mButtonBind = Utils.castView(view, R.id.confirm_bind_btn, "field 'mButtonBind'", KMMainButton.class);
    bindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bindPhone();
      }
    });
    target.mTextViewBindTips = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_tips, "field 'mTextViewBindTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so they no longer hold on to the layout.
    target.mEditTextPhone = null;
    target.mPhoneClear = null;
    target.mCaptchaClear = null;
    target.mEditTextVercode = null;
    target.mTVSendVercode = null;
    target.mButtonBind = null;
    target.mTextViewBindTips = null;

    // Removing each listener keeps the views from calling back into the released activity.
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    captchaClearView.setOnClickListener(null);
    captchaClearView = null;
    sendVercodeView.setOnClickListener(null);
    sendVercodeView = null;
    bindButtonView.setOnClickListener(null);
    bindButtonView = null;
  }
}
