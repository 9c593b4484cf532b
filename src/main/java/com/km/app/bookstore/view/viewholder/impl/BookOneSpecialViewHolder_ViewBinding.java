/*
 * Connects a BookOneSpecialViewHolder to its item layout: the constructor looks up six views by
 * resource id and stores them in the holder's fields, and unbind later sets those fields back to
 * null. unbind can run only once per binding, because it clears the stored target.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.SuperTextView;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 单格,特殊
 */
public class BookOneSpecialViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private BookOneSpecialViewHolder target;

  @UiThread
  public BookOneSpecialViewHolder_ViewBinding(BookOneSpecialViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception when the id is absent under source or the view is not of the
    // given class; bookScore and bookScoreTv come from two different ids.
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.img_book_special_book, "field 'bookImage'", KMImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.view_book_special_bg, "field 'bg'", SuperTextView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_special_title, "field 'bookTitle'", TextView.class);
    target.bookScore = Utils.findRequiredViewAsType(source, R.id.tv_book_special_score, "field 'bookScore'", TextView.class);
    target.bookScoreTv = Utils.findRequiredViewAsType(source, R.id.tv_book_one_special_score, "field 'bookScoreTv'", TextView.class);
    target.bookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_special_desc, "field 'bookDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookOneSpecialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookImage = null;
    target.bg = null;
    target.bookTitle = null;
    target.bookScore = null;
    target.bookScoreTv = null;
    target.bookDesc = null;
  }
}
