/*
 * Wraps one RecyclerView row. getView finds a child by id once and caches it, and each setter goes
 * through it and returns this so calls can be chained. addOnClickListener sends child clicks to
 * the listener of mAdapter and turns the adapter position into a data index by subtracting the
 * header rows.
 */
package com.km.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View holder that caches its child views by id and forwards child clicks to its adapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A null lookup result is stored too, but get then returns null again, so a
     * missing id is searched for on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    /**
     * Package-private so an adapter in this package can attach itself. While it is null, clicks on
     * children registered by addOnClickListener do nothing.
     */
    BaseMultiItemAdapter mAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The return type comes from the caller's target. A view of another type makes the
        // caller's assignment throw ClassCastException. An id not under itemView gives null, which
        // the setters below then dereference.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int textResId) {
        TextView view = getView(viewId);
        view.setText(textResId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Loads the image url into a Fresco image view (KMImageView).
     */
    public BaseViewHolder setImageURI(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view frees its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * Clicks on the child go to the adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // Unlike the setters, this skips an absent view silently.
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or is not laid out yet, so no
                    // index is reported.
                    if (mAdapter != null && mAdapter.getOnItemChildClickListener() != null
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Subtracts the header rows: adapter position 3 with one header reports
                        // data index 2.
                        mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, getAdapterPosition() - mAdapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
