/*
 * Binds and clears the mNativeView field of BDExpressAdVideoView, on top of the base class
 * binding. The constructor looks up framelayout_large_video in the source view as an XNativeView.
 * unbind nulls the field before the base unbinds its own fields.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.baidu.mobads.component.XNativeView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView_ViewBinding;

public class BDExpressAdVideoView_ViewBinding extends ExpressAdLargeBaseVideoView_ViewBinding {
  private BDExpressAdVideoView target;

  @UiThread
  public BDExpressAdVideoView_ViewBinding(BDExpressAdVideoView target) {
    // The target view also serves as the source in which views are looked up.
    this(target, target);
  }

  @UiThread
  public BDExpressAdVideoView_ViewBinding(BDExpressAdVideoView target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if the id is missing or the view is not an XNativeView.
    target.mNativeView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'mNativeView'", XNativeView.class);
  }

  @Override
  public void unbind() {
    BDExpressAdVideoView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeView = null;

    super.unbind();
  }
}
