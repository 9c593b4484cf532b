/*
 * Connects BookCatalogActivity to its layout. Each bound field is looked up by id under a root
 * view, and clicks on the sort view are routed to sortClick. unbind reverses every step, clearing
 * the fields and the click listener, and may run only once.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookCatalogActivity_ViewBinding implements Unbinder {
    private BookCatalogActivity target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View sortView;

    @UiThread
    public BookCatalogActivity_ViewBinding(BookCatalogActivity target) {
        // Without an explicit root, lookups start at the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookCatalogActivity_ViewBinding(final BookCatalogActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws, and the quoted field text appears in
        // that error.
        target.bookStatusTv = Utils.findRequiredViewAsType(source, R.id.book_status_tv, "field 'bookStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.book_catalog_sort_tv, "field 'bookCatalogSortTv' and method 'sortClick'");
        target.bookCatalogSortTv = Utils.castView(view, R.id.book_catalog_sort_tv, "field 'bookCatalogSortTv'", TextView.class);
        sortView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
        // passing one on to sortClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sortClick();
            }
        });
        target.bookCatalogListRv = Utils.findRequiredViewAsType(source, R.id.book_catalog_list_rv, "field 'bookCatalogListRv'", ListView.class);
        target.bookCatalogRefresh = Utils.findRequiredViewAsType(source, R.id.book_catalog_refresh, "field 'bookCatalogRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCatalogActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bookStatusTv = null;
        target.bookCatalogSortTv = null;
        target.bookCatalogListRv = null;
        target.bookCatalogRefresh = null;

        sortView.setOnClickListener(null);
        sortView = null;
    }
}
