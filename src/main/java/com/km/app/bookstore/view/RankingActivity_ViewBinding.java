/*
 * Binds RankingActivity's tab strip navigation and view pager from the inflated root into its
 * fields, and clears them in unbind. Both lookups are required and type-checked, so a layout
 * missing either id fails at bind time. unbind nulls its target first, so a second call throws
 * IllegalStateException.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMStripTitleBar;
import com.km.widget.KMParentViewPager;

public class RankingActivity_ViewBinding implements Unbinder {
    private RankingActivity target;

    @UiThread
    public RankingActivity_ViewBinding(final RankingActivity target, View source) {
        this.target = target;
        target.navigation = Utils.findRequiredViewAsType(source, R.id.book_section_navigation, "field 'navigation'", KMStripTitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.book_section_view_pager, "field 'viewPager'", KMParentViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigation = null;
        target.viewPager = null;
    }
}
