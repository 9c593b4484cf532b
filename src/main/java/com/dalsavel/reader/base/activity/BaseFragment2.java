package com.dalsavel.reader.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * BaseFragment for the pages of a ViewPager: the data is loaded the first time the page is both
 * created and visible to the user (unless it already has it), not when its view is built.
 */
public abstract class BaseFragment2 extends BaseFragment {

    private boolean mLoaded;

    @Override
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            if (!haveLazyData()) {
                onLoadData();
            }
        }
    }

    /**
     * Whether the page already holds its data, so that showing it needs no load.
     */
    protected boolean haveLazyData() {
        return false;
    }

    /**
     * Whether the first load has been made.
     */
    public boolean isDataLoaded() {
        return mLoaded;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
    }
}
