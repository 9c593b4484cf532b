/*
 * Fills and clears the two view fields of RankingFragment from its inflated layout.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.CustomViewPager;
import com.dalsavel.reader.R;

public class RankingFragment_ViewBinding implements Unbinder {
    private RankingFragment target;

    /**
     * Looks up each view by id in source and casts it to the field's type; a missing view fails
     * with a message naming the field.
     */
    @UiThread
    public RankingFragment_ViewBinding( RankingFragment target,  View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_left_menu_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRankingRightViewPager = Utils.findRequiredViewAsType(source, R.id.classify_right_content_pager, "field 'mRankingRightViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
         RankingFragment target = this.target;
        // A second unbind throws; the first drops the target and nulls both fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRankingRightViewPager = null;
    }
}
