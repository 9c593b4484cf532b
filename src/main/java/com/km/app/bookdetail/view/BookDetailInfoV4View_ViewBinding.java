/*
 * Connects a BookDetailInfoV4View to the child views of its layout through ButterKnife's Unbinder
 * contract. A constructor looks up each required view by resource id inside a source view and
 * stores it straight into the target's fields. unbind() later nulls those same fields and drops
 * the target reference. The binding can be undone only once, and only after construction has
 * succeeded.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.app.comment.custom.BookAllCommentView;
import com.km.widget.KMEvenTextView;
import com.dalsavel.reader.R;

public class BookDetailInfoV4View_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as already
   * cleared.
   */
  private BookDetailInfoV4View target;

  @UiThread
  public BookDetailInfoV4View_ViewBinding(BookDetailInfoV4View target) {
    // Uses the target view itself as the root that is searched for every child id.
    this(target, target);
  }

  /**
   * Fills every field in one pass, and assignment order does not matter. Each Utils lookup throws
   * IllegalStateException when the id is absent under source or the view has the wrong class, so a
   * layout missing any listed id fails here rather than later.
   */
  @UiThread
  public BookDetailInfoV4View_ViewBinding(BookDetailInfoV4View target, View source) {
    this.target = target;

    target.bookDetailMajorCharacters = Utils.findRequiredViewAsType(source, R.id.book_detail_major_characters, "field 'bookDetailMajorCharacters'", TextView.class);
    target.bookDetailDescTv = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_tv, "field 'bookDetailDescTv'", KMEvenTextView.class);
    target.bookDetailDescExpandIv = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_expand_iv, "field 'bookDetailDescExpandIv'", ImageView.class);
    target.bookDetailDescExpandLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_expand_layout, "field 'bookDetailDescExpandLayout'", FrameLayout.class);
    target.bookDetailDescLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_layout, "field 'bookDetailDescLayout'", FrameLayout.class);
    target.bookDetailChapterName = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_name, "field 'bookDetailChapterName'", TextView.class);
    target.bookDetailRecycler = Utils.findRequiredViewAsType(source, R.id.book_detail_recycler, "field 'bookDetailRecycler'", RecyclerView.class);
    // The untyped lookup leaves the field as a plain View, so no cast can fail for it.
    target.bookDetailRecyclerCover = Utils.findRequiredView(source, R.id.book_detail_recycler_cover, "field 'bookDetailRecyclerCover'");
    target.bookDetailChapterNext = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_next, "field 'bookDetailChapterNext'", TextView.class);
    target.bookDetailChapterNextView = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_next_ll, "field 'bookDetailChapterNextView'", LinearLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_ad_layout, "field 'adLayout'", LinearLayoutCompat.class);
    target.bookDetailRecyclerGroup = Utils.findRequiredViewAsType(source, R.id.book_detail_recycler_group, "field 'bookDetailRecyclerGroup'", FrameLayout.class);
    target.chapterHeadLine = Utils.findRequiredView(source, R.id.book_detail_chapter_head_line, "field 'chapterHeadLine'");
    // This field is filled from the view with id recycler_view, which must be a
    // BookAllCommentView.
    target.bookAllCommentView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'bookAllCommentView'", BookAllCommentView.class);
    target.lookChapterView = Utils.findRequiredView(source, R.id.ll_chapter_parent, "field 'lookChapterView'");
    target.bookStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_book_status, "field 'bookStatusTv'", TextView.class);
    target.bookStatusUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_book_update_time, "field 'bookStatusUpdateTime'", TextView.class);
    target.tipNoCommentView = Utils.findRequiredView(source, R.id.book_detail_tip_nocomment, "field 'tipNoCommentView'");
    target.tipNoCommentViewLine = Utils.findRequiredView(source, R.id.book_detail_tip_nocomment_line, "field 'tipNoCommentViewLine'");
    target.bookDetailStateTv = Utils.findRequiredViewAsType(source, R.id.book_detail_state_tv, "field 'bookDetailStateTv'", KMEvenTextView.class);
  }

  /**
   * Overrides must call this implementation so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local before the field is cleared, because it is still needed
    // below to null the target's fields.
    BookDetailInfoV4View target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the bound child views, so the target no
    // longer holds them after unbinding.
    target.bookDetailMajorCharacters = null;
    target.bookDetailDescTv = null;
    target.bookDetailDescExpandIv = null;
    target.bookDetailDescExpandLayout = null;
    target.bookDetailDescLayout = null;
    target.bookDetailChapterName = null;
    target.bookDetailRecycler = null;
    target.bookDetailRecyclerCover = null;
    target.bookDetailChapterNext = null;
    target.bookDetailChapterNextView = null;
    target.adLayout = null;
    target.bookDetailRecyclerGroup = null;
    target.chapterHeadLine = null;
    target.bookAllCommentView = null;
    target.lookChapterView = null;
    target.bookStatusTv = null;
    target.bookStatusUpdateTime = null;
    target.tipNoCommentView = null;
    target.tipNoCommentViewLine = null;
    target.bookDetailStateTv = null;
  }
}
