/*
 * Connects a LocalImportActivity to its tab strip and pager. The constructor looks both up in the
 * source view and stores them in the activity's fields. unbind nulls both fields and throws on any
 * second call.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.CustomViewPager;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.dalsavel.reader.R;

public class LocalImportActivity_ViewBinding implements Unbinder {
    private LocalImportActivity target;

    @UiThread
    public LocalImportActivity_ViewBinding(LocalImportActivity target) {
        // Defaults the source to the window's decor view, which holds the whole content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalImportActivity_ViewBinding(LocalImportActivity target, View source) {
        this.target = target;

        target.mSVTabStrip = Utils.findRequiredViewAsType(source, R.id.sv_local_import_tablayout, "field 'mSVTabStrip'", KMViewPagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_local_import_viewpager, "field 'mViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalImportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw.
        this.target = null;

        target.mSVTabStrip = null;
        target.mViewPager = null;
    }
}
