/*
 * Looks up the video view's MediaView and ad container in a source view and assigns them to the
 * target's fields, on top of the base class's bindings; unbind clears them again.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView_ViewBinding;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class GDTNativeUnifiedLargeVideoView_ViewBinding extends ExpressAdLargeBaseVideoView_ViewBinding {
  private GDTNativeUnifiedLargeVideoView target;

  @UiThread
  public GDTNativeUnifiedLargeVideoView_ViewBinding(GDTNativeUnifiedLargeVideoView target) {
    // The view itself is the source searched.
    this(target, target);
  }

  @UiThread
  public GDTNativeUnifiedLargeVideoView_ViewBinding(GDTNativeUnifiedLargeVideoView target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout must contain both ids with these types.
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'mediaView'", MediaView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_native_unified_container, "field 'nativeAdContainer'", NativeAdContainer.class);
  }

  @Override
  public void unbind() {
    GDTNativeUnifiedLargeVideoView target = this.target;
    // A second unbind throws. This class clears its own fields before the base class clears its
    // own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.nativeAdContainer = null;

    super.unbind();
  }
}
