/*
 * Base class for one ad-network ad. It holds the activity, an optional container and the config,
 * and runs init from its constructor. load stores the callback, starts request and then reports
 * the request. Subclasses supply init, request and show, and track completion through isLoaded and
 * setLoaded.
 */
package com.dalsavel.reader.ad.newad;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public abstract class BaseAd implements LifecycleObserver {
    @Nullable
    protected AdLoadCallback listener;
    /**
     * False until a subclass calls setLoaded.
     */
    private boolean loaded;
    @NonNull
    protected Activity activity;
    @Nullable
    protected ViewGroup container;
    @NonNull
    protected AdDataConfig config;

    public BaseAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        this.activity = activity;
        this.container = container;
        this.config = config;
        // init runs inside this constructor, so it sees the fields set above, but a subclass's own
        // field initializers have not yet run.
        init();
    }

    @CallSuper
    public <T> void load(AdLoadCallback<T> listener) {
        this.listener = listener;
        request();
        if (config != null && !"5".equals(config.getAdvStyle())) {
            AdReporter.reportRequest(this);
        }
    }

    protected abstract void init();

    protected abstract void request();

    protected abstract void show();

    public <T> void setListener(@Nullable AdLoadCallback<T> listener) {
        this.listener = listener;
    }

    public AdDataConfig getConfig() {
        return config;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(@Nullable ViewGroup container) {
        this.container = container;
    }

    /**
     * Hook for subclasses to free resources; it does nothing by default.
     */
    public void onRelease() {

    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mAdDataConfig=" + config +
                '}';
    }
}
