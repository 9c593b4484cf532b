/*
 * Connects seven view fields of an ExpressAdSmallView to child views found by resource id, using
 * ButterKnife's required lookups, and clears those fields again. All lookups run in the
 * constructor. unbind() can succeed only once, and afterwards the target holds no references to
 * those views.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class ExpressAdSmallView_ViewBinding implements Unbinder {
  private ExpressAdSmallView target;

  @UiThread
  public ExpressAdSmallView_ViewBinding(ExpressAdSmallView target) {
    // The target is its own search root, so every id must resolve inside the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public ExpressAdSmallView_ViewBinding(ExpressAdSmallView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or if the view found is not of
    // the requested class.
    target.adLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'adLogoImageView'", ImageView.class);
    target.adImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'adImageView'", KMImageView.class);
    target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'adTitleTextView'", TextView.class);
    target.adDescriptionTV = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'adDescriptionTV'", TextView.class);
    target.mAdSourceFrom = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_from, "field 'mAdSourceFrom'", TextView.class);
    target.adCloseImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'adCloseImageView'", ImageView.class);
    target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressAdSmallView target = this.target;
    // A second unbind() throws here, because the first call sets target to null before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLogoImageView = null;
    target.adImageView = null;
    target.adTitleTextView = null;
    target.adDescriptionTV = null;
    target.mAdSourceFrom = null;
    target.adCloseImageView = null;
    target.adReportView = null;
  }
}
