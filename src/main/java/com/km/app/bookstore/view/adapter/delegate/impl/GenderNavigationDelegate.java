/*
 * Delegate that inflates the gender navigation layout and wraps it in a GenderNavigationViewHolder
 * when createItemHolder is asked for item type 101.
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

import android.view.View;

import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.impl.GenderNavigationViewHolder;
import com.dalsavel.reader.R;

public class GenderNavigationDelegate extends ItemDelegate {
    @Override
    public int getItemType() {
        // This falls in the 101 to 110 range used here by navigation, image, title, load-more,
        // banner and error rows.
        return 101;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_store_gender_navi_layout;
    }

    @Override
    public BookStoreBaseViewHolder createViewHolder(View itemView) {
        return new GenderNavigationViewHolder(itemView);
    }
}
