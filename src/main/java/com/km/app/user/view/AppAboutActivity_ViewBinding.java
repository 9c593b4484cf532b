/*
 * Binds the about screen's views and click handlers to the activity. The constructor looks up each
 * required view in the source tree and assigns it to the matching activity field. Where the view
 * takes clicks, it also attaches a debouncing listener that forwards the click to an activity
 * method. Views with listeners are also kept in this object's fields so unbind can detach them
 * later. unbind clears the activity's fields and every listener, and it works only once; a second
 * call throws.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class AppAboutActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is what marks the bindings as cleared.
   */
  private AppAboutActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields serve the
   * same purpose.
   */
  private View view2131297242;

  private View view2131297243;

  private View view2131296929;

  private View view2131298067;

  private View view2131298107;

  private View view2131298104;

  @UiThread
  public AppAboutActivity_ViewBinding(AppAboutActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppAboutActivity_ViewBinding(final AppAboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the tree, using the quoted text in the message;
    // castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_app_about_check_update, "field 'mCheckUpdateLayout' and method 'checkUpdate'");
    target.mCheckUpdateLayout = Utils.castView(view, R.id.ll_app_about_check_update, "field 'mCheckUpdateLayout'", LinearLayout.class);
    view2131297242 = view;
    // The debouncing listener ignores a rapid repeat click while the previous one is still being
    // handled, so checkUpdate is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    // Fields with no click handler are not stored here, because unbind only has to null them on
    // the activity.
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_about_version, "field 'mTvAppVersion'", TextView.class);
    target.mTvHaveUpdate = Utils.findRequiredViewAsType(source, R.id.tv_have_update, "field 'mTvHaveUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_app_qq_group, "field 'mHomePageLayout' and method 'joinQQGroup'");
    target.mHomePageLayout = Utils.castView(view, R.id.ll_app_qq_group, "field 'mHomePageLayout'", LinearLayout.class);
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinQQGroup();
      }
    });
    target.mTvQQGroupID = Utils.findRequiredViewAsType(source, R.id.tv_qq_group_id, "field 'mTvQQGroupID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_app_about_logo, "field 'mIvLogo' and method 'clickLogo'");
    target.mIvLogo = Utils.castView(view, R.id.iv_app_about_logo, "field 'mIvLogo'", ImageView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogo();
      }
    });
    // These last three views get a click handler but no activity field, so only the view reference
    // is tracked for unbind.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'showPrivacyPolicy'");
    view2131298067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_policy, "method 'showUserPolicy'");
    view2131298107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_copyright, "method 'showCopyRight'");
    view2131298104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCopyRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled first while the activity's fields are still
    // reachable.
    AppAboutActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckUpdateLayout = null;
    target.mTvAppVersion = null;
    target.mTvHaveUpdate = null;
    target.mHomePageLayout = null;
    target.mTvQQGroupID = null;
    target.mIvLogo = null;

    // Removing each listener drops the anonymous classes' references to the activity, so the view
    // tree stops holding it.
    view2131297242.setOnClickListener(null);
    view2131297242 = null;
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131298067.setOnClickListener(null);
    view2131298067 = null;
    view2131298107.setOnClickListener(null);
    view2131298107 = null;
    view2131298104.setOnClickListener(null);
    view2131298104 = null;
  }
}
