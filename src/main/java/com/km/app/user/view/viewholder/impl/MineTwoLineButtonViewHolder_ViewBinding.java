/*
 * Connects a MineTwoLineButtonViewHolder to its layout's seven views by resource id and clears
 * them again on unbind, in the Butter Knife Unbinder style. The constructor accepts any
 * MineTwoLineButtonViewHolder, subclasses included.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class MineTwoLineButtonViewHolder_ViewBinding implements Unbinder {
    private MineTwoLineButtonViewHolder target;

    @UiThread
    public MineTwoLineButtonViewHolder_ViewBinding(MineTwoLineButtonViewHolder target, View source) {
        this.target = target;

        // Each view is required: a missing id or a mismatched type makes the lookup throw, and the
        // holder is not bound.
        target.twoIconRelative = Utils.findRequiredViewAsType(source, R.id.user_fragment_two_icon_relative, "field 'twoIconRelative'", RelativeLayout.class);
        target.tvTowTitle = Utils.findRequiredViewAsType(source, R.id.user_fragment_tow_title, "field 'tvTowTitle'", TextView.class);
        target.tvTwoListDesc = Utils.findRequiredViewAsType(source, R.id.user_fragment_two_list_desc, "field 'tvTwoListDesc'", TextView.class);
        target.twoListBtnLine = Utils.findRequiredViewAsType(source, R.id.user_fragment_two_list_btn_line, "field 'twoListBtnLine'", LinearLayout.class);
        target.tvTwoListBtn = Utils.findRequiredViewAsType(source, R.id.user_fragment_two_list_btn, "field 'tvTwoListBtn'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.user_fragment_arrow, "field 'ivArrow'", ImageView.class);
        // lineView keeps the plain View type, so no cast is applied.
        target.lineView = Utils.findRequiredView(source, R.id.user_fragment_bottom_line, "field 'lineView'");
    }

    /**
     * A second unbind throws IllegalStateException because target is nulled before the fields are
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineTwoLineButtonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.twoIconRelative = null;
        target.tvTowTitle = null;
        target.tvTwoListDesc = null;
        target.twoListBtnLine = null;
        target.tvTwoListBtn = null;
        target.ivArrow = null;
        target.lineView = null;
    }
}
