/*
 * Connects a BookDetailChapterView to its layout. It looks up the three views by id, assigns them
 * to the target's fields and sends clicks on the sort TextView to sortClick through a debouncing
 * listener. unbind clears those fields and removes the listener, and it may be called only once.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookDetailChapterView_ViewBinding implements Unbinder {
    private BookDetailChapterView target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View sortClickView;

    @UiThread
    public BookDetailChapterView_ViewBinding(BookDetailChapterView target) {
        // Uses the target itself as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public BookDetailChapterView_ViewBinding(final BookDetailChapterView target, View source) {
        this.target = target;

        View view;
        target.bookStatusTv = Utils.findRequiredViewAsType(source, R.id.book_status_tv, "field 'bookStatusTv'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.book_catalog_sort_tv, "field 'bookCatalogSortTv' and method 'sortClick'");
        target.bookCatalogSortTv = Utils.castView(view, R.id.book_catalog_sort_tv, "field 'bookCatalogSortTv'", TextView.class);
        sortClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sortClick();
            }
        });
        target.bookCatalogListRv = Utils.findRequiredViewAsType(source, R.id.book_catalog_list_rv, "field 'bookCatalogListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailChapterView target = this.target;
        // A second unbind fails here, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookStatusTv = null;
        target.bookCatalogSortTv = null;
        target.bookCatalogListRv = null;

        // Removing the listener drops the sort view's reference to the target.
        sortClickView.setOnClickListener(null);
        sortClickView = null;
    }
}
