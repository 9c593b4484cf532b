/*
 * Fills and clears the videoView field of KSExpressAdLargeVideoView. The base binding it extends
 * handles the inherited fields, and the one-argument constructor looks up views inside the target
 * itself.
 */
package com.dalsavel.reader.ad.newad.ui.kuaishou;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView_ViewBinding;

public class KSExpressAdLargeVideoView_ViewBinding extends ExpressAdLargeBaseVideoView_ViewBinding {
    private KSExpressAdLargeVideoView target;

    @UiThread
    public KSExpressAdLargeVideoView_ViewBinding(KSExpressAdLargeVideoView target) {
        this(target, target);
    }

    @UiThread
    public KSExpressAdLargeVideoView_ViewBinding(KSExpressAdLargeVideoView target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the layout has no view with this id or it is not a
        // FrameLayout.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.framelayout_large_video, "field 'videoView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        KSExpressAdLargeVideoView target = this.target;
        // A second unbind throws; otherwise this class's own field is cleared before the base
        // binding clears the rest.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.videoView = null;
            super.unbind();
        }
    }
}
