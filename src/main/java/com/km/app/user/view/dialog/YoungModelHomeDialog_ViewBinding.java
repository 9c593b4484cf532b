/*
 * Connects a YoungModelHomeDialog to its layout. Each of the two required views is looked up, cast
 * into the dialog's typed field and given a debounced listener that forwards taps to onClickBtn,
 * which tells the views apart by id. unbind clears the fields and listeners, and it throws if
 * called a second time.
 */
package com.km.app.user.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class YoungModelHomeDialog_ViewBinding implements Unbinder {
  private YoungModelHomeDialog target;

  /**
   * Held as plain View references so unbind can remove the listeners after it has already nulled
   * the dialog's fields.
   */
  private View youngDialogOpenView;

  private View youngDialogCloseView;

  @UiThread
  public YoungModelHomeDialog_ViewBinding(final YoungModelHomeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.young_dialog_open, "field 'youngDialogOpen' and method 'onClickBtn'");
    // castView throws IllegalStateException if the view found for this id is not a LinearLayout,
    // so a change to its type in the layout fails here.
    target.youngDialogOpen = Utils.castView(view, R.id.young_dialog_open, "field 'youngDialogOpen'", LinearLayout.class);
    youngDialogOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.young_dialog_close, "field 'youngDialogClose' and method 'onClickBtn'");
    target.youngDialogClose = Utils.castView(view, R.id.young_dialog_close, "field 'youngDialogClose'", TextView.class);
    youngDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YoungModelHomeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youngDialogOpen = null;
    target.youngDialogClose = null;

    youngDialogOpenView.setOnClickListener(null);
    youngDialogOpenView = null;
    youngDialogCloseView.setOnClickListener(null);
    youngDialogCloseView = null;
  }
}
