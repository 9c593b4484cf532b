/*
 * Connects ClassifyBookListAdapter.ClassifyBookItemViewHolder to the views of its row by
 * ButterKnife's convention, found by the holder's class name plus "_ViewBinding". The constructor
 * assigns the ten annotated fields from the row view. unbind resets them to null so a cleared
 * holder holds no views.
 */
package com.km.app.bookstore.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class ClassifyBookListAdapter$ClassifyBookItemViewHolder_ViewBinding implements Unbinder {
    private ClassifyBookListAdapter.ClassifyBookItemViewHolder target;

    @UiThread
    public ClassifyBookListAdapter$ClassifyBookItemViewHolder_ViewBinding(ClassifyBookListAdapter.ClassifyBookItemViewHolder target, View source) {
        this.target = target;

        // Ids and field names differ: for instance tv_book_one_1 feeds the author field and
        // tv_book_one_2 the word count. Each required lookup throws if its id is absent from
        // source or the cast fails.
        target.bookStoreItemCover = Utils.findRequiredViewAsType(source, R.id.img_book_one_book, "field 'bookStoreItemCover'", KMImageView.class);
        target.bookStoreItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_one_book_title, "field 'bookStoreItemTitle'", TextView.class);
        target.bookStoreItemComment = Utils.findRequiredViewAsType(source, R.id.tv_book_one_desc, "field 'bookStoreItemComment'", TextView.class);
        target.bookStoreItemAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_one_1, "field 'bookStoreItemAuthor'", TextView.class);
        target.bookStoreItemWord = Utils.findRequiredViewAsType(source, R.id.tv_book_one_2, "field 'bookStoreItemWord'", TextView.class);
        target.mBookStoreItemFen = Utils.findRequiredViewAsType(source, R.id.tv_book_one_score_2, "field 'mBookStoreItemFen'", TextView.class);
        target.mBookStoreItemScore = Utils.findRequiredViewAsType(source, R.id.tv_book_one_score, "field 'mBookStoreItemScore'", TextView.class);
        // The categories container is bound as a plain View without a type cast; bindTags only
        // changes its visibility.
        target.bookCategoryParents = Utils.findRequiredView(source, R.id.linear_book_one_categories, "field 'bookCategoryParents'");
        target.bookStoreItemTagOne = Utils.findRequiredViewAsType(source, R.id.stv_book_one_category, "field 'bookStoreItemTagOne'", TextView.class);
        target.bookStoreItemTagTwo = Utils.findRequiredViewAsType(source, R.id.stv_book_two_category, "field 'bookStoreItemTagTwo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyBookListAdapter.ClassifyBookItemViewHolder target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookStoreItemCover = null;
        target.bookStoreItemTitle = null;
        target.bookStoreItemComment = null;
        target.bookStoreItemAuthor = null;
        target.bookStoreItemWord = null;
        target.mBookStoreItemFen = null;
        target.mBookStoreItemScore = null;
        target.bookCategoryParents = null;
        target.bookStoreItemTagOne = null;
        target.bookStoreItemTagTwo = null;
    }
}
