/*
 * Attaches MineDiscoversViewHolder to its layout by looking up the R.id.mine_banner view as a
 * KMDiscoversBanner, failing if it is absent or mistyped. unbind detaches it by nulling the field.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.banner.KMDiscoversBanner;
import com.dalsavel.reader.R;

public class MineDiscoversViewHolder_ViewBinding implements Unbinder {
    private MineDiscoversViewHolder target;

    @UiThread
    public MineDiscoversViewHolder_ViewBinding(MineDiscoversViewHolder target, View source) {
        this.target = target;

        target.mineDiscovers = Utils.findRequiredViewAsType(source, R.id.mine_banner, "field 'mineDiscovers'", KMDiscoversBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDiscoversViewHolder target = this.target;
        // Nulling target before clearing the field means a repeated unbind throws instead of
        // silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineDiscovers = null;
    }
}
