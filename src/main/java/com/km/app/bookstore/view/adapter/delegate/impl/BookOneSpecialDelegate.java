/*
 * Delegate that inflates the special-book layout and wraps it in a BookOneSpecialViewHolder for
 * item type 6.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookOneSpecialViewHolder;
import com.dalsavel.reader.R;

public class BookOneSpecialDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This is separate from BookOneDelegate's type 3, so special and plain one-book rows get
        // different layouts and holders.
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_special_book_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookOneSpecialViewHolder(itemView);
    }
}
