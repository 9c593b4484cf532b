/*
 * Connects a SearchResultAdapter.SearchItemViewHolder to the views of its row layout, and later
 * releases them. ButterKnife.bind in the holder's constructor finds this class by its name and
 * calls this constructor. The constructor looks up the view for each annotated field by id and
 * assigns it with the declared type. unbind clears those same fields and can run only once per
 * instance.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class SearchResultAdapter$SearchItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterward, which marks the bindings as cleared.
     */
    private SearchResultAdapter.SearchItemViewHolder target;

    @UiThread
    public SearchResultAdapter$SearchItemViewHolder_ViewBinding(SearchResultAdapter.SearchItemViewHolder target, View source) {
        this.target = target;
        // Each lookup is required: if the row layout has no view with that id, or the view is of
        // another class, the lookup fails and the holder is not built. The quoted field name is
        // the one reported in that failure.
        target.bookStoreItemCover = Utils.findRequiredViewAsType(source, R.id.book_store_item_cover, "field 'bookStoreItemCover'", KMImageView.class);
        target.bookStoreItemTitle = Utils.findRequiredViewAsType(source, R.id.book_store_item_title, "field 'bookStoreItemTitle'", TextView.class);
        target.bookStoreItemComment = Utils.findRequiredViewAsType(source, R.id.book_store_item_comment, "field 'bookStoreItemComment'", TextView.class);
        target.bookStoreItemAuthor = Utils.findRequiredViewAsType(source, R.id.book_store_item_author, "field 'bookStoreItemAuthor'", TextView.class);
        target.bookStoreItemWord = Utils.findRequiredViewAsType(source, R.id.book_store_item_word, "field 'bookStoreItemWord'", TextView.class);
        target.bookStoreItemTagTwo = Utils.findRequiredViewAsType(source, R.id.book_store_item_tag_two, "field 'bookStoreItemTagTwo'", TextView.class);
        target.bookStoreItemTagOne = Utils.findRequiredViewAsType(source, R.id.book_store_item_tag_one, "field 'bookStoreItemTagOne'", TextView.class);
        target.bookNameAlisTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name_alis, "field 'bookNameAlisTv'", TextView.class);
        target.bookMainCharactersTv = Utils.findRequiredViewAsType(source, R.id.tv_book_main_characters, "field 'bookMainCharactersTv'", TextView.class);
        target.bookStoreCoverLabel = Utils.findRequiredViewAsType(source, R.id.book_store_cover_label, "field 'bookStoreCoverLabel'", ImageView.class);
        target.btnGoBaidu = Utils.findRequiredViewAsType(source, R.id.btn_go_baidu, "field 'btnGoBaidu'", KMMainButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultAdapter.SearchItemViewHolder target = this.target;
        if (target == null) {
            // A second unbind call fails here rather than silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Drops the holder's references to every view assigned in the constructor, so the holder
        // no longer keeps the row's views reachable.
        target.bookStoreItemCover = null;
        target.bookStoreItemTitle = null;
        target.bookStoreItemComment = null;
        target.bookStoreItemAuthor = null;
        target.bookStoreItemWord = null;
        target.bookStoreItemTagTwo = null;
        target.bookStoreItemTagOne = null;
        target.bookNameAlisTv = null;
        target.bookMainCharactersTv = null;
        target.bookStoreCoverLabel = null;
        target.btnGoBaidu = null;
    }
}
