/*
 * Wires PhoneActivity's views for ButterKnife. The constructor looks up six views by id, stores
 * them in the activity's fields and attaches debounced click listeners that call clearPhoneNumber,
 * clearCaptcha and sendVercode. The three clickable views are kept in fields so that unbind can
 * detach their listeners later. unbind also nulls the activity's view fields and may run only
 * once.
 */
package com.km.app.user.view;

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

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  private View view2131297913;

  private View view2131296892;

  private View view2131297303;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // The one-argument form binds against the window's decor view, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing or has another type, so a layout
    // lacking any of these views fails here.
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'mEditTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_phone_number_clear, "field 'mPhoneClear' and method 'clearPhoneNumber'");
    target.mPhoneClear = Utils.castView(view, R.id.img_phone_number_clear, "field 'mPhoneClear'", ImageView.class);
    view2131296892 = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_msg_captcha_clear, "field 'mCaptchaClear' and method 'clearCaptcha'");
    target.mCaptchaClear = Utils.castView(view, R.id.login_msg_captcha_clear, "field 'mCaptchaClear'", ImageView.class);
    view2131297303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCaptcha();
      }
    });
    target.mEditTextVercode = Utils.findRequiredViewAsType(source, R.id.et_bind_msg_vercode, "field 'mEditTextVercode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_msg_phone_vercode, "field 'mTVSendVercode' and method 'sendVercode'");
    target.mTVSendVercode = Utils.castView(view, R.id.tv_bind_msg_phone_vercode, "field 'mTVSendVercode'", TextView.class);
    view2131297913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVercode();
      }
    });
    target.mMainButton = Utils.findRequiredViewAsType(source, R.id.confirm_bind_btn, "field 'mMainButton'", KMMainButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPhone = null;
    target.mPhoneClear = null;
    target.mCaptchaClear = null;
    target.mEditTextVercode = null;
    target.mTVSendVercode = null;
    target.mMainButton = null;

    // Listeners are removed from the stored views so those views stop referring to the activity.
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131297303.setOnClickListener(null);
    view2131297303 = null;
    view2131297913.setOnClickListener(null);
    view2131297913 = null;
  }
}
