// Stand-in for the yzx delegate-adapter library's single-item delegate (com.yzx.delegate): its rows all show one data object.
package com.yzx.delegate.adapter;

import com.yzx.delegate.holder.BaseViewHolder;

public abstract class SingleDelegateAdapter<T> extends AbsDelegateAdapter {
    private T data;

    public SingleDelegateAdapter(int layoutId) {
        this(layoutId, 1);
    }

    public SingleDelegateAdapter(int layoutId, int count) {
        super(layoutId, count);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int viewType) {
        bindView(holder, position, viewType, data);
    }

    protected abstract void bindView(BaseViewHolder holder, int position, int itemViewType, T entity);
}
