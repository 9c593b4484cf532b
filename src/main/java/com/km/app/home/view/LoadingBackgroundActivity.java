/*
 * Loading screen for background launches: it always shows the splash, skips the UI-only startup
 * steps, allows push start and always creates its night shadow.
 */
package com.km.app.home.view;

import com.dalsavel.reader.base.activity.NightShadowHelper;

/**
 * @Description 后台启动的加载页
 */
public class LoadingBackgroundActivity extends LoadingActivity {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isBackgroundLaunch() {
        return true;
    }

    @Override
    protected boolean isPushStartEnable() {
        return true;
    }

    @Override
    protected void initKMNightShadow() {
        mNightShadowHelper = NightShadowHelper.create(this);
    }
}
