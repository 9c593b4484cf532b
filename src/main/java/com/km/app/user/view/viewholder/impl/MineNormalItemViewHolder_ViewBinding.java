/*
 * Connects a MineNormalItemViewHolder to its item layout's views and releases them in the Butter
 * Knife Unbinder style. The constructor fills the six view fields by resource id, and unbind sets
 * them back to null.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class MineNormalItemViewHolder_ViewBinding implements Unbinder {
    private MineNormalItemViewHolder target;

    @UiThread
    public MineNormalItemViewHolder_ViewBinding(MineNormalItemViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.user_fragment_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.user_fragment_list_desc, "field 'tvDesc'", TextView.class);
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.user_fragment_list_btn, "field 'tvBtn'", TextView.class);
        target.tvRedRemind = Utils.findRequiredViewAsType(source, R.id.user_fragment_remind_status, "field 'tvRedRemind'", TextView.class);
        target.tvRedRemind1 = Utils.findRequiredViewAsType(source, R.id.user_fragment_remind_status1, "field 'tvRedRemind1'", TextView.class);
        // lineView is looked up without a type cast because the holder declares it as a plain
        // View.
        target.lineView = Utils.findRequiredView(source, R.id.user_fragment_bottom_line, "field 'lineView'");
    }

    /**
     * A second unbind throws IllegalStateException, since target is nulled before the fields are
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineNormalItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.tvBtn = null;
        target.tvRedRemind = null;
        target.tvRedRemind1 = null;
        target.lineView = null;
    }
}
