/*
 * Extends PhoneActivity's binding with this screen's two click targets. After the superclass binds
 * the shared views, it attaches debounced listeners to the send-code link and the confirm button.
 * Setting the send-code listener again replaces the superclass's one; both call sendVercode, which
 * dispatches to RebindPhoneActivity's override.
 */
package com.km.app.user.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class RebindPhoneActivity_ViewBinding extends PhoneActivity_ViewBinding {
  private RebindPhoneActivity target;

  private View view2131297913;

  private View view2131296623;

  @UiThread
  public RebindPhoneActivity_ViewBinding(RebindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind_msg_phone_vercode, "method 'sendVercode'");
    view2131297913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVercode();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onConfirmRebind'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmRebind();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears its own state first; super.unbind then nulls the shared fields and detaches the
    // superclass listeners. A second call throws.
    target = null;

    view2131297913.setOnClickListener(null);
    view2131297913 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;

    super.unbind();
  }
}
