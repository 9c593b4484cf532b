/*
 * Connects the twelve view fields of a BookFiveLayout to the views in its inflated layout and
 * releases them on unbind. ButterKnife.bind in BookFiveLayout's initView builds this binding right
 * after inflation, so the fields are ready before setData runs; unbind nulls every field and
 * leaves the binding usable only once.
 */
package com.km.app.bookstore.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMBookShadowImageView;

public class BookFiveLayout_ViewBinding implements Unbinder {
    private BookFiveLayout target;

    @UiThread
    public BookFiveLayout_ViewBinding(BookFiveLayout target) {
        // Used when the layout itself is the view tree to search, which holds here because the
        // layout is inflated into BookFiveLayout.
        this(target, target);
    }

    @UiThread
    public BookFiveLayout_ViewBinding(BookFiveLayout target, View source) {
        this.target = target;
        // Every lookup is required: a missing id or a view of another class throws at
        // construction, naming the field in the message, so the layout XML and these types must
        // stay in step.
        target.mBookSpecialTitle = Utils.findRequiredViewAsType(source, R.id.book_special_title, "field 'mBookSpecialTitle'", TextView.class);
        target.mBookSpecialSubtitle = Utils.findRequiredViewAsType(source, R.id.book_special_subtitle, "field 'mBookSpecialSubtitle'", TextView.class);
        // The grid must be a RecyclerView because initView sets its layout manager and adapter.
        target.mBookSpecialGridView = Utils.findRequiredViewAsType(source, R.id.book_special_grid_view, "field 'mBookSpecialGridView'", RecyclerView.class);
        target.mBookStoreItemCover = Utils.findRequiredViewAsType(source, R.id.book_store_item_cover, "field 'mBookStoreItemCover'", KMBookShadowImageView.class);
        target.mBookStoreItemFen = Utils.findRequiredViewAsType(source, R.id.book_store_item_fen, "field 'mBookStoreItemFen'", TextView.class);
        target.mBookStoreItemScore = Utils.findRequiredViewAsType(source, R.id.book_store_item_score, "field 'mBookStoreItemScore'", TextView.class);
        target.mBookStoreItemTitle = Utils.findRequiredViewAsType(source, R.id.book_store_item_title, "field 'mBookStoreItemTitle'", TextView.class);
        target.mBookStoreItemComment = Utils.findRequiredViewAsType(source, R.id.book_store_item_comment, "field 'mBookStoreItemComment'", TextView.class);
        target.mBookStoreItemAuthor = Utils.findRequiredViewAsType(source, R.id.book_store_item_author, "field 'mBookStoreItemAuthor'", TextView.class);
        target.mBookStoreItemWord = Utils.findRequiredViewAsType(source, R.id.book_store_item_word, "field 'mBookStoreItemWord'", TextView.class);
        target.mBookStoreItemTagOne = Utils.findRequiredViewAsType(source, R.id.book_store_item_tag_one, "field 'mBookStoreItemTagOne'", TextView.class);
        // This RelativeLayout is the first book's click target.
        target.mBookStoreSelectBook = Utils.findRequiredViewAsType(source, R.id.book_store_select_book, "field 'mBookStoreSelectBook'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookFiveLayout target = this.target;
        if (target == null) {
            // A repeated unbind throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields is what makes the second call fail.
        this.target = null;
        target.mBookSpecialTitle = null;
        target.mBookSpecialSubtitle = null;
        target.mBookSpecialGridView = null;
        target.mBookStoreItemCover = null;
        target.mBookStoreItemFen = null;
        target.mBookStoreItemScore = null;
        target.mBookStoreItemTitle = null;
        target.mBookStoreItemComment = null;
        target.mBookStoreItemAuthor = null;
        target.mBookStoreItemWord = null;
        target.mBookStoreItemTagOne = null;
        target.mBookStoreSelectBook = null;
    }
}
