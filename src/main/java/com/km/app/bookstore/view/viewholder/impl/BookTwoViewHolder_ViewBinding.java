/*
 * Connects a BookTwoViewHolder to its item layout. The constructor looks up each bound view by id
 * in the given root and assigns it to the matching holder field, and unbind clears those fields
 * again. The binding holds the holder in target between the two calls, and unbind may run only
 * once.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookTwoViewHolder_ViewBinding implements Unbinder {
  private BookTwoViewHolder target;

  @UiThread
  public BookTwoViewHolder_ViewBinding(BookTwoViewHolder target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail with the quoted field description when the
    // id is absent from source or the view has another type, so a layout mismatch surfaces at bind
    // time.
    target.leftBg = Utils.findRequiredView(source, R.id.bg_left_book_click, "field 'leftBg'");
    target.rightBg = Utils.findRequiredView(source, R.id.bg_right_book_click, "field 'rightBg'");
    target.bookImageLeft = Utils.findRequiredViewAsType(source, R.id.img_book_two_left, "field 'bookImageLeft'", KMImageView.class);
    target.bookImageRight = Utils.findRequiredViewAsType(source, R.id.img_book_two_right, "field 'bookImageRight'", KMImageView.class);
    target.bookOrderLeft = Utils.findRequiredViewAsType(source, R.id.tv_book_two_left_order, "field 'bookOrderLeft'", TextView.class);
    target.bookOrderRight = Utils.findRequiredViewAsType(source, R.id.tv_book_two_right_order, "field 'bookOrderRight'", TextView.class);
    target.bookTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_book_two_left_title, "field 'bookTitleLeft'", TextView.class);
    target.bookTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_book_two_right_title, "field 'bookTitleRight'", TextView.class);
    target.bookSubTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_book_two_left_subtitle, "field 'bookSubTitleLeft'", TextView.class);
    target.bookSubTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_book_two_right_subtitle, "field 'bookSubTitleRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTwoViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of touching a holder
    // it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBg = null;
    target.rightBg = null;
    target.bookImageLeft = null;
    target.bookImageRight = null;
    target.bookOrderLeft = null;
    target.bookOrderRight = null;
    target.bookTitleLeft = null;
    target.bookTitleRight = null;
    target.bookSubTitleLeft = null;
    target.bookSubTitleRight = null;
  }
}
