/*
 * Connects a BookOneViewHolder to its layout: the constructor finds thirteen views by id and
 * assigns them to the holder's fields, and unbind sets the same thirteen fields back to null. A
 * second unbind on the same binding throws, because the first one clears target.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.SuperTextView;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookOneViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; this becomes null after unbind.
   */
  private BookOneViewHolder target;

  @UiThread
  public BookOneViewHolder_ViewBinding(BookOneViewHolder target, View source) {
    this.target = target;

    // Each call throws if the id is not found under source or the view has a different class; the
    // quoted field name appears in that error.
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_one_book_title, "field 'bookTitle'", TextView.class);
    target.bookScoreAndOrder = Utils.findRequiredViewAsType(source, R.id.tv_book_one_score, "field 'bookScoreAndOrder'", TextView.class);
    target.bookScoreAndOrder2 = Utils.findRequiredViewAsType(source, R.id.tv_book_one_score_2, "field 'bookScoreAndOrder2'", TextView.class);
    target.bookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_one_desc, "field 'bookDesc'", TextView.class);
    target.book1 = Utils.findRequiredViewAsType(source, R.id.tv_book_one_1, "field 'book1'", TextView.class);
    target.book2 = Utils.findRequiredViewAsType(source, R.id.tv_book_one_2, "field 'book2'", TextView.class);
    target.book3 = Utils.findRequiredViewAsType(source, R.id.tv_book_one_3, "field 'book3'", TextView.class);
    target.bookLabels = Utils.findRequiredViewAsType(source, R.id.linear_book_one_labels, "field 'bookLabels'", LinearLayout.class);
    target.bookLabelRight = Utils.findRequiredViewAsType(source, R.id.stv_book_one_right_label, "field 'bookLabelRight'", SuperTextView.class);
    target.bookLabelLeft = Utils.findRequiredViewAsType(source, R.id.stv_book_one_left_label, "field 'bookLabelLeft'", SuperTextView.class);
    target.bookCategory = Utils.findRequiredViewAsType(source, R.id.stv_book_one_category, "field 'bookCategory'", SuperTextView.class);
    // bookCategoryParents is a plain View field, so it is looked up without a type check.
    target.bookCategoryParents = Utils.findRequiredView(source, R.id.linear_book_one_categories, "field 'bookCategoryParents'");
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.img_book_one_book, "field 'bookImage'", KMImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookOneViewHolder target = this.target;
    // Guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookTitle = null;
    target.bookScoreAndOrder = null;
    target.bookScoreAndOrder2 = null;
    target.bookDesc = null;
    target.book1 = null;
    target.book2 = null;
    target.book3 = null;
    target.bookLabels = null;
    target.bookLabelRight = null;
    target.bookLabelLeft = null;
    target.bookCategory = null;
    target.bookCategoryParents = null;
    target.bookImage = null;
  }
}
