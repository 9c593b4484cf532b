/*
 * Connects a BookFourForFinishViewHolder to its item layout. The constructor finds twenty views by
 * id in the source view and assigns them to the holder's fields, and unbind sets those fields back
 * to null. After unbind, the same instance rejects a second call.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookFourForFinishViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind.
   */
  private BookFourForFinishViewHolder target;

  /**
   * Runs on the UI thread, per the annotation. Typed lookups check both that the view exists and
   * its class, and the quoted strings name the field in the exception thrown when either check
   * fails.
   */
  @UiThread
  public BookFourForFinishViewHolder_ViewBinding(BookFourForFinishViewHolder target, View source) {
    this.target = target;

    target.bookImage1 = Utils.findRequiredViewAsType(source, R.id.img_book_four_1, "field 'bookImage1'", KMImageView.class);
    target.bookImage2 = Utils.findRequiredViewAsType(source, R.id.img_book_four_2, "field 'bookImage2'", KMImageView.class);
    target.bookImage3 = Utils.findRequiredViewAsType(source, R.id.img_book_four_3, "field 'bookImage3'", KMImageView.class);
    target.bookImage4 = Utils.findRequiredViewAsType(source, R.id.img_book_four_4, "field 'bookImage4'", KMImageView.class);
    target.bookTv1 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_1, "field 'bookTv1'", TextView.class);
    target.bookTv2 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_2, "field 'bookTv2'", TextView.class);
    target.bookTv3 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_3, "field 'bookTv3'", TextView.class);
    target.bookTv4 = Utils.findRequiredViewAsType(source, R.id.tv_book_four_4, "field 'bookTv4'", TextView.class);
    target.lineScore1 = Utils.findRequiredViewAsType(source, R.id.score_group_1, "field 'lineScore1'", Group.class);
    target.lineScore2 = Utils.findRequiredViewAsType(source, R.id.score_group_2, "field 'lineScore2'", Group.class);
    target.lineScore3 = Utils.findRequiredViewAsType(source, R.id.score_group_3, "field 'lineScore3'", Group.class);
    target.lineScore4 = Utils.findRequiredViewAsType(source, R.id.score_group_4, "field 'lineScore4'", Group.class);
    target.tvTopScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score_top_1, "field 'tvTopScore1'", TextView.class);
    target.tvTopScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score_top_2, "field 'tvTopScore2'", TextView.class);
    target.tvTopScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score_top_3, "field 'tvTopScore3'", TextView.class);
    target.tvTopScore4 = Utils.findRequiredViewAsType(source, R.id.tv_score_top_4, "field 'tvTopScore4'", TextView.class);
    // The background views are declared as plain View, so an untyped lookup is enough and no class
    // check is made.
    target.bgScore1 = Utils.findRequiredView(source, R.id.view_score_1, "field 'bgScore1'");
    target.bgScore2 = Utils.findRequiredView(source, R.id.view_score_2, "field 'bgScore2'");
    target.bgScore3 = Utils.findRequiredView(source, R.id.view_score_3, "field 'bgScore3'");
    target.bgScore4 = Utils.findRequiredView(source, R.id.view_score_4, "field 'bgScore4'");
  }

  /**
   * Overrides must call this. Reading and nulling target first makes a second call throw
   * IllegalStateException before any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookFourForFinishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty view fields so the holder keeps no references to the unbound layout's
    // views.
    target.bookImage1 = null;
    target.bookImage2 = null;
    target.bookImage3 = null;
    target.bookImage4 = null;
    target.bookTv1 = null;
    target.bookTv2 = null;
    target.bookTv3 = null;
    target.bookTv4 = null;
    target.lineScore1 = null;
    target.lineScore2 = null;
    target.lineScore3 = null;
    target.lineScore4 = null;
    target.tvTopScore1 = null;
    target.tvTopScore2 = null;
    target.tvTopScore3 = null;
    target.tvTopScore4 = null;
    target.bgScore1 = null;
    target.bgScore2 = null;
    target.bgScore3 = null;
    target.bgScore4 = null;
  }
}
