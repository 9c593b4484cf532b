/*
 * Connects BookcaseContentAdapter.BookstoreViewHolder to the views of its item layout by
 * ButterKnife's convention: ButterKnife.bind finds this class by the holder's class name plus
 * "_ViewBinding". The constructor fills each annotated field from the row view. unbind sets those
 * fields back to null so the holder no longer references the views.
 */
package com.km.app.bookstore.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMShadowImageView;
import com.dalsavel.reader.R;

public class BookcaseContentAdapter$BookstoreViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null to mark the bindings as cleared.
     */
    private BookcaseContentAdapter.BookstoreViewHolder target;

    @UiThread
    public BookcaseContentAdapter$BookstoreViewHolder_ViewBinding(BookcaseContentAdapter.BookstoreViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id inside source and casts it to the field's type.
        // ButterKnife's required lookups throw when the id is missing or the cast fails, and the
        // quoted text names the field in that error.
        target.mBookStoreItemCover = Utils.findRequiredViewAsType(source, R.id.book_store_item_cover, "field 'mBookStoreItemCover'", KMShadowImageView.class);
        target.mBookStoreItemTitle = Utils.findRequiredViewAsType(source, R.id.book_store_item_title, "field 'mBookStoreItemTitle'", TextView.class);
        target.mBookStoreItemComment = Utils.findRequiredViewAsType(source, R.id.book_store_item_comment, "field 'mBookStoreItemComment'", TextView.class);
        target.mBookStoreItemAuthor = Utils.findRequiredViewAsType(source, R.id.book_store_item_author, "field 'mBookStoreItemAuthor'", TextView.class);
        target.mBookStoreItemWord = Utils.findRequiredViewAsType(source, R.id.book_store_item_word, "field 'mBookStoreItemWord'", TextView.class);
        target.mBookStoreItemTagTwo = Utils.findRequiredViewAsType(source, R.id.book_store_item_tag_two, "field 'mBookStoreItemTagTwo'", TextView.class);
        target.mBookStoreItemTagOne = Utils.findRequiredViewAsType(source, R.id.book_store_item_tag_one, "field 'mBookStoreItemTagOne'", TextView.class);
        target.mBookStoreItemFen = Utils.findRequiredViewAsType(source, R.id.book_store_item_fen, "field 'mBookStoreItemFen'", TextView.class);
        target.mBookStoreItemScore = Utils.findRequiredViewAsType(source, R.id.book_store_item_score, "field 'mBookStoreItemScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookcaseContentAdapter.BookstoreViewHolder target = this.target;
        // A second call to unbind fails at once instead of silently clearing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is released before the fields are reset, so this binding counts as unbound
        // from here on.
        this.target = null;

        target.mBookStoreItemCover = null;
        target.mBookStoreItemTitle = null;
        target.mBookStoreItemComment = null;
        target.mBookStoreItemAuthor = null;
        target.mBookStoreItemWord = null;
        target.mBookStoreItemTagTwo = null;
        target.mBookStoreItemTagOne = null;
        target.mBookStoreItemFen = null;
        target.mBookStoreItemScore = null;
    }
}
