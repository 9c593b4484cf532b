/*
 * Runs one step of an ad loading flow. It requests all of its BaseAds at once and waits until
 * every one has answered. It then removes leading responses that AdFilter rejects, keeps the
 * response list with the highest first-ad price and hands the outcome to an AdLoadListener.
 * setResponse starts a run by posting the start to a Handler, passing the node to a NodeListener,
 * or loading directly. Each ad feeds its own PublishSubject, and Observable.zip combines them:
 * price picking runs on an io thread and delivery on the main thread. cancel clears the listener
 * that receives the forwarded events.
 */
package com.dalsavel.reader.ad.newad.flow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdCacheManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdRequestCallback;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.filter.AdFilter;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdWorkNode implements AdLoader {

    private final String tag = "AdWorkNode";
    /**
     * Bound to the main Looper. Used for the error sent when there are no ads, and for subject
     * emissions when no handler was given.
     */
    Handler mainHandler;
    private NodeListener<AdLoader> listener;
    /**
     * Created only when a handler is given. It repeats the listener-or-load choice on that
     * handler's thread.
     */
    private Runnable postTask;
    private Handler handler;
    public List<BaseAd> ads;
    private int nodeId;
    /**
     * Target of every forwarded callback. Volatile so that the null written by cancel is seen by
     * callbacks running on other threads.
     */
    private volatile AdLoadListener response;
    private boolean async;
    /**
     * The zip pipeline of the current run; it is disposed before a new run starts and by cancel.
     */
    private volatile io.reactivex.disposables.Disposable subscription;
    /**
     * One subject per ad, at the same index as in ads. setResponse rebuilds the list only when ads
     * is non-empty.
     */
    List<io.reactivex.subjects.PublishSubject<Object>> subjects;
    AdCacheManager adRequest;

    /**
     * Private; instances come from create or createWithListener. A null handler leaves postTask
     * null, so setResponse then skips posting.
     */
    private AdWorkNode(int id, Handler handler, List<BaseAd> ads, AdCacheManager adRequest,
                       NodeListener<AdLoader> listener, boolean async) {
        this.nodeId = id;
        this.listener = listener;
        this.handler = handler;
        this.ads = ads;
        this.adRequest = adRequest;
        mainHandler = new Handler(Looper.getMainLooper());
        this.async = async;
        if (handler != null) {
            postTask = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        AdWorkNode.this.listener.onNode(AdWorkNode.this);
                    } else {
                        loadAds();
                    }
                }
            };
        }
    }

    /**
     * Starts a run. Fresh subjects are made before anything is dispatched, so loadAds zips over
     * this run's subjects wherever it runs. With a handler, the start is posted to it. Otherwise a
     * listener, if present, gets this node synchronously. With neither, loading starts on the
     * caller's thread.
     */
    public void setResponse(AdLoadListener response) {
        this.response = response;
        if (ads != null && ads.size() > 0) {
            subjects = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();
                subjects.add(subject);
            }
        }
        if (handler != null && postTask != null) {
            handler.post(postTask);
        } else if (listener != null) {
            // In this branch the node does not call loadAds itself.
            listener.onNode(this);
        } else {
            loadAds();
        }

    }

    private void loadAds() {
        // With no subjects (ads null or empty), the listener gets onError(null), posted to the
        // main thread rather than called inline.
        if (subjects == null || subjects.size() == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(null);
                }
            });
        } else {
            // Disposes any previous pipeline so a second run cannot deliver stale results to the
            // listener.
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            // The pipeline is built only when a listener is set; with response null, no ad is
            // requested at all.
            if (response != null) {
                // zip fires once, after every subject has emitted, with values in subject order;
                // if any ad never answers, nothing is delivered. It is subscribed before the
                // requests start because PublishSubject does not replay values emitted earlier.
                subscription = Observable
                        .zip(subjects, new io.reactivex.functions.Function<Object[], Object[]>() {

                            @Override
                            public Object[] apply(Object[] o) throws Exception {
                                return filterAds(o);
                            }

                            Object[] filterAds(Object[] datas) {
                                removeFiltered(datas);
                                return datas;
                            }
                        })
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new io.reactivex.functions.Function<Object[], Object>() {
                            @Override
                            public Object apply(Object[] o) throws Exception {
                                return pickHighestPriced(o);
                            }

                            Object pickHighestPriced(Object[] objects) throws Exception {
                                Object result = null;
                                // A single ad's value passes through unchanged, whether it is a
                                // list, an empty list or an AdError2.
                                if (objects.length == 1) {
                                    result = objects[0];
                                } else {
                                    // keyed by price in cents, so the last entry holds the highest price
                                    SparseArray<Object> sparseArray = new SparseArray<>();
                                    // Errors and empty lists are skipped, and each non-empty list
                                    // is keyed by the price of its first response. Example: lists
                                    // priced "0.8" and "1.5" get keys 80 and 150, so the "1.5"
                                    // list wins.
                                    for (int i = 0; i < objects.length; i++) {
                                        if (objects[i] instanceof List) {
                                            List<AdResponseWrapper> responses = (List<AdResponseWrapper>) objects[i];
                                            if (responses.size() > 0) {
                                                Object responseWrapper = responses.get(0);
                                                // For a key not greater than the last one, append
                                                // falls back to put. Keys therefore stay sorted, and
                                                // an equal price replaces the earlier list with the
                                                // later one.
                                                sparseArray.append(priceInCents(responseWrapper), responses);
                                            }
                                        }
                                    }
                                    // When nothing qualifies, result stays null. RxJava 2's map
                                    // rejects a null with an error, which the error consumer turns
                                    // into onError(null).
                                    if (sparseArray.size() > 0) {
                                        result = sparseArray.valueAt(sparseArray.size() - 1);
                                    }
                                }
                                return result;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                // A non-empty winning list ends the run. With multi_level 1 it
                                // goes to onAdCached, followed by onError(null); any other value
                                // sends it to onAdLoaded.
                                if (o instanceof List) {
                                    List<AdResponseWrapper> adResponseWrappers = (List<AdResponseWrapper>) o;
                                    if (adResponseWrappers.size() > 0) {
                                        AdResponseWrapper responseWrapper = adResponseWrappers.get(0);
                                        if (responseWrapper.getConfig().getMulti_level() == 1) {
                                            if (MainApplication.isLogDebug) {
                                                Logger.log(AdWorkFlow.logFormat, "多阶内比价成功 >>>", responseWrapper.getConfig());
                                            }
                                            onAdCached(adResponseWrappers);
                                            onError(null);
                                        } else {
                                            if (MainApplication.isLogDebug) {
                                                Logger.log(AdWorkFlow.logFormat, "请求成功轮询结束 >>> ", responseWrapper.getConfig());
                                            }
                                            onAdLoaded(adResponseWrappers);
                                        }
                                    } else {
                                        onError(null);
                                    }
                                } else if (o instanceof AdError2) {
                                    onError((AdError2) o);
                                }
                            }
                        }, new io.reactivex.functions.Consumer() {
                            // Any pipeline error, including the null-result case, is reported as
                            // onError(null); the throwable itself is not passed on.
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            void handleError(Throwable tx) throws Exception {
                                onError(null);
                            }
                        });
                // Ads are requested in list order. An index without a subject is skipped and sends
                // no request.
                for (int i = 0; i < ads.size(); i++) {
                    final BaseAd ad = ads.get(i);
                    io.reactivex.subjects.PublishSubject<Object> subject;
                    try {
                        subject = subjects.get(i);
                    } catch (Exception e) {
                        continue;
                    }
                    // A config with an empty placement id is still requested but is not cached
                    // with AdManager.
                    if (ad.getConfig() != null && !TextUtils.isEmpty(ad.getConfig().getPlacementId()))
                        AdManager.getInstance().cacheAdConfig("广告请求", ad.getConfig());
                    if (MainApplication.isLogDebug) {
                        Logger.log(AdWorkFlow.logFormat, " 广告请求 begin ", ad);
                    }
                    requestAd(ad, subject);
                }
            }
        }
    }

    /**
     * Works in place on every list in the zipped array. From the front, a response is removed if
     * any of its texts makes AdFilter.filter return true. Example: [A rejected, B kept, C
     * rejected] becomes [B, C]. Non-list values and empty lists are left alone.
     */
    private void removeFiltered(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            Object value = array[i];
            if (value instanceof List && ((List<AdResponseWrapper>) value).size() > 0) {
                Iterator<AdResponseWrapper> iterator = ((List<AdResponseWrapper>) value).iterator();
                while (true) {
                    boolean filter = false;
                    if (iterator.hasNext()) {
                        AdResponseWrapper responseWrapper = iterator.next();
                        Iterator<String> texts = responseWrapper.getTexts().iterator();
                        while (true) {
                            if (texts.hasNext()) {
                                String text = texts.next();
                                // One matching text is enough; the remaining texts of that
                                // response are not checked.
                                boolean result = AdFilter.getInstance().filter(text, responseWrapper);
                                if (result) {
                                    filter = true;
                                    iterator.remove();
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // stop at the first response that no filter text matches
                        if (!filter) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each subject gets exactly one value, either an AdError2 or the response list, and then
     * completes. Both steps are posted on handler, or on the main thread when there is no
     * handler.
     */
    private void requestAd(final BaseAd ad, final io.reactivex.subjects.PublishSubject subject) {
        // Callbacks may arrive on any thread. Only the subject emissions are moved to handler or
        // the main thread, while event forwarding and reporting run on the calling thread.
        ad.load(new AdRequestCallback<List<AdResponseWrapper>>() {
            @Override
            public void onLoadError(String s, final AdError2 adError) {
                if (MainApplication.isLogDebug) {
                    Logger.log(AdWorkFlow.logFormat, " onLoadError >>> " + ad.getConfig(), adError);
                }
                (handler != null ? handler : mainHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onNext(adError);
                        subject.onComplete();
                    }
                });
                // A request failure is reported only while the network is connected.
                if (NetworkMonitor2.isConnected()) {
                    AdReporter.reportRequestFail(ad.getConfig(), adError.getErrorCode());
                }
            }

            @Override
            public void onShow(String type) {
                AdWorkNode.this.onAdShow(type);

            }

            @Override
            public void onClosed(String s) {
                AdWorkNode.this.onAdClick(s);
            }

            @Override
            public void onClick() {
                AdWorkNode.this.onAdSkip();
            }

            @Override
            public void onDownload(String s) {
                AdWorkNode.this.onAdError(s);
            }

            @Override
            public void onResult(final List<AdResponseWrapper> wrapper) {
                // Success is tracked on the callback thread before the result is posted.
                trackPriceAd(wrapper);
                (handler != null ? handler : mainHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onNext(wrapper);
                        subject.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Stops the current run. The zip is disposed, so late ad answers go nowhere, and response is
     * nulled, so forwarded events are dropped. Requests already sent are not cancelled here.
     */
    @Override
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        response = null;
    }

    @Override
    public int getNodeId() {
        return nodeId;
    }
    @Override
    public void onResult(AdLoadListener loadListener) {
        setResponse(loadListener);
    }

    /**
     * This and each forwarding method below drop the call when no listener is set, for instance
     * after cancel.
     */
    @Override
    public void onError(AdError2 adError) {
        if (response != null) {
            response.onError(adError);
        }
    }

    @Override
    public void onAdLoaded(List<AdResponseWrapper> wrapper) {
        if (response != null) {
            response.onAdLoaded(wrapper);
        }
    }

    @Override
    public void onAdCached(List<AdResponseWrapper> wrapper) {
        if (response != null) {
            response.onAdCached(wrapper);
        }
    }

    @Override
    public void onAdShow(String type) {
        if (response != null) {
            response.onAdShow(type);
        }
    }

    @Override
    public void onAdError(String msg) {
        if (response != null) {
            response.onAdError(msg);
        }
    }

    @Override
    public void onAdSkip() {
        if (response != null) {
            response.onAdSkip();
        }
    }

    @Override
    public void onAdClick(String s) {
        if (response != null) {
            response.onAdClick(s);
        }
    }

    @Override
    public String toString() {
        return "nodeId : " + getNodeId();
    }

    /**
     * Builds a node without a NodeListener, so setResponse loads the ads itself, on handler when
     * one is given.
     */
    public static AdWorkNode create(int id, Handler handler, List<BaseAd> ads, AdCacheManager adRequest, boolean async) {
        return createWithListener(id, handler, ads, adRequest, null, async);
    }

    /**
     * With a listener, setResponse hands the node to listener.onNode instead of loading, on
     * handler when one is given.
     */
    public static AdWorkNode createWithListener(int id, Handler handler, List<BaseAd> ads, AdCacheManager adRequest, NodeListener<AdLoader> listener,
                                         boolean async) {
        return new AdWorkNode(id, handler, ads, adRequest, listener, async);
    }

    /**
     * Turns the wrapper's price text into whole cents by multiplying by 100 and truncating, so
     * "1.25" gives 125. A non-wrapper object keeps the default "0" and gives 0, and null or
     * unparsable text also gives 0.
     */
    public int priceInCents(Object adResponseObject) {
        String price = "0";

        if (adResponseObject instanceof AdResponseWrapper) {
            price = ((AdResponseWrapper) adResponseObject).getPrice();
        }
        int cents = 0;
        try {
            cents = (int) (Float.valueOf(price) * 100);
        } catch (Exception e) {

        }
        return cents;
    }

    /**
     * Reads only the first wrapper's config, so the list must not be empty. A success report is
     * sent only for the types end, middle_page, inner, end_page and down; any other type returns
     * without a report.
     */
    public void trackPriceAd(List<AdResponseWrapper> adWrappers) {
        AdDataConfig adDataConfig;
        AdResponseWrapper adResponseWrapper = adWrappers.get(0);
        adDataConfig = adResponseWrapper.getConfig();
        if ((TextUtils.equals("end", adDataConfig.getType()) ||
                TextUtils.equals("middle_page", adDataConfig.getType()) ||
                TextUtils.equals("inner", adDataConfig.getType()) ||
                TextUtils.equals("end_page", adDataConfig.getType()) ||
                TextUtils.equals("down", adDataConfig.getType()))
                ) {
            if (MainApplication.isLogDebug) {
                Logger.log("compareAd===>  %s %s %s %s ", " 广告请求成功埋点 >>>", adDataConfig, "   price=", adWrappers.get(0).getPrice());
            }
            AdReporter.reportRequestSucceed(adWrappers.get(0));
        }
    }

    /**
     * Returns the live list, not a copy; ads added after setResponse have no matching subject.
     */
    @Override
    public List<BaseAd> getAds() {
        return ads;
    }

}
