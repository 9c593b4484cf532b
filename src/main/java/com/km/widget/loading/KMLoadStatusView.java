/*
 * Stacks content, empty/error view and loading view in one frame in that order, so later ones draw
 * on top, and notifyLoadStatus shows at most one of them. Statuses above 2 are passed on unchanged
 * as show styles of the empty view, so the numbers of both classes must stay aligned.
 * createSuccessView is called from this constructor, before subclass fields are set, so it cannot
 * rely on them; a null result means there is no content view.
 */
package com.km.widget.loading;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.km.widget.emptyview.KMMainEmptyDataView;

/**
 * Switches between loading (1), content (2), no data (3), no network (4) and load failed (5).
 * The content view comes from createSuccessView once, when the view is built.
 */
public abstract class KMLoadStatusView extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;

    private final KMFloatingLoadingView mLoadingView;
    private final KMMainEmptyDataView mEmptyDataView;
    private final View mSuccessView;
    private int mStatus;
    /**
     * Turns true on the first success and never back, so hasValidData tells whether content was
     * ever shown, even while a later load fails.
     */
    private boolean mHasValidData;

    public KMLoadStatusView(Context context) {
        super(context);
        mSuccessView = createSuccessView();
        if (mSuccessView != null) {
            addView(mSuccessView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyDataView = new KMMainEmptyDataView(context);
        addView(mEmptyDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new KMFloatingLoadingView(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every instance starts out in the loading state.
        notifyLoadStatus(STATUS_LOADING);
    }

    protected abstract View createSuccessView();

    public void notifyLoadStatus(int status) {
        mStatus = status;
        if (status == STATUS_SUCCESS) {
            mHasValidData = true;
        }
        if (mSuccessView != null) {
            mSuccessView.setVisibility(status == STATUS_SUCCESS ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        // Any status above 2 counts as failure, including unknown ones such as 6, which
        // setShowStyle treats as keeping the current texts.
        boolean failed = status > STATUS_SUCCESS;
        if (failed) {
            mEmptyDataView.setShowStyle(status);
        }
        mEmptyDataView.setVisibility(failed ? VISIBLE : GONE);
    }

    public int getLoadStatus() {
        return mStatus;
    }

    public boolean hasValidData() {
        return mHasValidData;
    }

    public KMMainEmptyDataView getEmptyDataView() {
        return mEmptyDataView;
    }

    public View getSuccessView() {
        return mSuccessView;
    }
}
