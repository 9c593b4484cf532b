/*
 * Wires TTExpressAdLargeVideoView's videoView field to the framelayout_large_video view, after the
 * parent binding has set its own fields. unbind clears this field first and then hands over to the
 * parent.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView_ViewBinding;

public class TTExpressAdLargeVideoView_ViewBinding extends ExpressAdLargeBaseVideoView_ViewBinding {
    private TTExpressAdLargeVideoView target;

    @UiThread
    public TTExpressAdLargeVideoView_ViewBinding(TTExpressAdLargeVideoView target) {
        this(target, target);
    }

    @UiThread
    public TTExpressAdLargeVideoView_ViewBinding(TTExpressAdLargeVideoView target, View source) {
        super(target, source);

        this.target = target;

        // Fails when the layout has no view with this id, or when that view is not a FrameLayout.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'videoView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TTExpressAdLargeVideoView target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;

        super.unbind();
    }
}
