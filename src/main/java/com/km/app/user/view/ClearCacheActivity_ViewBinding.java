/*
 * Binds the four views of the ClearCacheActivity layout into its fields and sends taps on both
 * cache rows to onViewClicked; unbind reverses this. Each row is fetched once as a View, cast to
 * RelativeLayout for the activity field, and also kept here so its listener can be detached later.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
    private ClearCacheActivity target;

    private View view2131296606;

    private View view2131296602;

    /**
     * Searches the window's decor view, so the layout must already be attached to the window.
     */
    @UiThread
    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * ClearCacheActivity calls ButterKnife.bind(this, view) with its inflated view, so source can
     * be that view rather than the window.
     */
    @UiThread
    public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
        this.target = target;

        View view;
        target.clearBookSizeTv = Utils.findRequiredViewAsType(source, R.id.clear_book_size_tv, "field 'clearBookSizeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_book_cache_item, "field 'clearBookCacheItem' and method 'onViewClicked'");
        // castView throws if the view is not a RelativeLayout, and names the field in the message.
        target.clearBookCacheItem = Utils.castView(view, R.id.clear_book_cache_item, "field 'clearBookCacheItem'", RelativeLayout.class);
        view2131296606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // v is passed through so onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        target.clearAdSizeTv = Utils.findRequiredViewAsType(source, R.id.clear_ad_size_tv, "field 'clearAdSizeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_ad_cache_item, "field 'clearAdCacheItem' and method 'onViewClicked'");
        target.clearAdCacheItem = Utils.castView(view, R.id.clear_ad_cache_item, "field 'clearAdCacheItem'", RelativeLayout.class);
        view2131296602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws on a second call. Otherwise it nulls the four activity fields, then detaches both row
     * listeners, which hold the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClearCacheActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.clearBookSizeTv = null;
        target.clearBookCacheItem = null;
        target.clearAdSizeTv = null;
        target.clearAdCacheItem = null;

        view2131296606.setOnClickListener(null);
        view2131296606 = null;
        view2131296602.setOnClickListener(null);
        view2131296602 = null;
    }
}
