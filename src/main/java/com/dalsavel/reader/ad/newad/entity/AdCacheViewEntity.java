/*
 * Bundles what is kept together for one cached ad view: the ad response wrapper, the FrameLayout
 * that hosts it, the AdDataConfig it was requested with, a ViewStrategy content type and a mid-ad
 * height. It holds no logic. Callers fill it through the setters and read it back through the
 * matching getters.
 */
package com.dalsavel.reader.ad.newad.entity;

import android.widget.FrameLayout;

import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.readerad.ViewStrategy;

public class AdCacheViewEntity {

    private AdResponseWrapper adResponseWrapper;
    private FrameLayout mAdFrameLayout;
    private AdDataConfig mAdDataConfig;
    private ViewStrategy.ContentType viewType;
    /**
     * Starts at 0, and every reference field starts at null, until its setter runs; nothing here
     * checks or derives a value.
     */
    private int mMidAdHeight;

    public FrameLayout getmAdFrameLayout() {
        return mAdFrameLayout;
    }

    public void setmAdFrameLayout(FrameLayout mAdFrameLayout) {
        this.mAdFrameLayout = mAdFrameLayout;
    }

    public AdDataConfig getmAdDataConfig() {
        return mAdDataConfig;
    }

    public void setmAdDataConfig(AdDataConfig mAdDataConfig) {
        this.mAdDataConfig = mAdDataConfig;
    }

    public ViewStrategy.ContentType getViewType() {
        return viewType;
    }

    public void setViewType(ViewStrategy.ContentType viewType) {
        this.viewType = viewType;
    }

    public int getmMidAdHeight() {
        return mMidAdHeight;
    }

    public void setmMidAdHeight(int mMidAdHeight) {
        this.mMidAdHeight = mMidAdHeight;
    }

    public AdResponseWrapper getAdResponseWrapper() {
        return adResponseWrapper;
    }

    public void setAdResponseWrapper(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;
    }
}
