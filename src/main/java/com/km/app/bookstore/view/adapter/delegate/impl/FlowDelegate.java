/*
 * Delegate that inflates the flow layout and wraps it in a FlowViewHolder when createItemHolder is
 * asked for item type 7.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.FlowViewHolder;
import com.dalsavel.reader.R;

public class FlowDelegate extends ItemDelegate {

    @Override
    public int getItemType() {
        // Of the delegates shown, only this one reports 7.
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_flow_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new FlowViewHolder(itemView);
    }
}
