/*
 * Binds the three views of a bookshelf suggestion row to the matching fields of its view holder,
 * and clears them again on unbind. The constructor looks up each view by id in the inflated row
 * and keeps the holder so that unbind can release it.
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

public class SearchThinkShelfAdapter$SearchThinkShelfViewHolder_ViewBinding implements Unbinder {
    private SearchThinkShelfAdapter.SearchThinkShelfViewHolder target;

    @UiThread
    public SearchThinkShelfAdapter$SearchThinkShelfViewHolder_ViewBinding(SearchThinkShelfAdapter.SearchThinkShelfViewHolder target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the row layout lacks the id, so a
        // missing view fails when the row is created rather than on first use.
        target.mSearchThinkShelfImage = Utils.findRequiredViewAsType(source, R.id.search_think_shelf_image, "field 'mSearchThinkShelfImage'", KMImageView.class);
        target.mSearchThinkShelfName = Utils.findRequiredViewAsType(source, R.id.search_think_shelf_name, "field 'mSearchThinkShelfName'", TextView.class);
        target.mSearchThinkReadBtn = Utils.findRequiredView(source, R.id.search_think_read_btn, "field 'mSearchThinkReadBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchThinkShelfAdapter.SearchThinkShelfViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind call hits the exception above.
        this.target = null;
        target.mSearchThinkShelfImage = null;
        target.mSearchThinkShelfName = null;
        target.mSearchThinkReadBtn = null;
    }
}
