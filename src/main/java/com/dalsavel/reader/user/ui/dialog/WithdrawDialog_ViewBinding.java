/*
 * Looks up each annotated view of WithdrawDialog in a view tree, stores it in the matching field
 * and attaches debounced click listeners that call the dialog's three @OnClick methods.
 * ButterKnife.bind in onCreate passes the inflated layout as the source, while the one-argument
 * constructor searches the window's decor view. unbind reverses the work, nulling every field and
 * removing each listener, and can succeed only once.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class WithdrawDialog_ViewBinding implements Unbinder {
  private WithdrawDialog target;

  /**
   * The three clickable views are kept here only so that unbind can detach their listeners.
   */
  private View view2131298197;

  private View view2131298181;

  private View view2131298063;

  @UiThread
  public WithdrawDialog_ViewBinding(WithdrawDialog target) {
    // Searching the decor view finds the views only after the dialog's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawDialog_ViewBinding(final WithdrawDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source tree; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.view_dialog_km_red_gift, "field 'view_dialog_km_red_gift' and method 'view_dialog_km_red_gift'");
    target.view_dialog_km_red_gift = view;
    view2131298197 = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_dialog_km_red_gift();
      }
    });
    target.user_tips_title = Utils.findRequiredViewAsType(source, R.id.user_tips_title, "field 'user_tips_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_tips_title_close, "field 'user_tips_title_close' and method 'user_tips_title_close'");
    // castView checks the found view against ImageButton and throws, naming the field, on a type
    // mismatch.
    target.user_tips_title_close = Utils.castView(view, R.id.user_tips_title_close, "field 'user_tips_title_close'", ImageButton.class);
    view2131298181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.user_tips_title_close();
      }
    });
    target.user_tips_linear = Utils.findRequiredViewAsType(source, R.id.user_tips_linear, "field 'user_tips_linear'", LinearLayout.class);
    target.user_tips = Utils.findRequiredViewAsType(source, R.id.user_tips, "field 'user_tips'", TextView.class);
    target.user_tips_image = Utils.findRequiredViewAsType(source, R.id.user_tips_image, "field 'user_tips_image'", ImageView.class);
    target.user_tips_linear1 = Utils.findRequiredViewAsType(source, R.id.user_tips_linear1, "field 'user_tips_linear1'", LinearLayout.class);
    target.user_tips_error_linear1 = Utils.findRequiredViewAsType(source, R.id.user_tips_error_linear1, "field 'user_tips_error_linear1'", LinearLayout.class);
    target.user_tips1 = Utils.findRequiredViewAsType(source, R.id.user_tips1, "field 'user_tips1'", TextView.class);
    target.user_tips_wx = Utils.findRequiredViewAsType(source, R.id.user_tips_wx, "field 'user_tips_wx'", TextView.class);
    target.user_tipserror_wx = Utils.findRequiredViewAsType(source, R.id.user_tipserror_wx, "field 'user_tipserror_wx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_envelope, "field 'tv_open_envelope' and method 'openEnvelope'");
    target.tv_open_envelope = Utils.castView(view, R.id.tv_open_envelope, "field 'tv_open_envelope'", TextView.class);
    view2131298063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEnvelope();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawDialog target = this.target;
    // Since target is cleared on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_dialog_km_red_gift = null;
    target.user_tips_title = null;
    target.user_tips_title_close = null;
    target.user_tips_linear = null;
    target.user_tips = null;
    target.user_tips_image = null;
    target.user_tips_linear1 = null;
    target.user_tips_error_linear1 = null;
    target.user_tips1 = null;
    target.user_tips_wx = null;
    target.user_tipserror_wx = null;
    target.tv_open_envelope = null;

    // Removing the listeners drops the views' references to the anonymous classes, which
    // themselves hold the dialog.
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
    view2131298181.setOnClickListener(null);
    view2131298181 = null;
    view2131298063.setOnClickListener(null);
    view2131298063 = null;
  }
}
