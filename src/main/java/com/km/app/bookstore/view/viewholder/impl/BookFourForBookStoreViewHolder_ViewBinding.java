/*
 * Connects a BookFourForBookStoreViewHolder to the views of its item layout and later disconnects
 * it. The constructor looks up sixteen views by id in the given source view and stores them in the
 * holder's fields. unbind clears those fields again and may be called once only.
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

public class BookFourForBookStoreViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, and that null is how a second unbind
   * is detected.
   */
  private BookFourForBookStoreViewHolder target;

  /**
   * Must run on the UI thread, per the annotation. Each lookup must find a view of the stated
   * type, or it fails with an exception that names the quoted field.
   */
  @UiThread
  public BookFourForBookStoreViewHolder_ViewBinding(BookFourForBookStoreViewHolder target,
      View source) {
    this.target = target;

    target.bookImage1 = Utils.findRequiredViewAsType(source, R.id.img_book_four_1, "field 'bookImage1'", KMImageView.class);
    target.bookImage2 = Utils.findRequiredViewAsType(source, R.id.img_book_four_2, "field 'bookImage2'", KMImageView.class);
    target.bookImage3 = Utils.findRequiredViewAsType(source, R.id.img_book_four_3, "field 'bookImage3'", KMImageView.class);
    target.bookImage4 = Utils.findRequiredViewAsType(source, R.id.img_book_four_4, "field 'bookImage4'", KMImageView.class);
    target.bookTv1 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_1, "field 'bookTv1'", TextView.class);
    target.bookTv2 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_2, "field 'bookTv2'", TextView.class);
    target.bookTv3 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_3, "field 'bookTv3'", TextView.class);
    target.bookTv4 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_4, "field 'bookTv4'", TextView.class);
    target.bookScore1 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_1, "field 'bookScore1'", TextView.class);
    target.bookScore2 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_2, "field 'bookScore2'", TextView.class);
    target.bookScore3 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_3, "field 'bookScore3'", TextView.class);
    target.bookScore4 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_4, "field 'bookScore4'", TextView.class);
    target.bookScore1Tv = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_1_tv, "field 'bookScore1Tv'", TextView.class);
    target.bookScore2Tv = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_2_tv, "field 'bookScore2Tv'", TextView.class);
    target.bookScore3Tv = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_3_tv, "field 'bookScore3Tv'", TextView.class);
    target.bookScore4Tv = Utils.findRequiredViewAsType(source, R.id.tv_book_four_score_4_tv, "field 'bookScore4Tv'", TextView.class);
  }

  /**
   * Overrides must call this, per CallSuper. The target reference is read and cleared before the
   * fields, so a repeated call throws IllegalStateException instead of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookFourForBookStoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means these fields no longer keep the unbound layout's views
    // reachable from the holder.
    target.bookImage1 = null;
    target.bookImage2 = null;
    target.bookImage3 = null;
    target.bookImage4 = null;
    target.bookTv1 = null;
    target.bookTv2 = null;
    target.bookTv3 = null;
    target.bookTv4 = null;
    target.bookScore1 = null;
    target.bookScore2 = null;
    target.bookScore3 = null;
    target.bookScore4 = null;
    target.bookScore1Tv = null;
    target.bookScore2Tv = null;
    target.bookScore3Tv = null;
    target.bookScore4Tv = null;
  }
}
