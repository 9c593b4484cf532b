/*
 * ButterKnife binder that wires NewUserBonusDialog to its inflated layout. The constructor looks
 * up each required view by id, assigns the dialog's bound fields and attaches debouncing click
 * listeners that call login, closeDialog and clickDialogBg. Each clickable view is kept in a field
 * so unbind can detach its listener and clear the dialog's references. unbind may run only once.
 */
package com.dalsavel.reader.activities.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class NewUserBonusDialog_ViewBinding implements Unbinder {
  private NewUserBonusDialog target;

  private View view2131297516;

  private View view2131296881;

  private View view2131298194;

  @UiThread
  public NewUserBonusDialog_ViewBinding(final NewUserBonusDialog target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw when the id is absent from the layout, and the quoted description
    // names the field or method in the message.
    target.mTVBonusAmount = Utils.findRequiredViewAsType(source, R.id.tv_new_user_bonus_title3, "field 'mTVBonusAmount'", TextView.class);
    // The image is both a bound field and a click target, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_bonus_image, "field 'mImageView' and method 'login'");
    target.mImageView = Utils.castView(view, R.id.rl_bonus_image, "field 'mImageView'", KMImageView.class);
    view2131297516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mTextViewRule = Utils.findRequiredViewAsType(source, R.id.tv_activity_rule, "field 'mTextViewRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'closeDialog'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_dialog_bonus, "method 'clickDialogBg'");
    view2131298194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialogBg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserBonusDialog target = this.target;
    // A second unbind finds target null and throws, so each binder is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVBonusAmount = null;
    target.mImageView = null;
    target.mTextViewRule = null;

    // Each stored view has its listener removed before the reference is dropped, so the views no
    // longer call into the dialog.
    view2131297516.setOnClickListener(null);
    view2131297516 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131298194.setOnClickListener(null);
    view2131298194 = null;
  }
}
