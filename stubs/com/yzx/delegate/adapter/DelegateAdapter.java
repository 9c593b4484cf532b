// Stand-in for the yzx delegate-adapter library's list delegate (com.yzx.delegate): one row per item of its data list.
package com.yzx.delegate.adapter;

import com.yzx.delegate.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegateAdapter<T> extends AbsDelegateAdapter {
    private List<T> data = new ArrayList<>();

    public DelegateAdapter(int layoutId) {
        super(layoutId, 0);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void addData(List<T> more) {
        if (more != null) {
            data.addAll(more);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyMoreDataAdded() {
        notifyDataSetChanged();
    }

    /** position is the item's index in this delegate's list. */
    public void notifyItemChanged(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(getAdapter().getStartPosition(this) + position);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int viewType) {
        bindView(holder, position, viewType, data.get(position));
    }

    protected abstract void bindView(BaseViewHolder holder, int position, int itemViewType, T entity);
}
