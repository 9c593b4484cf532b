/*
 * Feeds DiffUtil two book store entity lists that are set beforehand, and a null list counts as
 * empty.
 */
package com.km.app.bookstore.view.adapter.diff;

import android.support.v7.util.DiffUtil;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;

import java.util.List;

public class BookStoreDiffCallback extends DiffUtil.Callback {
    private List<BookStoreMapEntity> oldList;
    private List<BookStoreMapEntity> newList;

    public void setOldList(List<BookStoreMapEntity> oldList) {
        this.oldList = oldList;
    }

    public void setNewList(List<BookStoreMapEntity> newList) {
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Any size change returns false for every pair, so 3 old and 4 new entries diff as 3
        // removals and 4 insertions.
        if (oldList == null || newList == null || oldList.size() != newList.size() || oldList.size() <= oldItemPosition || newList.size() <= newItemPosition) {
            return false;
        }
        BookStoreMapEntity oldEntity = oldList.get(oldItemPosition);
        BookStoreMapEntity newEntity = newList.get(newItemPosition);
        // Matching is by the itemType and itemSubType pair, not by object identity.
        return oldEntity != null && newEntity != null && oldEntity.itemType == newEntity.itemType && oldEntity.itemSubType == newEntity.itemSubType;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs already matched above, so both lists are set, and
        // entity equals decides whether a change is reported.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
