/*
 * Connects a BookThreeViewHolder to its layout: the constructor finds the three cover images and
 * three titles by id and stores them in the holder's fields, and unbind nulls all six. A second
 * unbind throws, since the first one clears target.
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

public class BookThreeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; this becomes null once unbound.
   */
  private BookThreeViewHolder target;

  @UiThread
  public BookThreeViewHolder_ViewBinding(BookThreeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class.
    target.imgBook1 = Utils.findRequiredViewAsType(source, R.id.img_book_1, "field 'imgBook1'", KMImageView.class);
    target.tvBook1 = Utils.findRequiredViewAsType(source, R.id.tv_book_1, "field 'tvBook1'", TextView.class);
    target.imgBook2 = Utils.findRequiredViewAsType(source, R.id.img_book_2, "field 'imgBook2'", KMImageView.class);
    target.tvBook2 = Utils.findRequiredViewAsType(source, R.id.tv_book_2, "field 'tvBook2'", TextView.class);
    target.imgBook3 = Utils.findRequiredViewAsType(source, R.id.img_book_3, "field 'imgBook3'", KMImageView.class);
    target.tvBook3 = Utils.findRequiredViewAsType(source, R.id.tv_book_3, "field 'tvBook3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookThreeViewHolder target = this.target;
    // Guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBook1 = null;
    target.tvBook1 = null;
    target.imgBook2 = null;
    target.tvBook2 = null;
    target.imgBook3 = null;
    target.tvBook3 = null;
  }
}
