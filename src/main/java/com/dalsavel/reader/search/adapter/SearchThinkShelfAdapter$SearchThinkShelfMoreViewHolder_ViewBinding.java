/*
 * Puts the "more" TextView of the shelf-suggestion list into its view holder and releases it. The
 * constructor finds it by id, and unbind, allowed once, clears the holder reference and the field.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SearchThinkShelfAdapter$SearchThinkShelfMoreViewHolder_ViewBinding implements Unbinder {
    private SearchThinkShelfAdapter.SearchThinkShelfMoreViewHolder target;

    @UiThread
    public SearchThinkShelfAdapter$SearchThinkShelfMoreViewHolder_ViewBinding(SearchThinkShelfAdapter.SearchThinkShelfMoreViewHolder target, View source) {
        this.target = target;
        // Fails when bound, naming mTextView, if the layout has no search_think_shelf_more view or
        // it is not a TextView.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.search_think_shelf_more, "field 'mTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchThinkShelfAdapter.SearchThinkShelfMoreViewHolder target = this.target;
        // Guards against a repeated unbind, which throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTextView = null;
    }
}
