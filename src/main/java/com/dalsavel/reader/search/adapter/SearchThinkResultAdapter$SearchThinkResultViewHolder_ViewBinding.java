/*
 * Attaches the three views of a SearchThinkResultAdapter row to its holder's fields when
 * ButterKnife.bind runs in the holder's constructor, and clears them again on unbind. Each lookup
 * by id has to find a view of the requested type, or binding fails.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class SearchThinkResultAdapter$SearchThinkResultViewHolder_ViewBinding implements Unbinder {
    private SearchThinkResultAdapter.SearchThinkResultViewHolder target;

    @UiThread
    public SearchThinkResultAdapter$SearchThinkResultViewHolder_ViewBinding(SearchThinkResultAdapter.SearchThinkResultViewHolder target, View source) {
        this.target = target;
        target.mSearchThinkResultImage = Utils.findRequiredViewAsType(source, R.id.search_think_result_image, "field 'mSearchThinkResultImage'", KMImageView.class);
        target.mSearchThinkResultName = Utils.findRequiredViewAsType(source, R.id.search_think_result_name, "field 'mSearchThinkResultName'", TextView.class);
        target.mSearchThinkResultTag = Utils.findRequiredViewAsType(source, R.id.search_think_result_tag, "field 'mSearchThinkResultTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchThinkResultAdapter.SearchThinkResultViewHolder target = this.target;
        // unbind may run once; afterward target is null and any further call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields lets the holder drop its references to the row's views.
        target.mSearchThinkResultImage = null;
        target.mSearchThinkResultName = null;
        target.mSearchThinkResultTag = null;
    }
}
