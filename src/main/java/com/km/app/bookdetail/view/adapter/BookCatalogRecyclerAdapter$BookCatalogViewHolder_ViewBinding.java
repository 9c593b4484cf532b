/*
 * Looks up the chapter title and consume TextViews in an inflated catalog row by id and stores
 * them on the given view holder. unbind clears those references again and may be called only once
 * per binding.
 */
package com.km.app.bookdetail.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookCatalogRecyclerAdapter$BookCatalogViewHolder_ViewBinding implements Unbinder {
  private BookCatalogRecyclerAdapter.BookCatalogViewHolder target;

  @UiThread
  public BookCatalogRecyclerAdapter$BookCatalogViewHolder_ViewBinding(BookCatalogRecyclerAdapter.BookCatalogViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist in source with the given view type, otherwise ButterKnife
    // throws. The quoted field name only appears in that error message.
    target.tvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'tvChapterTitle'", TextView.class);
    target.tvChapterConsume = Utils.findRequiredViewAsType(source, R.id.tv_chapter_consume, "field 'tvChapterConsume'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BookCatalogRecyclerAdapter.BookCatalogViewHolder target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterTitle = null;
    target.tvChapterConsume = null;
  }
}
