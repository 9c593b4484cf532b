/*
 * Binds and clears the XNativeView field of the vertical video view, after and before the base
 * binding's own work. The constructor looks the view up in source, and unbind nulls it once.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.baidu.mobads.component.XNativeView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdVerticalBaseVideoView_ViewBinding;

public class BDExpressAdVerticalVideoView_ViewBinding extends ExpressAdVerticalBaseVideoView_ViewBinding {
  private BDExpressAdVerticalVideoView target;

  @UiThread
  public BDExpressAdVerticalVideoView_ViewBinding(BDExpressAdVerticalVideoView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public BDExpressAdVerticalVideoView_ViewBinding(BDExpressAdVerticalVideoView target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view found is not an XNativeView.
    target.mNativeView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'mNativeView'", XNativeView.class);
  }

  @Override
  public void unbind() {
    BDExpressAdVerticalVideoView target = this.target;
    // A second unbind throws, because the stored target is cleared before the field is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeView = null;

    super.unbind();
  }
}
