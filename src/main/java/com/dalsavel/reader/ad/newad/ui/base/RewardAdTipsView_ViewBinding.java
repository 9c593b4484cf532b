/*
 * Binds the single tv_no_ad_read field of RewardAdTipsView, looked up as a required TextView under
 * source, and clears it in unbind. The one-argument constructor searches the view's own hierarchy.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class RewardAdTipsView_ViewBinding implements Unbinder {
    private RewardAdTipsView target;

    @UiThread
    public RewardAdTipsView_ViewBinding(RewardAdTipsView target) {
        this(target, target);
    }

    @UiThread
    public RewardAdTipsView_ViewBinding(RewardAdTipsView target, View source) {
        this.target = target;

        target.tv_no_ad_read = Utils.findRequiredViewAsType(source, R.id.tv_no_ad_read, "field 'tv_no_ad_read'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardAdTipsView target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_no_ad_read = null;
    }
}
