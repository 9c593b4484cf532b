/*
 * Connects SplashAdFragment's two @BindView fields to views found by id in the inflated layout
 * when ButterKnife.bind runs, and unbind clears them again.
 */
package com.km.app.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SplashAdFragment_ViewBinding implements Unbinder {
  private SplashAdFragment target;

  @UiThread
  public SplashAdFragment_ViewBinding(SplashAdFragment target, View source) {
    this.target = target;
    // The quoted field names only appear in the error raised when a required view is missing or
    // has another type.
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_loading_ad_bottom, "field 'bottomLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAdFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLayout = null;
    target.bottomLayout = null;
  }
}
