/*
 * Delegate that inflates the free-read layout and wraps it in a FreeReadViewHolder when
 * createItemHolder is asked for item type 1.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.FreeReadViewHolder;
import com.dalsavel.reader.R;

public class FreeReadDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This is the lowest type among the delegates shown, and no other delegate reports 1.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_free_read_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new FreeReadViewHolder(itemView);
    }
}
