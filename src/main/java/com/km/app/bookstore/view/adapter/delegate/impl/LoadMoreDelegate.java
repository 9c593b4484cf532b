/*
 * Delegate that inflates the load-more layout and wraps it in a LoadMoreViewHolder when
 * createItemHolder is asked for item type 105.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.LoadMoreViewHolder;
import com.dalsavel.reader.R;

public class LoadMoreDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // Among the delegates shown, no other delegate reports 105, so this one alone answers it.
        return 105;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_load_more_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new LoadMoreViewHolder(itemView);
    }
}
