/*
 * Binds ClassifyActivity's left menu list and right pager from the inflated root into its fields,
 * and clears them in unbind. Both lookups are required and type-checked, so a layout without
 * either id fails at bind time. unbind nulls its target first, so calling it twice throws
 * IllegalStateException.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dalsavel.reader.R;
import com.km.widget.CustomViewPager;

public class ClassifyActivity_ViewBinding implements Unbinder {
    private ClassifyActivity target;

    @UiThread
    public ClassifyActivity_ViewBinding(final ClassifyActivity target, View source) {
        this.target = target;
        target.leftMenu = Utils.findRequiredViewAsType(source, R.id.classify_left_menu_list, "field 'leftMenu'", RecyclerView.class);
        target.rightPager = Utils.findRequiredViewAsType(source, R.id.classify_right_content_pager, "field 'rightPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftMenu = null;
        target.rightPager = null;
    }
}
