/*
 * Connects five annotated view fields of BookshelfFragment, including its list, swipe-refresh
 * container and title bar, to views found by id, and clears them on unbind.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.BaseSwipeRefreshLayout;

public class BookshelfFragment_ViewBinding implements Unbinder {
	private BookshelfFragment target;

	@UiThread
	public BookshelfFragment_ViewBinding(BookshelfFragment target, View source) {
		this.target = target;

		target.mBookshelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookshelf_recycler_view, "field 'mBookshelfRecyclerView'", RecyclerView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_swipe_view, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
		target.titleBarWhiteBg = Utils.findRequiredViewAsType(source, R.id.rl_title_bar_white_bg, "field 'titleBarWhiteBg'", RelativeLayout.class);
		target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", BookshelfTitleBar.class);
		target.titleViewGroup = Utils.findRequiredViewAsType(source, R.id.bookshelf_title_view, "field 'titleViewGroup'", RelativeLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BookshelfFragment target = this.target;
		// Unbinding twice throws, since target is set to null before the fields are cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the fragment holds none of these views, so code that uses them must not run
		// until they are bound again.
		target.mBookshelfRecyclerView = null;
		target.mSwipeRefreshLayout = null;
		target.titleBarWhiteBg = null;
		target.mTitleBarView = null;
		target.titleViewGroup = null;
	}
}
