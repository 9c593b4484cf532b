/*
 * Delegate that inflates the three-book layout and wraps it in a BookThreeViewHolder when
 * createItemHolder is asked for item type 4.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookThreeViewHolder;
import com.dalsavel.reader.R;

public class BookThreeDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // No other delegate here reports 4, so only this one answers that type.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_three_book_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookThreeViewHolder(itemView);
    }
}
