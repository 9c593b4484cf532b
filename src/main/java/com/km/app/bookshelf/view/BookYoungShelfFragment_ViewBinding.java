/*
 * ButterKnife binding for the teen-mode bookshelf fragment. The constructor looks up the
 * fragment's seven @BindView fields by id in the inflated root and casts each one to its declared
 * type. unbind clears the same seven fields.
 */
package com.km.app.bookshelf.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.bookshelf.ui.BookshelfTitleBar;

public class BookYoungShelfFragment_ViewBinding implements Unbinder {
    private BookYoungShelfFragment target;

    @UiThread
    public BookYoungShelfFragment_ViewBinding(BookYoungShelfFragment target, View source) {
        this.target = target;

        // Each lookup raises an exception that names the quoted field if the id is missing from
        // source or the view has a different type. Binding therefore fails at once instead of
        // leaving a null field.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_young_swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.bookShelfTeenagerTitleView = Utils.findRequiredViewAsType(source, R.id.bookshelf_young_title_view, "field 'bookShelfTeenagerTitleView'", RelativeLayout.class);
        target.bookshelfTitleBar = Utils.findRequiredViewAsType(source, R.id.title_young_bar, "field 'bookshelfTitleBar'", BookshelfTitleBar.class);
        target.titleWhiteBg = Utils.findRequiredViewAsType(source, R.id.rl_title_young_bar_white_bg, "field 'titleWhiteBg'", RelativeLayout.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.bookshelf_nested_view, "field 'mNestedScrollView'", NestedScrollView.class);
        target.addBooksView = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_books, "field 'addBooksView'", LinearLayout.class);
        target.mBookshelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookshelf_young_recycler_view, "field 'mBookshelfRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookYoungShelfFragment target = this.target;
        // Unbinding works only once: target is cleared on the first call, so a second call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields so that the check above catches a repeat call. The
        // fields are then set to null so the fragment drops its view references.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.bookShelfTeenagerTitleView = null;
        target.bookshelfTitleBar = null;
        target.titleWhiteBg = null;
        target.mNestedScrollView = null;
        target.addBooksView = null;
        target.mBookshelfRecyclerView = null;
    }
}
