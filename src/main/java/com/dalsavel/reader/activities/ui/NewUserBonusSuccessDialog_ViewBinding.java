/*
 * ButterKnife binder for NewUserBonusSuccessDialog. The constructor finds each required view in
 * the inflated layout and assigns the bound text views and button. It attaches debouncing click
 * listeners that route the known button, the background and the close icon to onClickKnown,
 * clickDialogBg and onClose. The click views are stored so unbind can remove their listeners and
 * null the dialog's fields. A second unbind throws.
 */
package com.dalsavel.reader.activities.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class NewUserBonusSuccessDialog_ViewBinding implements Unbinder {
  private NewUserBonusSuccessDialog target;

  private View view2131296558;

  private View view2131298194;

  private View view2131296881;

  @UiThread
  public NewUserBonusSuccessDialog_ViewBinding(final NewUserBonusSuccessDialog target,
      View source) {
    this.target = target;

    View view;
    target.tvNewUserBonus = Utils.findRequiredViewAsType(source, R.id.tv_new_user_bonus, "field 'tvNewUserBonus'", TextView.class);
    target.tvNewUserBonusSub = Utils.findRequiredViewAsType(source, R.id.tv_new_user_bonus_sub, "field 'tvNewUserBonusSub'", TextView.class);
    // tvExchangeRate is bound as a field only; no click handler is attached to it.
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
    // The known button is both a field and a click target, so the same view is cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_known, "field 'knownButton' and method 'onClickKnown'");
    target.knownButton = Utils.castView(view, R.id.btn_known, "field 'knownButton'", KMMainButton.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKnown();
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
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'onClose'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserBonusSuccessDialog target = this.target;
    // Clearing target first makes any later unbind on this binder throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewUserBonus = null;
    target.tvNewUserBonusSub = null;
    target.tvExchangeRate = null;
    target.knownButton = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // dialog.
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131298194.setOnClickListener(null);
    view2131298194 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
