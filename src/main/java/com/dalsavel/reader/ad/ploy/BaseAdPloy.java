/*
 * Holds the shared setup for an ad strategy. Callers fill in its ad data, container and listener
 * through chained setters, then call start, which registers the object as an observer of the
 * activity's lifecycle unless that is turned off. After that, the activity's resume, pause and
 * destroy events reach the subclass's onResume, onPause and onDestroy. Subclasses call
 * createAdView to pick a view factory from the ad's advertiser code.
 */
package com.dalsavel.reader.ad.ploy;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.splash.SplashAdFactory;
import com.dalsavel.reader.ad.ui.csj.CsjAdFactory;
import com.dalsavel.reader.ad.ui.launch.LaunchImageAdFactory;
import com.dalsavel.reader.ad.ui.baidu.BaiduSplashAdFactory;

import java.util.List;

public abstract class BaseAdPloy implements LifecycleObserver {

    public FragmentActivity activity;

    public AdData adData;
    public List<AdData> adDataList;

    /**
     * When this is false, start skips the observer registration, so the lifecycle methods run only
     * if something calls them directly.
     */
    public boolean lifecycleEnabled = true;

    public AdListener listener;

    public ViewGroup container;

    public BaseAdPloy(Activity activity) {
        // The cast throws ClassCastException for an activity that is not a FragmentActivity, which
        // start needs for getLifecycle.
        this.activity = (FragmentActivity) activity;
    }

    public BaseAdPloy setAdData(@Nullable AdData adData) {
        this.adData = adData;
        return this;
    }

    public BaseAdPloy setAdDataList(@Nullable List<AdData> adDataList) {
        this.adDataList = adDataList;
        return this;
    }

    public BaseAdPloy setLifecycleEnabled(boolean lifecycleEnabled) {
        this.lifecycleEnabled = lifecycleEnabled;
        return this;
    }

    public BaseAdPloy setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseAdPloy setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (lifecycleEnabled) {
            this.activity.getLifecycle().addObserver(this);
        }
    }

    public void stop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public abstract void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void onResume();

    @Nullable
    public AdViewCreator createAdView(AdData adData) {
        AdViewCreator factory = null;

        // The factory is chosen by an exact string match on the advertiser code. Any other code,
        // including null, leaves the result null, so callers must check for it. adData itself must
        // not be null, or getAdvertiser throws.
        if ("2".equals(adData.getAdvertiser())) {
            factory = new SplashAdFactory();
        } else if ("3".equals(adData.getAdvertiser())) {
            factory = new CsjAdFactory();
        } else if ("1".equals(adData.getAdvertiser())) {
            factory = new LaunchImageAdFactory();
        } else if ("4".equals(adData.getAdvertiser())) {
            factory = new BaiduSplashAdFactory();
        }

        return factory;
    }
}
