// Stand-in for the yzx delegate-adapter library's host adapter (com.yzx.delegate): a RecyclerView adapter that lays its delegates' rows one after another and hands each row to its delegate by item view type.
package com.yzx.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yzx.delegate.adapter.AbsDelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<AbsDelegateAdapter> delegates = new ArrayList<>();

    public DelegateAdapter(Context context) {
        this.context = context;
    }

    public DelegateAdapter addItem(AbsDelegateAdapter delegate) {
        delegate.attach(context);
        delegate.setAdapter(this);
        delegates.add(delegate);
        return this;
    }

    /** The adapter position of the delegate's first row. */
    public int getStartPosition(AbsDelegateAdapter delegate) {
        int start = 0;
        for (AbsDelegateAdapter each : delegates) {
            if (each == delegate) {
                break;
            }
            start += each.getCount();
        }
        return start;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (AbsDelegateAdapter delegate : delegates) {
            total += delegate.getCount();
        }
        return total;
    }

    /** The view type is the index of the delegate that owns the row. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            int count = delegates.get(i).getCount();
            if (position < count) {
                return i;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = holder.getItemViewType();
        for (int i = 0; i < index; i++) {
            position -= delegates.get(i).getCount();
        }
        AbsDelegateAdapter delegate = delegates.get(index);
        delegate.onBindViewHolder(holder, position, delegate.getViewType());
    }
}
