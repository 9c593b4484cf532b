/*
 * Delegate that inflates the two-book layout and wraps it in a BookTwoViewHolder when
 * createItemHolder is asked for item type 2.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookTwoViewHolder;
import com.dalsavel.reader.R;

public class BookTwoDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // Of the delegates shown, only this one reports 2.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_two_book_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookTwoViewHolder(itemView);
    }
}
