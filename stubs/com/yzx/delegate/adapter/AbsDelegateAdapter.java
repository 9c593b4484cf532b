// Stand-in for the yzx delegate-adapter library's item delegate base (com.yzx.delegate): one layout, a row count, bound by the host adapter.
package com.yzx.delegate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yzx.delegate.DelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

public abstract class AbsDelegateAdapter {
    protected Context context;
    private final int layoutId;
    private int count;
    private int viewType;
    private DelegateAdapter adapter;

    public AbsDelegateAdapter(int layoutId, int count) {
        this.layoutId = layoutId;
        this.count = count;
    }

    /** Called by the host adapter when this delegate is added to it. */
    public void attach(Context context) {
        this.context = context;
    }

    public void setAdapter(DelegateAdapter adapter) {
        this.adapter = adapter;
    }

    public DelegateAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /** position is the row's index inside this delegate. */
    public abstract void onBindViewHolder(BaseViewHolder holder, int position, int viewType);
}
