/*
 * Fills and clears the four view fields of RankingRightFragment from its inflated layout.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class RankingRightFragment_ViewBinding implements Unbinder {
    private RankingRightFragment target;

    /**
     * Looks up each view by id in source and casts it to the field's type; a missing or mistyped
     * view fails with a message naming the field.
     */
    @UiThread
    public RankingRightFragment_ViewBinding(RankingRightFragment target,  View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_left_menu_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRankingTextView = Utils.findRequiredViewAsType(source, R.id.rgnking_textview, "field 'mRankingTextView'", TextView.class);
        target.mRankingTimeTextView = Utils.findRequiredViewAsType(source, R.id.rgnking_time_textview, "field 'mRankingTimeTextView'", TextView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rgnking_relative, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
         // Unbinding twice throws; the first call drops the target and nulls all four fields, so
         // the fragment no longer holds the views.
         RankingRightFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRankingTextView = null;
        target.mRankingTimeTextView = null;
        target.mRelativeLayout = null;
    }
}
