/*
 * Delegate that inflates the one-book layout and wraps it in a BookOneViewHolder when
 * createItemHolder is asked for item type 3.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookOneViewHolder;
import com.dalsavel.reader.R;

public class BookOneDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This is kept apart from type 6, which the special one-book delegate uses.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_one_book_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookOneViewHolder(itemView);
    }
}
