// Stand-in for the yzx delegate-adapter library's view holder (com.yzx.delegate): finds and sets the row's child views by id.
package com.yzx.delegate.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }

    public BaseViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
