/*
 * Base class for book store list delegates: each subclass fixes an item type number, a layout
 * resource and a view holder factory, and createItemHolder ties them together for one requested
 * type.
 */
package com.km.app.bookstore.view.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;

public abstract class ItemDelegate {
    public abstract int getItemType();

    public abstract int getLayoutId();

    public abstract BookStoreBaseViewHolder createViewHolder(View itemView);

    // Returns null when this delegate does not handle the given item type.
    public BookStoreBaseViewHolder createItemHolder(int itemType ,Context context, @NonNull ViewGroup parent) {
        // The view is inflated against parent for its layout params but is not attached to it.
        return getItemType() == itemType ? createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false)) : null;
    }
}
