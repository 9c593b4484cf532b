/*
 * Looks up the four views that FeedbackImageShowActivity binds by id, checks their types, and
 * assigns them to its fields; unbind clears those fields again.
 */
package com.km.app.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class FeedbackImageShowActivity_ViewBinding implements Unbinder {
  private FeedbackImageShowActivity target;

  @UiThread
  public FeedbackImageShowActivity_ViewBinding(FeedbackImageShowActivity target) {
    // With no source view given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackImageShowActivity_ViewBinding(FeedbackImageShowActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of the wrong type, and the quoted
    // field name appears in that error.
    target.imageVp = Utils.findRequiredViewAsType(source, R.id.image_vp, "field 'imageVp'", ViewPager.class);
    target.imagePositionTv = Utils.findRequiredViewAsType(source, R.id.image_position_tv, "field 'imagePositionTv'", TextView.class);
    target.back_v = Utils.findRequiredView(source, R.id.back_v, "field 'back_v'");
    target.image_km = Utils.findRequiredViewAsType(source, R.id.image_km, "field 'image_km'", KMImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackImageShowActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageVp = null;
    target.imagePositionTv = null;
    target.back_v = null;
    target.image_km = null;
  }
}
