/*
 * Keeps recycled page holders for reuse, keyed by the ordinal of their content type. recycle
 * resets a holder's flags and stores it; obtain takes one back for the requested type, or returns
 * null when none is stored. Each type keeps at most one holder, so further recycles of that type
 * are dropped while one is waiting.
 */
package com.dalsavel.reader.readerad;

import android.util.SparseArray;

import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * ViewHolder缓存池，负责管理ViewHolder缓存池
 *
 */
public class ViewHolderCache {

    final SparseViewHolderPool pool = new SparseViewHolderPool();

    /**
     * 将ViewHolder回收进缓存池
     * */
    public void recycle(BaseViewHolder viewHolder) {
        viewHolder.resetFlags();
        pool.offer(viewHolder);
    }

    /**
     * 从缓存池中获取ViewHolder，根据获取内容类型区分返回
     * */
    public BaseViewHolder obtain(ViewStrategy.ContentType contentType) {
        return fetchViewHolder(contentType);
    }

    public void clear() {
        pool.clear();
    }

    private BaseViewHolder fetchViewHolder(ViewStrategy.ContentType contentType) {
        return pollViewHolder(contentType);
    }

    private BaseViewHolder pollViewHolder(ViewStrategy.ContentType type) {
        return pool.poll(type.ordinal());
    }

    public static class SparseViewHolderPool {
        /** ViewHolder类型缓存池映射表 */
        SparseArray<ViewHolderList> lists = new SparseArray<>();

        private ViewHolderList getOrCreateList(int index) {
            ViewHolderList list = lists.get(index);
            if (list == null) {
                list = new ViewHolderList();
                lists.put(index, list);
            }
            return list;
        }

        /** 从ViewHolder类型缓存池中获取相应类型ViewHolder */
        public BaseViewHolder poll(int index) {
            BaseViewHolder holder;
            final ViewHolderList list = getOrCreateList(index);

            if (!list.items.isEmpty()) {
                if ((holder = list.items.get(0)) != null) {
                    list.items.remove(0);
                    return holder;
                }
            }

            return null;
        }

        /** 再将ViewHolder放置回ViewHolder缓存池 */
        public void offer(BaseViewHolder holder) {
            // Stores the holder only when its list is empty: recycling two AD_CONTENT holders in a
            // row keeps the first and discards the second. Null holders are ignored.
            if (holder != null) {
                // The key is the ordinal of the holder's contentType, which must match the
                // ordinal poll receives for that type.
                final ViewHolderList list = getOrCreateList(holder.contentType.ordinal());

                if (list.items.isEmpty()) {
                    list.items.add(holder);
                }
            }
        }

        public void clear() {
            for (int i = 0, s = lists.size(); i < s; i++) {
                final ViewHolderList list = lists.get(i);

                if (list != null) {
                    list.items.clear();
                }
            }

            // Drops every type entry, so later calls start from fresh lists.
            lists.clear();
        }

        static class ViewHolderList {
            final ArrayList<BaseViewHolder> items = new ArrayList<>();
        }
    }
}
