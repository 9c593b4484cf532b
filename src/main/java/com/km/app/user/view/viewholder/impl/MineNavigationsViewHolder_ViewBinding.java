/*
 * Connects a MineNavigationsViewHolder to the views of its item layout and later releases them,
 * following the Butter Knife Unbinder contract. The constructor looks up each of the twelve
 * resource ids under the source view and stores the cast result in the matching holder field.
 * unbind clears the same twelve fields. The holder's bindView needs this constructor to have run
 * first, since it uses these fields without null checks.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class MineNavigationsViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterwards marks the binding as cleared.
     */
    private MineNavigationsViewHolder target;

    /**
     * Every lookup is required: findRequiredViewAsType throws an exception naming the field if the
     * id is absent under source or the view has another type. A layout missing any slot view
     * therefore cannot be bound at all.
     */
    @UiThread
    public MineNavigationsViewHolder_ViewBinding(MineNavigationsViewHolder target, View source) {
        this.target = target;

        target.linearNavigation1 = Utils.findRequiredViewAsType(source, R.id.linear_mine_navi_1, "field 'linearNavigation1'", LinearLayout.class);
        target.linearNavigation2 = Utils.findRequiredViewAsType(source, R.id.linear_mine_navi_2, "field 'linearNavigation2'", LinearLayout.class);
        target.linearNavigation3 = Utils.findRequiredViewAsType(source, R.id.linear_mine_navi_3, "field 'linearNavigation3'", LinearLayout.class);
        target.linearNavigation4 = Utils.findRequiredViewAsType(source, R.id.linear_mine_navi_4, "field 'linearNavigation4'", LinearLayout.class);
        target.imageNavigation1 = Utils.findRequiredViewAsType(source, R.id.image_mine_navi_1, "field 'imageNavigation1'", KMImageView.class);
        target.imageNavigation2 = Utils.findRequiredViewAsType(source, R.id.image_mine_navi_2, "field 'imageNavigation2'", KMImageView.class);
        target.imageNavigation3 = Utils.findRequiredViewAsType(source, R.id.image_mine_navi_3, "field 'imageNavigation3'", KMImageView.class);
        target.imageNavigation4 = Utils.findRequiredViewAsType(source, R.id.image_mine_navi_4, "field 'imageNavigation4'", KMImageView.class);
        target.tvNavigation1 = Utils.findRequiredViewAsType(source, R.id.tv_mine_navi_1, "field 'tvNavigation1'", TextView.class);
        target.tvNavigation2 = Utils.findRequiredViewAsType(source, R.id.tv_mine_navi_2, "field 'tvNavigation2'", TextView.class);
        target.tvNavigation3 = Utils.findRequiredViewAsType(source, R.id.tv_mine_navi_3, "field 'tvNavigation3'", TextView.class);
        target.tvNavigation4 = Utils.findRequiredViewAsType(source, R.id.tv_mine_navi_4, "field 'tvNavigation4'", TextView.class);
    }

    /**
     * unbind may run only once: target is nulled before its fields are cleared, so a second call
     * finds it null and throws IllegalStateException. After unbinding, a bindView call on the
     * holder would hit null views.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineNavigationsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearNavigation1 = null;
        target.linearNavigation2 = null;
        target.linearNavigation3 = null;
        target.linearNavigation4 = null;
        target.imageNavigation1 = null;
        target.imageNavigation2 = null;
        target.imageNavigation3 = null;
        target.imageNavigation4 = null;
        target.tvNavigation1 = null;
        target.tvNavigation2 = null;
        target.tvNavigation3 = null;
        target.tvNavigation4 = null;
    }
}
