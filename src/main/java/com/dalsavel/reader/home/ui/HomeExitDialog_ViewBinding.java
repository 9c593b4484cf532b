/*
 * Binds seven views of the exit dialog into its fields and routes clicks on four of them
 * (backdrop, promo row, confirm and cancel) to onBgClicked, jump, exits and canceled. Each
 * clickable view is kept in its own field so that unbind can detach its listener. unbind also
 * nulls the dialog's view fields and throws IllegalStateException on a second call.
 * DebouncingOnClickListener ignores a click that follows right after another, which keeps a double
 * tap on confirm from running exits twice.
 */
package com.dalsavel.reader.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class HomeExitDialog_ViewBinding implements Unbinder {
  private HomeExitDialog target;

  private View bgClickView;

  private View contentClickView;

  private View okClickView;

  private View cancelClickView;

  @UiThread
  public HomeExitDialog_ViewBinding(final HomeExitDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names both the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.view_dialog_bonus, "field 'mLLBackground' and method 'onBgClicked'");
    target.mLLBackground = view;
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBgClicked();
      }
    });
    target.exit_title = Utils.findRequiredViewAsType(source, R.id.exit_title, "field 'exit_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_activity_exit_content, "field 'home_activity_exit_content' and method 'jump'");
    // castView checks the already-found view against RelativeLayout, so one reference serves both
    // the field and the click listener.
    target.home_activity_exit_content = Utils.castView(view, R.id.home_activity_exit_content, "field 'home_activity_exit_content'", RelativeLayout.class);
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jump();
      }
    });
    target.user_fragment_icon = Utils.findRequiredViewAsType(source, R.id.user_fragment_icon, "field 'user_fragment_icon'", KMImageView.class);
    target.user_fragment_title = Utils.findRequiredViewAsType(source, R.id.user_fragment_title, "field 'user_fragment_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.join_ok, "field 'join_ok' and method 'exits'");
    target.join_ok = Utils.castView(view, R.id.join_ok, "field 'join_ok'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exits();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_cancel, "field 'join_cancel' and method 'canceled'");
    target.join_cancel = Utils.castView(view, R.id.join_cancel, "field 'join_cancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.canceled();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLBackground = null;
    target.exit_title = null;
    target.home_activity_exit_content = null;
    target.user_fragment_icon = null;
    target.user_fragment_title = null;
    target.join_ok = null;
    target.join_cancel = null;

    // Each anonymous listener captures target, so clearing the listeners stops the views from
    // keeping the dialog reachable.
    bgClickView.setOnClickListener(null);
    bgClickView = null;
    contentClickView.setOnClickListener(null);
    contentClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
