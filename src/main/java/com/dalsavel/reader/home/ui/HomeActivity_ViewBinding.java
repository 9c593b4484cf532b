/*
 * Looks up four required views of the home activity by id and stores them in the activity's
 * fields, then clears those fields again on unbind. A missing id or a view of the wrong type makes
 * Utils.findRequiredViewAsType throw, so construction fails rather than leaving a null field.
 */
package com.dalsavel.reader.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.CustomViewPager;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.navigation.KMNavigationBarTwo;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mNavigitionBar = Utils.findRequiredViewAsType(source, R.id.home_activity_navigation_bar, "field 'mNavigitionBar'", KMNavigationBarTwo.class);
    target.mRedBonusBtn = Utils.findRequiredViewAsType(source, R.id.bookshelf_red_package, "field 'mRedBonusBtn'", KMImageView.class);
    target.mHomeFloatAdLayout = Utils.findRequiredViewAsType(source, R.id.home_float_ad_layout, "field 'mHomeFloatAdLayout'", RelativeLayout.class);
    target.cvp_fragment = Utils.findRequiredViewAsType(source, R.id.cvp_fragment, "field 'cvp_fragment'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // unbind works once: the first call nulls target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigitionBar = null;
    target.mRedBonusBtn = null;
    target.mHomeFloatAdLayout = null;
    target.cvp_fragment = null;
  }
}
