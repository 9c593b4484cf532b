/*
 * Binds BookCommentDetailActivity's view fields to views found by id under a source view. Clicks
 * on the transparent background go through a debouncing listener to the activity's clickBg. unbind
 * undoes every binding and detaches that listener.
 */
package com.km.app.comment.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.app.comment.custom.ReplyEditLayout;
import com.dalsavel.reader.R;

/** Unbinder for BookCommentDetailActivity */
public class BookCommentDetailActivity_ViewBinding implements Unbinder {
  private BookCommentDetailActivity target;

  /**
   * Kept apart from the target's field so that unbind can still remove the click listener after
   * the target reference has been cleared.
   */
  private View transparentBgView;

  @UiThread
  public BookCommentDetailActivity_ViewBinding(BookCommentDetailActivity target) {
    // Uses the window's decor view as the source, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCommentDetailActivity_ViewBinding(final BookCommentDetailActivity target, View source) {
    this.target = target;

    // The required lookups throw if the id is absent or the view has the wrong type; the quoted
    // string only names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", ReplyEditLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.transparent_bg, "field 'transparentBg' and method 'clickBg'");
    target.transparentBg = view;
    transparentBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBg();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BookCommentDetailActivity target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.replyLayout = null;
    target.transparentBg = null;

    // Dropping the listener releases the anonymous listener's hold on the target activity.
    transparentBgView.setOnClickListener(null);
    transparentBgView = null;

  }
}
