/*
 * Puts the search-history row's TextView into its view holder and takes it out again. The
 * constructor finds the view by id, and unbind, allowed once, nulls the holder reference and the
 * field.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SearchHisAdapter$SearchHisViewHolder_ViewBinding implements Unbinder {
    private SearchHisAdapter.SearchHisViewHolder target;

    @UiThread
    public SearchHisAdapter$SearchHisViewHolder_ViewBinding(SearchHisAdapter.SearchHisViewHolder target, View source) {
        this.target = target;
        // Fails at bind time, naming mSearchHisItemText, if the row lacks this id or the view is
        // not a TextView.
        target.mSearchHisItemText = Utils.findRequiredViewAsType(source, R.id.search_his_item_text, "field 'mSearchHisItemText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHisAdapter.SearchHisViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSearchHisItemText = null;
    }
}
