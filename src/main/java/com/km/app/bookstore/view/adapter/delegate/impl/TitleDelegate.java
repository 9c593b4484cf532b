/*
 * Delegate that inflates the title layout and wraps it in a TitleViewHolder when createItemHolder
 * is asked for item type 104.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.TitleViewHolder;
import com.dalsavel.reader.R;

public class TitleDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // Among the delegates shown, only this one reports 104.
        return 104;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_title_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new TitleViewHolder(itemView);
    }
}
