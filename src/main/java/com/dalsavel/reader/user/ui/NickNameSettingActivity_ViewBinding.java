/*
 * Connects NickNameSettingActivity's nickname field and clear icon to their views, and sends
 * clicks on the clear icon and the confirm button to clearNickname and modifyNickname. The clear
 * icon is both a field and a click source, while the confirm button is only a click source; unbind
 * reverses both and may be called only once.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class NickNameSettingActivity_ViewBinding implements Unbinder {
  private NickNameSettingActivity target;

  private View view1;

  private View view2;

  @UiThread
  public NickNameSettingActivity_ViewBinding(NickNameSettingActivity target) {
    // Searches the whole decor view, so both IDs must be in the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameSettingActivity_ViewBinding(final NickNameSettingActivity target, View source) {
    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.et_user_nickname, "field 'mNickname'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_nickname_clear, "field 'mClearNickname' and method 'clearNickname'");
    target.mClearNickname = Utils.castView(view, R.id.img_nickname_clear, "field 'mClearNickname'", ImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_modify_btn, "method 'modifyNickname'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.modifyNickname();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameSettingActivity target = this.target;
    // A second call finds target null and throws, because the first call nulled it before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;
    target.mClearNickname = null;

    // Removing the listeners drops their captured reference to the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
