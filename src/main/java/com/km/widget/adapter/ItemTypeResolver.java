package com.km.widget.adapter;

/**
 * Gives the view type of an item of a BaseMultiItemAdapter.
 */
public abstract class ItemTypeResolver<T> {

    protected abstract int getItemType(T entity);
}
