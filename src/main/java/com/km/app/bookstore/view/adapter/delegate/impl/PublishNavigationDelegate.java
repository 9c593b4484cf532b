/*
 * Delegate that inflates the publish navigation layout and wraps it in a
 * PublishNavigationViewHolder when createItemHolder is asked for item type 102.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.PublishNavigationViewHolder;
import com.dalsavel.reader.R;

public class PublishNavigationDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This sits next to the gender navigation type 101, and each of the two navigation rows
        // keeps its own layout.
        return 102;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_publish_navi_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new PublishNavigationViewHolder(itemView);
    }
}
