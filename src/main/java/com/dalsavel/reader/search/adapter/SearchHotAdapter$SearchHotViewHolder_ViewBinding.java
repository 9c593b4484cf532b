/*
 * Puts the hot-word cell's tag and text views into its view holder and releases them. The
 * constructor looks both up by id, and unbind, allowed once, nulls the holder reference and both
 * fields.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SearchHotAdapter$SearchHotViewHolder_ViewBinding implements Unbinder {
    private SearchHotAdapter.SearchHotViewHolder target;

    @UiThread
    public SearchHotAdapter$SearchHotViewHolder_ViewBinding(SearchHotAdapter.SearchHotViewHolder target, View source) {
        this.target = target;
        // Each lookup fails at once, naming its field, if the id is missing or the view is not a
        // TextView.
        target.mSearchHotItemTag = Utils.findRequiredViewAsType(source, R.id.search_hot_item_tag, "field 'mSearchHotItemTag'", TextView.class);
        target.mSearchHotItemText = Utils.findRequiredViewAsType(source, R.id.search_hot_item_text, "field 'mSearchHotItemText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHotAdapter.SearchHotViewHolder target = this.target;
        // Unbinding twice throws, because the target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSearchHotItemTag = null;
        target.mSearchHotItemText = null;
    }
}
