/*
 * Delegate that builds a BookFourForBookStoreViewHolder from the four-book layout for item type 5.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookFourForBookStoreViewHolder;
import com.dalsavel.reader.R;

public class BookFourForBookStoreDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // BookFourForFinishDelegate reports the same type 5 and the same layout, so the two differ
        // only in the holder they create.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_four_book_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookFourForBookStoreViewHolder(itemView);
    }
}
