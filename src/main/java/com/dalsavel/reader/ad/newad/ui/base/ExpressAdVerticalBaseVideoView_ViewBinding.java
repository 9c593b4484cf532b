/*
 * Connects the seven @BindView fields of ExpressAdVerticalBaseVideoView to child views of a source
 * view and releases them in unbind(). Every lookup runs in the constructor, so the layout must
 * already contain each listed id. unbind() can succeed only once.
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

public class ExpressAdVerticalBaseVideoView_ViewBinding implements Unbinder {
  private ExpressAdVerticalBaseVideoView target;

  @UiThread
  public ExpressAdVerticalBaseVideoView_ViewBinding(ExpressAdVerticalBaseVideoView target) {
    // The view is its own lookup root, so the ids must be among its own children.
    this(target, target);
  }

  @UiThread
  public ExpressAdVerticalBaseVideoView_ViewBinding(ExpressAdVerticalBaseVideoView target,
      View source) {
    this.target = target;

    target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'adTitleTextView'", TextView.class);
    target.adFromImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_from, "field 'adFromImageView'", KMImageView.class);
    // layerView and adRegion are declared as plain View, so these use the untyped required lookup
    // and need no class check.
    target.layerView = Utils.findRequiredView(source, R.id.iv_ad_layer, "field 'layerView'");
    target.adRegion = Utils.findRequiredView(source, R.id.ad_region, "field 'adRegion'");
    target.adRemindTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_remind, "field 'adRemindTextView'", TextView.class);
    target.innerBtTextView = Utils.findRequiredViewAsType(source, R.id.tv_inner_bt, "field 'innerBtTextView'", TextView.class);
    target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressAdVerticalBaseVideoView target = this.target;
    // Repeated unbinding is rejected: target is set to null before the fields are cleared, so a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adTitleTextView = null;
    target.adFromImageView = null;
    target.layerView = null;
    target.adRegion = null;
    target.adRemindTextView = null;
    target.innerBtTextView = null;
    target.adReportView = null;
  }
}
