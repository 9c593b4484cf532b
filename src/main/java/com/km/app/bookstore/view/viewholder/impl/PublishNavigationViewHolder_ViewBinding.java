/*
 * Attaches PublishNavigationViewHolder to its layout by finding fifteen views under the source
 * view (five slot layouts, five images and five titles) and assigning each to the matching holder
 * field. unbind reverses this by setting every one of those fields to null. ButterKnife's
 * findRequiredViewAsType fails, naming the field, when an id is missing from the layout or its
 * view has a different type, so the layout must contain all fifteen ids with views of the stated
 * classes.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class PublishNavigationViewHolder_ViewBinding implements Unbinder {
    /**
     * The bound holder; it becomes null once unbind has run.
     */
    private PublishNavigationViewHolder target;

    @UiThread
    public PublishNavigationViewHolder_ViewBinding(PublishNavigationViewHolder target, View source) {
        this.target = target;

        // Slot layouts come first, then images, then titles. The order has no effect, since the
        // lookups do not depend on each other.
        target.linearNavigation1 = Utils.findRequiredViewAsType(source, R.id.linear_publish_navi_1, "field 'linearNavigation1'", LinearLayout.class);
        target.linearNavigation2 = Utils.findRequiredViewAsType(source, R.id.linear_publish_navi_2, "field 'linearNavigation2'", LinearLayout.class);
        target.linearNavigation3 = Utils.findRequiredViewAsType(source, R.id.linear_publish_navi_3, "field 'linearNavigation3'", LinearLayout.class);
        target.linearNavigation4 = Utils.findRequiredViewAsType(source, R.id.linear_publish_navi_4, "field 'linearNavigation4'", LinearLayout.class);
        target.linearNavigation5 = Utils.findRequiredViewAsType(source, R.id.linear_publish_navi_5, "field 'linearNavigation5'", LinearLayout.class);
        target.imageNavigation1 = Utils.findRequiredViewAsType(source, R.id.image_publish_navi_1, "field 'imageNavigation1'", KMImageView.class);
        target.imageNavigation2 = Utils.findRequiredViewAsType(source, R.id.image_publish_navi_2, "field 'imageNavigation2'", KMImageView.class);
        target.imageNavigation3 = Utils.findRequiredViewAsType(source, R.id.image_publish_navi_3, "field 'imageNavigation3'", KMImageView.class);
        target.imageNavigation4 = Utils.findRequiredViewAsType(source, R.id.image_publish_navi_4, "field 'imageNavigation4'", KMImageView.class);
        target.imageNavigation5 = Utils.findRequiredViewAsType(source, R.id.image_publish_navi_5, "field 'imageNavigation5'", KMImageView.class);
        target.tvNavigation1 = Utils.findRequiredViewAsType(source, R.id.tv_publish_navi_1, "field 'tvNavigation1'", TextView.class);
        target.tvNavigation2 = Utils.findRequiredViewAsType(source, R.id.tv_publish_navi_2, "field 'tvNavigation2'", TextView.class);
        target.tvNavigation3 = Utils.findRequiredViewAsType(source, R.id.tv_publish_navi_3, "field 'tvNavigation3'", TextView.class);
        target.tvNavigation4 = Utils.findRequiredViewAsType(source, R.id.tv_publish_navi_4, "field 'tvNavigation4'", TextView.class);
        target.tvNavigation5 = Utils.findRequiredViewAsType(source, R.id.tv_publish_navi_5, "field 'tvNavigation5'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of silently repeating. Subclasses overriding this must call it, as @CallSuper
        // requires.
        PublishNavigationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's view fields are null, so its binding methods, which use these
        // fields directly, must not run on it until it is bound again.
        target.linearNavigation1 = null;
        target.linearNavigation2 = null;
        target.linearNavigation3 = null;
        target.linearNavigation4 = null;
        target.linearNavigation5 = null;
        target.imageNavigation1 = null;
        target.imageNavigation2 = null;
        target.imageNavigation3 = null;
        target.imageNavigation4 = null;
        target.imageNavigation5 = null;
        target.tvNavigation1 = null;
        target.tvNavigation2 = null;
        target.tvNavigation3 = null;
        target.tvNavigation4 = null;
        target.tvNavigation5 = null;
    }
}
