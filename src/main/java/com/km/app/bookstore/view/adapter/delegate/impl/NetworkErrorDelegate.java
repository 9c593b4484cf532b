/*
 * Delegate that inflates the network error layout and wraps it in a NetworkErrorViewHolder when
 * createItemHolder is asked for item type 110.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.NetworkErrorViewHolder;
import com.dalsavel.reader.R;

public class NetworkErrorDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This is the highest type among the delegates shown, and no delegate shown reports 109.
        return 110;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_net_error_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new NetworkErrorViewHolder(itemView);
    }
}
