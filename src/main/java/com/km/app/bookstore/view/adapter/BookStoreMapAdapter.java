/*
 * Renders a mixed RecyclerView list of BookStoreMapEntity items and picks each row's holder
 * through an ItemDelegate registered for that item type. getItemViewType reads the entity's
 * itemType, and createHolderForType looks up the matching delegate. When no delegate is
 * registered, or the delegate returns null, it falls back to an empty placeholder holder. Binding
 * hands the shared action listener and enabled flag to the holder before calling bind, and the
 * attach and detach hooks make holders refresh or reset as they enter or leave the window.
 * setEntities swaps the list without notifying, so callers must trigger the refresh themselves.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;

/**
 * 新书城列表
 * <p>
 * 1、列表的绑定需要实现ItemDelegate，调用registerFactory/registerFactories实现绑定；
 * <p>
 * 2、新增类型时，新书城列表根据type查找ItemDelegate，并调用对应的ItemDelegate进行绑定；
 */

public class BookStoreMapAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<BookStoreMapEntity> entities = new ArrayList<>();

    /**
     * Delegates keyed by item type; registering a second delegate for the same type replaces the
     * first.
     */
    private SparseArray<ItemDelegate> factories = new SparseArray<>();

    private BookStoreItemCallback actionListener;

    /**
     * Pushed to each holder at bind time, so changing it only affects rows bound afterwards.
     */
    private boolean enabledFlag = true;

    public BookStoreMapAdapter(Context context) {
        this.context = context;

        // Stable ids are plain positions (see getItemId), so an id follows a row's place in the
        // list, not the entity it shows.
        setHasStableIds(true);
    }

    public void setActionListener(BookStoreItemCallback actionListener) {
        this.actionListener = actionListener;
    }

    public ArrayList<BookStoreMapEntity> getEntities() {
        // Returns the live list rather than a copy; changes made through it appear only after the
        // caller notifies the adapter.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        return entities;
    }


    public void setEntities(ArrayList<BookStoreMapEntity> entities) {
        // Keeps the caller's list instance itself; a null argument becomes an empty list, and no
        // notify is issued here.
        this.entities = entities == null ? new ArrayList<>() : entities;
    }


    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public BookStoreBaseViewHolder createHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return createHolderForType(viewType, parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BookStoreBaseViewHolder) holder, position);
    }

    public void bindHolder(@android.support.annotation.NonNull BookStoreBaseViewHolder holder, int position) {
        // Listener and enabled flag are set on every bind, so a recycled holder always carries the
        // adapter's current values while binding.
        holder.setListener(actionListener);
        holder.setBindEnabled(enabledFlag);
        holder.bind(entities.get(position), position);
    }

    public void setEnabledFlag(boolean flag) {
        enabledFlag = flag;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries both map to type 0, which gets the placeholder
        // holder unless a delegate is registered for 0.
        return position < entities.size() ? (entities.get(position) == null ? 0 : entities.get(position).itemType) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BookStoreMapAdapter registerFactory(@android.support.annotation.NonNull ItemDelegate delegate) {
        factories.put(delegate.getItemType(), delegate);
        return this;
    }

    public BookStoreMapAdapter registerFactories(@android.support.annotation.NonNull ItemDelegate... delegates) {
        for (ItemDelegate factory : delegates) {
            factories.put(factory.getItemType(), factory);
        }
        return this;
    }

    @Override
    public void onViewAttachedToWindow(@android.support.annotation.NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BookStoreBaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@android.support.annotation.NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((BookStoreBaseViewHolder) holder);
    }

    /**
     * Runs on every detach, not only on recycling, so a row scrolled off and back on goes through
     * reset here and then refreshBinding in attachHolder.
     */
    public void recycleHolder(@android.support.annotation.NonNull BookStoreBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.reset();
    }

    public void attachHolder(@android.support.annotation.NonNull BookStoreBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.refreshBinding();
    }

    public BookStoreBaseViewHolder createHolderForType(int type, Context context, @android.support.annotation.NonNull ViewGroup container) {
        ItemDelegate factory = factories.get(type);
        // A missing delegate and a delegate returning null both fall back to the default holder,
        // so onCreateViewHolder never returns null.
        BookStoreBaseViewHolder holder = factory != null ? factory.createItemHolder(type, context, container) : null;
        return holder == null ? createDefaultHolder(context) : holder;
    }

    public BookStoreBaseViewHolder createDefaultHolder(Context context) {
        // Placeholder row backed by a bare View; binding it only writes a debug log.
        return new BookStoreBaseViewHolder(new View(context)) {

            @Override
            public void bindItem(BookStoreMapEntity entity, Context context, int position) {
                Logger.debug("DefaultViewHolder", "bindView");
            }
        };
    }
}
