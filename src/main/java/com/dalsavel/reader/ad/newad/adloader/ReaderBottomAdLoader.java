/*
 * Shows a single bottom banner that refreshes on a timer. loadAds replaces the AdWorkFlow, with no
 * cache, starts polling at once, and arms a handler message that repeats every refreshInterval.
 * Each ready result is shown immediately, and the interval is reset from that ad's config. A
 * layout listener restarts the countdown when the container becomes visible again, and ticks skip
 * polling while the loader is not resumed. onDestroy tears down the timer, flow, listener and
 * EventBus registration in turn.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdFactory;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 底部的全局的广告
 */
public class ReaderBottomAdLoader extends BaseAdLoader {
    private AdWorkFlow adController;

    /**
     * Milliseconds; 30 s unless the first config gives a positive number of seconds. The
     * constructor reads adConfigs.get(0), so the list must have at least one entry.
     */
    protected int refreshInterval = 30 * 1000;

    protected Handler bottomRefreshHandler;
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last visibility seen by the layout listener. It is used to spot hidden-to-shown changes and
     * to decide whether setRefreshSeconds re-arms the timer.
     */
    protected boolean wasShown = false;

    public ReaderBottomAdLoader(Activity activity, ViewGroup container, List<AdDataConfig> adConfigs) {
        super(activity, container, adConfigs);

        if (adConfigs.get(0) != null && adConfigs.get(0).getRefreshSeconds() > 0) {
            refreshInterval = adConfigs.get(0).getRefreshSeconds() * 1000;
        }
    }

    /**
     * The handler is bound to the looper of the calling thread. Its message 0 drives the refresh
     * loop, and the listener is attached only when a container exists.
     */
    private void initRefreshHandler() {
        // 建立广告刷新机制
        bottomRefreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        // While paused, the request is skipped but the message is still re-sent
                        // below, so the timer keeps ticking until onDestroy.
                        if (!resumed) {
                            break;
                        }

                        // 发广告请求
                        if (adController != null) {
                            adController.startPolling();
                        }
                        break;
                }
                // Clearing before sending keeps exactly one pending tick.
                bottomRefreshHandler.removeCallbacksAndMessages(null);
                bottomRefreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
            }
        };

        if (container != null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (container != null) {
                        // Restarts the full interval on a hidden-to-shown change, so a banner that
                        // becomes visible again is not replaced right away.
                        if (container.isShown() && !wasShown) {
                            // 重新可见时重新开始刷新倒计时
                            bottomRefreshHandler.removeCallbacksAndMessages(null);
                            bottomRefreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
                        }

                        wasShown = container.isShown();
                    }
                }
            };
            container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void loadAds(Activity activity, List<AdDataConfig> adConfigs, ViewGroup container) {
        List<BaseAd> ads = AdFactory.createAds(activity, adConfigs, container);
        if (ads == null || ads.isEmpty()) {
            return;
        }

        // Registers only once, since loadAds can run repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 控制器
        if (adController != null) {
            // Destroys the previous flow so a reload never leaves two flows polling.
            adController.destroy();
        }
        adController = new AdWorkFlow(getClass().getSimpleName(), ads, this, null);

        if (bottomRefreshHandler == null) {
            initRefreshHandler();
        }
        if (adController != null) {
            adController.startPolling();
        }
        // The first tick fires one interval after the immediate poll above.
        bottomRefreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
    }

    public void setRefreshSeconds(int refreshSeconds) {
        // Values under 5 fall back to 30, so 3 gives 30000 ms and 10 gives 10000 ms. The timer is
        // re-armed only if the container was last seen visible; otherwise the layout listener arms
        // it later. Needs the handler, which exists once loadAds has run.
        refreshInterval = refreshSeconds < 5 ? 30 : refreshSeconds;
        refreshInterval = refreshInterval * 1000;
        // 重新设置刷新倒计时
        bottomRefreshHandler.removeCallbacksAndMessages(null);
        if (wasShown) {
            bottomRefreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
        }
    }

    @Override
    public void onCacheReady(AdWorkFlow holder, List<AdResponseWrapper> readyAds) {
        if (holder != null) {
            holder.showAd();
        }
        // Uses the first ready ad's config, so the list must not be empty.
        AdResponseWrapper adResponse = readyAds.get(0);
        setRefreshSeconds(adResponse.getConfig().getRefreshSeconds());
    }

    @Override
    public void onFlowFinished(AdWorkFlow holder, AdError2 error) {

    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (bottomRefreshHandler != null) {
            bottomRefreshHandler.removeCallbacksAndMessages(null);
        }
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        // The listener can only be removed from a live ViewTreeObserver.
        if (container != null && layoutListener != null && container.getViewTreeObserver().isAlive()) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
