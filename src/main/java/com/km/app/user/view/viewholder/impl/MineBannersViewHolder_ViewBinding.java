/*
 * Connects MineBannersViewHolder to its layout. The constructor finds both views in the source
 * view by id and stores them in the holder's fields, throwing if a view is absent or of the wrong
 * type. unbind clears those fields again.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.banner.KMAdDefaultBanner;
import com.dalsavel.reader.R;

public class MineBannersViewHolder_ViewBinding implements Unbinder {
    private MineBannersViewHolder target;

    @UiThread
    public MineBannersViewHolder_ViewBinding(MineBannersViewHolder target, View source) {
        this.target = target;

        target.mineBannerLayout = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'mineBannerLayout'", LinearLayout.class);
        target.mineBanner = Utils.findRequiredViewAsType(source, R.id.mine_banner, "field 'mineBanner'", KMAdDefaultBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBannersViewHolder target = this.target;
        // Clearing target first makes unbind single-use: a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineBannerLayout = null;
        target.mineBanner = null;
    }
}
