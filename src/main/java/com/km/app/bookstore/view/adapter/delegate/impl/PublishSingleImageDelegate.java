/*
 * Delegate that inflates the publish single-image layout and wraps it in a
 * PublishSingleImageViewHolder when createItemHolder is asked for item type 103.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.PublishSingleImageViewHolder;
import com.dalsavel.reader.R;

public class PublishSingleImageDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // Among the delegates shown, only this one reports 103, so only it builds this image row.
        return 103;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_publish_single_iv_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new PublishSingleImageViewHolder(itemView);
    }
}
