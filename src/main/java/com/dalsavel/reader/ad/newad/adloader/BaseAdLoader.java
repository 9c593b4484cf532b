/*
 * Loads ads built by AdFactory into an AdWorkFlow, shows them through that flow and refreshes them
 * on a repeating Handler timer. loadAd optionally registers this object as a lifecycle observer
 * and then calls loadAds. loadAds registers with EventBus, creates the flow once and starts or
 * restarts the timer. Each tick polls the flow only while resumed is true, a flag set by onResume
 * and onPause. When the flow reports a cached ad, onCacheReady shows it, notifies the listener and
 * restarts the interval. onDestroy, which can also be triggered by a matching EventBus remove
 * event, stops the timer, destroys the flow and unregisters.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdFactory;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlowCallback;
import com.dalsavel.reader.eventbus.EventBusManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseAdLoader implements LifecycleObserver, AdWorkFlowCallback {
    protected Activity activity;
    protected ViewGroup container;
    protected List<AdDataConfig> adConfigs;
    protected AdFactory adManager;
    protected AdWorkFlow rotator;
    protected boolean resumed = true;
    protected AdLoaderListener listener;
    private Handler refreshHandler;
    /**
     * Refresh period in milliseconds; it stays at 30 s unless the first ad's config has a positive
     * refreshSeconds, for example 15 gives 15000.
     */
    int refreshIntervalMs = 30000;
    /**
     * When true, loadAd casts the activity to FragmentActivity, so a plain Activity must be paired
     * with setLifecycleBound(false).
     */
    private boolean lifecycleBound = true;

    public BaseAdLoader(Activity activity, ViewGroup container, List<AdDataConfig> adConfigs) {
        this.adManager = new AdFactory();
        this.activity = activity;
        this.container = container;
        this.adConfigs = adConfigs;
    }

    public BaseAdLoader(Activity activity, ViewGroup container) {
        this(activity, container, null);
    }

    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    public void setLifecycleBound(boolean lifecycleBound) {
        this.lifecycleBound = lifecycleBound;
    }

    public void setAdConfigs(List<AdDataConfig> adConfigs) {
        this.adConfigs = adConfigs;
    }

    public void loadAd() {
        if (lifecycleBound) {
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        }
        loadAds(activity, adConfigs, container);
    }

    protected void loadAds(Activity activity, List<AdDataConfig> adConfigs, ViewGroup container) {

        List<BaseAd> ads = AdFactory.createAds(activity, adConfigs, container);
        if (ads != null && !ads.isEmpty()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The flow is created only on the first call, so a later call with new configs keeps
            // polling the ads already in the existing flow.
            if (rotator == null) {
                rotator = new AdWorkFlow(getClass().getSimpleName(), ads, this, null);
            }
            //第一次初始化启动定时器
            if (refreshHandler == null) {
                startRefreshTimer(ads);
            } else {
                //之后走定时，刷新广告
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 启动定时器
     */
    public void startRefreshTimer(List<BaseAd> ads) {
        if (refreshHandler == null) {
            // Only the first ad's config sets the interval for the whole loader.
            if (ads.get(0) != null && ads.get(0).getConfig() != null && ads.get(0).getConfig().getRefreshSeconds() > 0) {
                refreshIntervalMs = ads.get(0).getConfig().getRefreshSeconds() * 1000;
            }
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (resumed && rotator != null) {
                        rotator.startPolling();
                    }
                    // Each tick drops any queued tick before scheduling the next one, so two ticks
                    // never run in parallel; a paused loader keeps ticking but skips polling.
                    refreshHandler.removeCallbacksAndMessages(null);
                    refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
                }
            };
            refreshHandler.sendEmptyMessage(1);
        }
    }

    private void showInContainer(ViewGroup container, FrameLayout adView) {
        if (container != null) {
            // Old views are removed first so the container holds only the new ad view.
            container.removeAllViews();
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            container.addView(adView);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.resumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        this.resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }

        if (refreshHandler != null) {
            // Pending ticks are removed so no further polling is scheduled after teardown.
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (rotator != null) {
            rotator.destroy();
            rotator = null;
        }


        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public List<AdDataConfig> getAdConfigs() {
        return adConfigs;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAd(EventBusManager collectEvent) {

        switch (collectEvent.getEventType()) {
            case EventBusManager.AD_EVENTBUS_CODE_REMOVE:
                // The payload is cast to String, so a remove event must carry the id as a String;
                // only the first config's type is compared, and a match tears the whole loader
                // down.
                if (collectEvent.getObject() != null && adConfigs != null && adConfigs.size() > 0) {
                    String id = (String) collectEvent.getObject();
                    if (adConfigs.get(0).getType().equals(id)) {
                        this.onDestroy();
                    }
                }
                break;
        }
    }

    @Override
    public void onCacheReady(AdWorkFlow workFlow, List<AdResponseWrapper> cacheAds) {
        if (workFlow != null) {
            workFlow.showAd();
        }
        if (listener != null) {
            // The base loader passes no view entity, because the flow has already shown the ad
            // itself.
            listener.onAdLoaded(null);
        }
        //重新开始定时刷新
        if (refreshHandler != null) {
            // Rescheduling counts the next refresh from this display rather than from the previous
            // tick, for example 30 s after the ad appeared.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
        }
    }

    @Override
    public void onFlowFinished(AdWorkFlow workFlow, AdError2 e) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    public interface AdLoaderListener {
        void onAdLoaded(AdViewEntity adViewEntity);

        void onAdFailed();
    }
}
