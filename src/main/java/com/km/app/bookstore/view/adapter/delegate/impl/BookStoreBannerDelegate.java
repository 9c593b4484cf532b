/*
 * Banner delegate for item type 108 that inflates the banner layout and passes the holder a
 * channel string, which is "publish" here.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.BookStoreBannerViewHolder;
import com.dalsavel.reader.R;

public class BookStoreBannerDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        return 108;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_banner_layout;
    }

    /**
     * Subclasses override this and getItemType to reuse the same layout and holder class for
     * another channel.
     */
    public String getChannelName(){
        return "publish";
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new BookStoreBannerViewHolder(itemView,getChannelName());
    }
}
