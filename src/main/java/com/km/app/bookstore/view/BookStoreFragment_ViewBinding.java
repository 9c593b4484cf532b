/*
 * Binds the fragment's title bar and FastViewPager fields from a given root view, requiring each
 * id to exist with the declared type. unbind sets both fields back to null. Only the two-argument
 * constructor exists, so the caller must supply the root view. A second unbind throws because the
 * target reference is already cleared.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.app.bookstore.view.widget.BookstoreStripTitleBar;
import com.km.core.fast.viewpager.FastViewPager;
import com.dalsavel.reader.R;

public class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  @UiThread
  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    target.mBookStoreNavigation = Utils.findRequiredViewAsType(source, R.id.book_store_navigation, "field 'mBookStoreNavigation'", BookstoreStripTitleBar.class);
    target.mBookStoreViewPager = Utils.findRequiredViewAsType(source, R.id.book_store_view_pager, "field 'mBookStoreViewPager'", FastViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookStoreNavigation = null;
    target.mBookStoreViewPager = null;
  }
}
