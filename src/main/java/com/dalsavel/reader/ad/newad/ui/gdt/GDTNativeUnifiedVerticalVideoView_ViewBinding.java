/*
 * Connects GDTNativeUnifiedVerticalVideoView's annotated fields to views in its layout by id,
 * after the base binding fills the inherited fields. A missing id or wrong view type throws at
 * binding time.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdVerticalBaseVideoView_ViewBinding;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class GDTNativeUnifiedVerticalVideoView_ViewBinding extends ExpressAdVerticalBaseVideoView_ViewBinding {
  private GDTNativeUnifiedVerticalVideoView target;

  @UiThread
  public GDTNativeUnifiedVerticalVideoView_ViewBinding(GDTNativeUnifiedVerticalVideoView target) {
    // The view serves as both target and search root.
    this(target, target);
  }

  @UiThread
  public GDTNativeUnifiedVerticalVideoView_ViewBinding(GDTNativeUnifiedVerticalVideoView target, View source) {
    super(target, source);

    this.target = target;

    target.mediaView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'mediaView'", MediaView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_native_unified_container, "field 'nativeAdContainer'", NativeAdContainer.class);
  }

  @Override
  public void unbind() {
    GDTNativeUnifiedVerticalVideoView target = this.target;
    // A second unbind throws IllegalStateException, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are nulled before the base class clears its own.
    target.mediaView = null;
    target.nativeAdContainer = null;

    super.unbind();
  }
}
