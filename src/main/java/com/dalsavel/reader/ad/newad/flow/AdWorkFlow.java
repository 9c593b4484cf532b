/*
 * Runs a prioritized waterfall of ad nodes on its own handler thread. Configured ads are grouped
 * into nodes, and startPolling tries them one at a time in order; the first node that loads ends
 * the round, with its ads cached and onCacheReady sent. A node that fails, times out or is skipped
 * hands over to the next position. A node that only reports cached ads leaves them as a fallback,
 * delivered at the end of the list or in place of a next node whose configured price is not
 * higher. idle, currentLoader and loadStartTime track the running round and are reset by
 * onAdsLoaded or finishPolling.
 */
package com.dalsavel.reader.ad.newad.flow;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdCacheManager;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.AdViewBuilder;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWorkFlow {
    /**
     * Handler on this flow's own thread; every node is created with it.
     */
    protected Handler handler;
    /**
     * Receives round results and is set to null by destroy; only a FlowListenerAdapter also gets
     * show, error, click and skip events.
     */
    volatile AdWorkFlowCallback listener;
    private HandlerThread handlerThread;
    private AdCacheManager adCacheManager;
    /**
     * Ads a node reported through onAdCached, kept as the round's fallback until a later node
     * loads or the list runs out.
     */
    private List<AdResponseWrapper> pendingAds;
    /**
     * Nodes keyed by the index of their first ad in the constructor's list; keys can skip numbers,
     * so stepping through in order uses positions (keyAt/valueAt).
     */
    private SparseArray<AdLoader> loaders = new SparseArray<>();
    /**
     * Node whose load is in flight; null when no round is running.
     */
    private volatile AdLoader currentLoader;
    /**
     * True when no round is running; startPolling only begins a round while it is true.
     */
    private boolean idle = true;
    /**
     * Elapsed-realtime start of the current node's load; 0 means no timer, which makes
     * checkTimeout do nothing.
     */
    private volatile long loadStartTime;
    private int timeoutMillis;
    /**
     * Static, so each newly constructed flow replaces the log prefix used by every flow.
     */
    public static String logFormat = "compareAd===> %s %s ";
    private final String TAG = "AdWorkFlow";
    /**
     * Read by buildLoaders during the constructor, where it still has its default true, and by
     * isNetworkReady on each poll.
     */
    private boolean checkNetwork = true;

    protected AdViewBuilder viewBuilder;
    /**
     * Ads of the round's winning node, kept for showAd when there is no cache manager and for
     * exposeAd.
     */
    private List<AdResponseWrapper> cachedAds;

    /**
     * Starts a dedicated HandlerThread for this flow and sets a 63-second per-node timeout before
     * building the nodes; the thread runs until destroy quits it.
     */
    public AdWorkFlow(String name, List<BaseAd> ads, AdWorkFlowCallback listener, AdCacheManager adCacheManager) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("PriorityAdPloyFilterhandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        this.adCacheManager = adCacheManager;
        this.viewBuilder = new AdViewBuilder();
        this.listener = listener;
        timeoutMillis = 63 * 1000;
        logFormat = name + "_compareAd===> %s %s ";
        buildLoaders(ads);
    }

    /**
     * Ads whose multi_level is not 1 each get their own node; all multi_level 1 ads share the one
     * node made at the first of them. Example: levels [0, 1, 1, 0] for ads A, B, C, D give keys 0
     * (A), 1 (B and C) and 3 (D), with no key 2.
     */
    private void buildLoaders(List<BaseAd> ads) {
        loaders.clear();
        List<BaseAd> multiAds = null;
        for (int i = 0; i < ads.size(); i++) {
            BaseAd ad = ads.get(i);

            List<BaseAd> baseAds = new ArrayList<>();
            if (ad.getConfig().getMulti_level() != 1) {
                // 不进行多层判断
                baseAds.add(ad);
                loaders.append(i,AdWorkNode.create(i, handler, baseAds, adCacheManager, checkNetwork));
            } else if (ad.getConfig().getMulti_level() == 1 && multiAds == null) {
                // 多层判断的首层,初始化多层容器
                baseAds.add(ad);
                loaders.append(i, AdWorkNode.create(i, handler, baseAds, adCacheManager, checkNetwork));
                multiAds = baseAds;
            } else {
                // Later multi-level ads join the first group's list and get no node, so their
                // indices are absent from the keys.
                multiAds.add(ad);
            }
        }

        if (multiAds != null) {
            // For the example above, the group list [B, C] becomes [C, B].
            Collections.reverse(multiAds);
        }
    }

    /**
     * Starts a round only when the cache is not full, no round is running and the network is
     * ready; an idle flow with a full cache does nothing.
     */
    public void startPolling() {
        if ((!isCacheFull()) && idle && isNetworkReady()) {
            if (MainApplication.isLogDebug) {
                Logger.log(logFormat, TAG, " 广告轮询开始");
            }
            idle = false;
            startFromFirst();
        } else if (!idle) {
            // A round is already running, so this call only gives the current node a chance to
            // time out.
            checkTimeout();
            if (MainApplication.isLogDebug) {
                Logger.log(logFormat, TAG, " 轮训还没执行完 ");
            }
        } else if(!isNetworkReady() && listener != null && listener instanceof FlowListenerAdapter) {
            // Offline while idle ends with error code -2, but only for FlowListenerAdapter
            // listeners; other listeners hear nothing.
            finishPolling(new AdError2(-2,""));
        }
    }

    private void startFromFirst() {
        // Clear the previous round's fallback and winners so they cannot be delivered in this one.
        pendingAds = null;
        cachedAds = null;
        if (loaders.size() == 0) {
            finishPolling(new AdError2());
            return;
        }
        loadAt(loaders.keyAt(0));
    }

    /**
     * Restarts the waterfall at the node with this key (not position); an unknown key ends the
     * round with a default error.
     */
    public void loadAt(final int index) {
        if (loaders.indexOfKey(index) >= 0 && loaders.size() != 0) {
            // Stops every node so that only the one started here keeps loading.
            cancelAll();
            final int nextIndex = loaders.indexOfKey(index);
            if (nextIndex >= 0) {
                currentLoader = loaders.valueAt(nextIndex);
                loadStartTime = SystemClock.elapsedRealtime();
                // The callback holds the position, not the key, so an error continues with the
                // node at the next position.
                currentLoader.onResult(new AdLoadListener() {
                    @Override
                    public void onError(AdError2 error) {
                        requestNextAd(nextIndex, error);
                    }

                    @Override
                    public void onAdLoaded(List<AdResponseWrapper> response) {
                        onAdsLoaded(response);
                    }

                    @Override
                    public void onAdCached(List<AdResponseWrapper> responses) {
                        // A cached result does not end the round; it is only remembered as the
                        // fallback.
                        pendingAds = responses;
                    }

                    @Override
                    public void onAdShow(String adId) {
                        // Per-ad events are forwarded only when the listener is a
                        // FlowListenerAdapter, since the base callback has no such methods.
                        if(listener instanceof FlowListenerAdapter) {
                            ((FlowListenerAdapter)listener).onAdShow(adId);
                        }
                    }

                    @Override
                    public void onAdError(String adId) {
                        if(listener instanceof FlowListenerAdapter) {
                            ((FlowListenerAdapter)listener).onAdError(adId);
                        }
                    }

                    @Override
                    public void onAdClick(String adId) {
                        if(listener instanceof FlowListenerAdapter) {
                            ((FlowListenerAdapter)listener).onAdClick(adId);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if(listener instanceof FlowListenerAdapter) {
                            ((FlowListenerAdapter)listener).onAdSkip();
                        }
                    }
                });
            } else {
                finishPolling(new AdError2());
            }
        } else {
            finishPolling(new AdError2());
        }
    }

    public void loadNextAd(int i) {
        requestNextAd(i, null);
    }

    /**
     * i is a position in loaders; moves to position i + 1 and restarts the timeout clock for it. A
     * null error ends up as a default AdError2 in finishPolling.
     */
    private void requestNextAd(final int i, AdError2 error) {
        if(MainApplication.isLogDebug) {
            Logger.log(logFormat, TAG, " 请求下一个广告 ");
        }
        final int nextIndex = i + 1;
        if (nextIndex < loaders.size()) {
            AdLoader loader = loaders.valueAt(nextIndex);
            if (loader != null) {
                currentLoader = loader;
                loadStartTime = SystemClock.elapsedRealtime();
                //先判断价格
                if (pendingAds != null && checkPrice(pendingAds, loader.getAds().get(0))) {
                    onAdsLoaded(pendingAds);
                } else {
                    loader.onResult(new AdLoadListener() {
                        @Override
                        public void onError(AdError2 error) {
                            requestNextAd(nextIndex, error);
                        }

                        @Override
                        public void onAdLoaded(List<AdResponseWrapper> response) {
                            onAdsLoaded(response);
                        }

                        @Override
                        public void onAdCached(List<AdResponseWrapper> responses) {
                            pendingAds = responses;
                        }

                        @Override
                        public void onAdShow(String adId) {
                            if(listener instanceof FlowListenerAdapter) {
                                ((FlowListenerAdapter)listener).onAdShow(adId);
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            if(listener instanceof FlowListenerAdapter) {
                                ((FlowListenerAdapter)listener).onAdSkip();
                            }
                        }

                        @Override
                        public void onAdError(String adId) {
                            if(listener instanceof FlowListenerAdapter) {
                                ((FlowListenerAdapter)listener).onAdError(adId);
                            }
                        }

                        @Override
                        public void onAdClick(String adId) {
                            if(listener instanceof FlowListenerAdapter) {
                                ((FlowListenerAdapter)listener).onAdClick(adId);
                            }
                        }
                    });
                }
            } else {
                // A null entry is passed over by moving on to the following position.
                loadNextAd(nextIndex);
            }
        } else {
            // Past the last node: the fallback wins if one exists; otherwise the round fails with
            // the last node's error.
            if (pendingAds != null) {
                onAdsLoaded(pendingAds);
            } else {
                if(MainApplication.isLogDebug) {
                    Logger.log(logFormat, TAG, "轮询到最后一个配置了 >>> ");
                }
                finishPolling(error);
            }
        }
    }

    /**
     * Marks the flow idle and stops the timer before notifying, so the listener may start a new
     * round from its callback.
     */
    public void finishPolling(AdError2 adError) {
        if(MainApplication.isLogDebug) {
            Logger.log(logFormat, TAG, "轮询结束 ");
        }
        this.idle = true;
        currentLoader = null;
        loadStartTime = 0;
        listener.onFlowFinished(this, adError == null ? new AdError2() : adError);
    }

    /**
     * Builds one position key per ad in the node, separated by a marker, plus the timeout in whole
     * seconds (63000 ms gives "_63"), and posts it to Bugly as a caught exception.
     */
    public void reportTimeout(AdLoader loader, long timeout) {
        if (loader != null && loader.getAds() != null) {
            List<BaseAd> ads = loader.getAds();
            StringBuilder msgBuilder = new StringBuilder();
            for (BaseAd baseAd : ads) {
                msgBuilder.append(AdManager.getInstance().buildAdPositionKey("", baseAd.getConfig(), ""));
                msgBuilder.append("     |||  ");
            }
            msgBuilder.append("_" + timeout / 1000);
            FlowException exception = new FlowException(msgBuilder.toString());
            CrashReport.postCatchedException(exception);
        }
    }

    /**
     * Ends the round successfully: the ads go to the cache manager and into cachedAds, the flow
     * becomes idle, the timer is cleared, and the listener is told.
     */
    public void onAdsLoaded(List<AdResponseWrapper> response) {
        if(MainApplication.isLogDebug) {
            Logger.log(logFormat, TAG, " 开始缓存 ");
        }
        cacheAds(response);
        cachedAds = response;
        this.idle = true;
        currentLoader = null;
        loadStartTime = 0;
        if (listener != null) {
            listener.onCacheReady(this, response);
        }
    }

    /**
     * Returns false only when the next ad is priced (price_type not 0) and its price is higher.
     * Example: fallback 5.0 against "3.5" is true; against "8" it is false; an unparseable next
     * price counts as 0.
     */
    public boolean checkPrice(List<AdResponseWrapper> wrappers, BaseAd nextFirstAd) {
        float prePrice = getFirstPrice(wrappers);
        if (nextFirstAd != null && nextFirstAd.getConfig() != null) {
            if (nextFirstAd.getConfig().getPrice_type() != 0) {
                double curPrice;
                try {
                    curPrice = Float.parseFloat(nextFirstAd.getConfig().getPrice());
                } catch (Exception e) {
                    curPrice = 0f;
                }
                if (curPrice <= prePrice) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Any failure, whether an empty list, a missing price or unparseable text, yields 0.
     */
    public float getFirstPrice(List<AdResponseWrapper> wrappers) {
        float price = 0f;
        try {
            price = Float.valueOf(wrappers.get(0).getPrice());
        } catch (Exception e) {
        }
        return price;
    }

    public AdViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    /**
     * SparseArray.indexOfValue compares by identity; nothing happens once currentLoader is null or
     * the loaders were cleared.
     */
    public void skipCurrent() {
        if (currentLoader != null && loaders.indexOfValue(currentLoader) > -1) {
            currentLoader.cancel();
            requestNextAd(loaders.indexOfValue(currentLoader), new AdError2());
        }
    }

    /**
     * Steps back one position and restarts from there through loadAt; this does nothing on the
     * first node or when no round is running.
     */
    public void loadPrevious() {
        if(currentLoader != null && loaders != null) {
            int currentIndex = loaders.indexOfValue(currentLoader);
            if (currentIndex > 0) {
                int previousIndex = loaders.keyAt(currentIndex - 1);
                if(previousIndex >= 0) {
                    loadAt(previousIndex);
                }
            }
        }
    }

    public int getCurrentPriority() {
        // -1 means no node is loading.
        return currentLoader == null ? -1 : currentLoader.getNodeId();
    }

    private void cancelAll() {
        if (loaders != null) {
            for (int i = 0; i < loaders.size(); i++) {
                loaders.valueAt(i).cancel();
            }
        }
    }

    public void cacheAds(List<AdResponseWrapper> wrappers) {
        if (adCacheManager != null) {
            adCacheManager.cacheAds(wrappers);
        }
    }

    /**
     * Puts one ad view into its ad's container. With a cache manager it takes the next cached
     * wrapper; without one it uses the first ad of the last winning round.
     */
    public void showAd() {
        if(MainApplication.isLogDebug) {
            Logger.log(logFormat, TAG, " 广告展示 ");
        }
        if (adCacheManager != null) {
            AdResponseWrapper wrapper = adCacheManager.pollAd();
            if (wrapper != null) {
                BaseAd baseAd = wrapper.getAd();
                if (baseAd != null &&
                        baseAd.getContainer() != null) {
                    if (baseAd.getContainer().getChildCount() > 0) {
                        // Old views are removed first so the container holds only this ad.
                        baseAd.getContainer().removeAllViewsInLayout();
                    }
                    if (baseAd.getContainer() instanceof com.dalsavel.reader.readerad.AdLayout) {
                        com.dalsavel.reader.readerad.AdLayout container = (com.dalsavel.reader.readerad.AdLayout) baseAd.getContainer();
                        String trigger_ad_enable = baseAd.getConfig().getTrigger_ad_enable();
                        // Scroll triggering is enabled only when trigger_ad_enable is "0" or
                        // empty: an empty value becomes "0" and gives true, while "1" gives false.
                        container.setTriggerAdInScrollingEnable("0".equals(TextUtils.isEmpty(trigger_ad_enable) ? "0" : trigger_ad_enable));
                    }
                    FrameLayout frameLayout = viewBuilder.getAdCacheView(baseAd, wrapper).getmAdFrameLayout();
                    if (frameLayout != null) {
                        baseAd.getContainer().addView(frameLayout);
                    }
                }
            }
        } else {
            // Fallback path: only the first of cachedAds is shown, and the list is left unchanged.
            if (cachedAds != null && cachedAds.size() > 0 && cachedAds.get(0).getAd().getContainer() != null) {
                BaseAd baseAd = cachedAds.get(0).getAd();
                if (baseAd.getContainer().getChildCount() > 0) {
                    baseAd.getContainer().removeAllViewsInLayout();
                }
                if (baseAd.getContainer() instanceof com.dalsavel.reader.readerad.AdLayout) {
                    com.dalsavel.reader.readerad.AdLayout container = (com.dalsavel.reader.readerad.AdLayout) baseAd.getContainer();
                    String trigger_ad_enable = baseAd.getConfig().getTrigger_ad_enable();
                    container.setTriggerAdInScrollingEnable("0".equals(TextUtils.isEmpty(trigger_ad_enable) ? "0" : trigger_ad_enable));
                }
                FrameLayout frameLayout = null;
                // A failure while building the view is logged, and the container is left empty.
                try {
                    frameLayout = viewBuilder.getAdCacheView(baseAd, cachedAds.get(0)).getmAdFrameLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (frameLayout != null) {
                    baseAd.getContainer().addView(frameLayout);
                }
            }
        }
    }

    public boolean isCacheFull() {
        // Without a cache manager the flow never counts as full, so only idle and network state
        // gate a round.
        if (adCacheManager == null) {
            return false;
        }
        // With a full cache manager, startPolling starts no round.
        return adCacheManager.isFull();
    }

    /**
     * Acts on the last round's first winning ad, not on anything taken from the cache manager.
     */
    public void exposeAd() {
        if (cachedAds != null && cachedAds.size() > 0) {
            cachedAds.get(0).getAd().onRelease();
        }
    }

    /**
     * 检查当前请求是否超时
     */
    public synchronized void checkTimeout() {
        // Example: a load started at elapsed 10,000 ms and checked at 74,000 ms has run 64,000 ms,
        // which is over 63,000, so the node is skipped.
        if (loadStartTime > 0 && currentLoader != null &&
                (SystemClock.elapsedRealtime() - loadStartTime) > timeoutMillis) {
            // Zeroing first keeps a repeat call from skipping twice; requestNextAd sets a new
            // start for the next node.
            loadStartTime = 0;
            if(MainApplication.isLogDebug) {
                Logger.log(logFormat, TAG, "跳到下一个节点 ");
            }
            skipCurrent();
        }
    }

    /**
     * Tears the flow down: after this no listener is called, the node list is empty, queued
     * handler work is dropped and the thread quits.
     */
    public void destroy() {
        if(MainApplication.isLogDebug) {
            Logger.log(logFormat, TAG,"onDestroy");
        }
        pendingAds = null;
        listener = null;
        cancelAll();
        loadStartTime = 0;
        if (loaders != null) {
            // With the list empty, skipCurrent and loadAt no longer find any node.
            loaders.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
        }
    }


    /**
     * 设置网络判断
     *
     * @param checkNetwork true：选择广告前要进行网络判断
     */
    public void setCheckNetwork(boolean checkNetwork) {
        // Nodes were built in the constructor with the default true, so this changes only the
        // isNetworkReady check.
        this.checkNetwork = checkNetwork;
    }

    public boolean isNetworkReady() {
        // With the check turned off, the network always counts as ready.
        return !checkNetwork || NetworkMonitor2.isNetworkAvailable();
    }

}
