/*
 * Binds BookDetailFootView's fields to views found by id and routes five views' clicks to
 * onViewClicked. unbind later clears the fields and listeners so the views can be released.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class BookDetailFootView_ViewBinding implements Unbinder {
  private BookDetailFootView target;

  private View viewBookStatusImg;

  private View viewAddBookTv;

  private View viewAddBookLayout;

  private View viewFreeReadTv;

  private View viewDownloadBook;

  @UiThread
  public BookDetailFootView_ViewBinding(BookDetailFootView target) {
    // Uses the target itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public BookDetailFootView_ViewBinding(final BookDetailFootView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field in
    // that error.
    view = Utils.findRequiredView(source, R.id.book_detail_foot_iv_book_status, "field 'bookStatusImg' and method 'onViewClicked'");
    target.bookStatusImg = Utils.castView(view, R.id.book_detail_foot_iv_book_status, "field 'bookStatusImg'", ImageView.class);
    viewBookStatusImg = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession, on top of the
    // isRapidClick check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_foot_add_book_tv, "field 'addBookTv' and method 'onViewClicked'");
    target.addBookTv = Utils.castView(view, R.id.book_detail_foot_add_book_tv, "field 'addBookTv'", TextView.class);
    viewAddBookTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_foot_ll_add_book, "field 'addBookLayout' and method 'onViewClicked'");
    target.addBookLayout = Utils.castView(view, R.id.book_detail_foot_ll_add_book, "field 'addBookLayout'", LinearLayout.class);
    viewAddBookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_foot_free_read_tv, "field 'freeReadTv' and method 'onViewClicked'");
    target.freeReadTv = Utils.castView(view, R.id.book_detail_foot_free_read_tv, "field 'freeReadTv'", KMMainButton.class);
    viewFreeReadTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_foot_ll_download_book, "field 'downloadView' and method 'onViewClicked'");
    target.downloadView = view;
    viewDownloadBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views only display status and get no click listener, so no reference to them is
    // kept for unbind.
    target.downloadStatusImage = Utils.findRequiredViewAsType(source, R.id.book_detail_foot_iv_download_status, "field 'downloadStatusImage'", ImageView.class);
    target.downloadStatusText = Utils.findRequiredViewAsType(source, R.id.book_detail_foot_add_download_tv, "field 'downloadStatusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailFootView target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookStatusImg = null;
    target.addBookTv = null;
    target.addBookLayout = null;
    target.freeReadTv = null;
    target.downloadView = null;
    target.downloadStatusImage = null;
    target.downloadStatusText = null;

    // Listeners are removed as well as fields, so the views no longer call back into the target.
    viewBookStatusImg.setOnClickListener(null);
    viewBookStatusImg = null;
    viewAddBookTv.setOnClickListener(null);
    viewAddBookTv = null;
    viewAddBookLayout.setOnClickListener(null);
    viewAddBookLayout = null;
    viewFreeReadTv.setOnClickListener(null);
    viewFreeReadTv = null;
    viewDownloadBook.setOnClickListener(null);
    viewDownloadBook = null;
  }
}
