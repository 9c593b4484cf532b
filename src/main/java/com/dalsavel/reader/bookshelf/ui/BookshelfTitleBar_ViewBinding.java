/*
 * Connects a BookshelfTitleBar to its views. The constructor looks up each bound id in the source
 * view, stores the results in the bar's fields, and puts a click listener on the four tappable
 * controls that calls the bar's matching handler. unbind reverses this by nulling the bar's
 * fields, removing the listeners and dropping its own references, and it may run only once.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookshelfTitleBar_ViewBinding implements Unbinder {
    private BookshelfTitleBar target;

    /**
     * Kept apart from the bar's fields so unbind can still remove the click listeners after those
     * fields are nulled.
     */
    private View viewRightText;

    private View viewSearch;

    private View viewReadHistory;

    private View viewMore;

    @UiThread
    public BookshelfTitleBar_ViewBinding(BookshelfTitleBar target) {
        // The bar serves as its own source because its layout was inflated into it.
        this(target, target);
    }

    @UiThread
    public BookshelfTitleBar_ViewBinding(final BookshelfTitleBar target, View source) {
        this.target = target;

        View view;
        // Each lookup is by id inside source; the quoted text names the field and method in the
        // error raised when a required view is missing.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.tb_root_layout, "field 'mRoot'", LinearLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.tb_status_bar, "field 'mStatusBar'");
        target.tb_title_view = Utils.findRequiredViewAsType(source, R.id.tb_title_view, "field 'tb_title_view'", RelativeLayout.class);
        // The view is found once and then cast, since the same view serves both the field and the
        // click method.
        view = Utils.findRequiredView(source, R.id.tb_right_text, "field 'mRightTextView' and method 'onRightTextClick'");
        target.mRightTextView = Utils.castView(view, R.id.tb_right_text, "field 'mRightTextView'", TextView.class);
        viewRightText = view;
        // The debouncing listener ignores further clicks after one until the main thread
        // re-enables them, so a quick double tap reaches the bar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightTextClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_nav_search, "field 'mSearchButton' and method 'onSearchClicked'");
        target.mSearchButton = view;
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_nav_read_history, "field 'mReadHistoryButton' and method 'onReadHistoryClicked'");
        target.mReadHistoryButton = view;
        viewReadHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReadHistoryClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_nav_more, "field 'mMoreButton' and method 'onMoreClicked'");
        target.mMoreButton = view;
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookshelfTitleBar target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mStatusBar = null;
        target.tb_title_view = null;
        target.mRightTextView = null;
        target.mSearchButton = null;
        target.mReadHistoryButton = null;
        target.mMoreButton = null;

        // Clearing the listeners releases the anonymous classes that hold a reference to the bar.
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewReadHistory.setOnClickListener(null);
        viewReadHistory = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
