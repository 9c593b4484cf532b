/*
 * Picks which splash ad to show at launch and publishes it, or null for none, through adLiveData.
 * checkAdConfig starts the flow: it may reuse a stored AdResponse, arms delayed handler messages,
 * and then requestAdConfig fetches, saves and, while the app is still in the foreground and not
 * timed out, passes on a fresh config. handleAdResponse filters the ads and picks one. It then
 * sends MSG_FINISH_AD at once, preloads the ad's image first, or falls back to selectAdFromCache.
 * LoadingHandler turns the delayed messages into a publish or a null post. Both outcomes clear
 * every pending message, so a message queued earlier cannot fire after them.
 */
package com.km.app.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.km.app.home.SplashAdQueue;
import com.km.app.home.model.HomeConfigModel;
import com.km.app.home.model.entity.SplashPriceAd;
import com.km.core.cache.DiskCache;
import com.km.core.convert.ThreadPoolManager;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingAdViewModel extends KMBaseViewModel {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; checkAdConfig drops a stored response whose save time
     * differs from now by more than this.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Message codes for LoadingHandler. The values only tell messages apart; MSG_CACHE_DELAY's
     * 1000 is not a delay.
     */
    private static final int MSG_CACHE_DELAY = 1000;
    private static final int MSG_REQUEST_TIMEOUT = 998;
    private static final int MSG_AD_TIMEOUT = 997;
    private static final int MSG_FINISH_AD = 999;
    private HomeConfigModel prefs;
    private AdData currentAd;
    /**
     * Set by loadAdAsync once the config request has taken longer than splashDurationMs. After
     * that, handleAdResponse no longer sends MSG_FINISH_AD, and requestAdConfig skips
     * handleAdResponse.
     */
    private AtomicBoolean isTimedOut = new AtomicBoolean(false);

    private final int splashDurationMs = 1000;
    /**
     * 1000 + 500 = 1500 ms: how long a cached response gets before MSG_CACHE_DELAY posts no ad.
     */
    private final int adTimeoutMs = splashDurationMs + 500;
    /**
     * Set by the MSG_CACHE_DELAY and MSG_AD_TIMEOUT handlers, so an image that finishes after the
     * wait is only counted and not shown.
     */
    private boolean imageDownloadFailed = false;
    /**
     * Makes the coopen-list fallback in selectAdFromCache run at most once per instance.
     */
    public boolean cacheShown;
    private Handler handler;
    private final DiskCache cacheStore;
    private long lastShowTime = 0;
    /**
     * Upper bound armed as MSG_AD_TIMEOUT when checkAdConfig waits for a fresh config.
     */
    private final int maxWaitMs = 3000;
    private final Gson gson;

    /**
     * The eligible ad whose advertiser is "1". If several qualify, the last one in the list wins.
     */
    private AdData priorityAd = null;
    /**
     * Every other eligible ad, in list order. It is reused by selectAdFromCache, which polls from
     * the front.
     */
    private LinkedList<AdData> pendingAds;

    private int showFrequency = -1;//开屏广告每天播放次数
    /**
     * Passed to selectAdByProbability when both a pending ad and priorityAd compete.
     */
    private int coopenPercent;
    private int openPercent;

    private MutableLiveData<AdData> adLiveData = new MutableLiveData<>();

    private long downloadStartTime = 0;
    private int showCountLimit;
    private int showCountToday;
    /**
     * The response's coopen list, which selectAdFromCache draws from when nothing else remains.
     */
    private List<AdData> adList;
    /**
     * Volatile because it is read by the check callable and the request callbacks, and set from
     * outside through setInBackground.
     */
    private volatile boolean inBackground;

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public int getIntPref(String key) {
        return prefs.getInt(key);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public long getLongPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLongPref(String key, long value) {
        prefs.putLong(key, value);
    }

    public void putBoolPref(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public void putStringPref(String key, String value) {
        prefs.putString(key, value);
    }

    public MutableLiveData<AdData> getAdLiveData() {
        return adLiveData;
    }

    public LoadingAdViewModel() {
        prefs = new HomeConfigModel();
        addModel(prefs);
        // Handler() binds to the Looper of the thread constructing this view model, and throws if
        // that thread has none. All timeout and finish messages run on that thread.
        handler = new LoadingHandler(this);
        cacheStore = DiskCacheManager.getInstance().getDiskCache();
        gson = GsonManager.getInstance().getGson();
    }

    /**
     * Synchronized because the check callable, the thread-pool task in loadAdAsync and the request
     * callback can all call it. Each of them reads and replaces pendingAds, priorityAd and
     * currentAd.
     */
    private synchronized void handleAdResponse(AdResponse adResponse, boolean fromCache) {
        Logger.trace();
        // A response, fresh or cached, has arrived, so the fallback to loadAdAsync is no longer
        // needed.
        handler.removeMessages(MSG_REQUEST_TIMEOUT);
        if (adResponse == null) {
            postNoAd();
        } else {
            AdManager.getInstance().createCacheDirs();
            List<AdData> newLists = adResponse.getData();
            Logger.log(newLists);
            // These totals feed shouldShowAd and the frequency-limit check below, so they must be
            // set before filtering.
            showFrequency = adResponse.getTotal();
            coopenPercent = adResponse.getCoopen_percent();
            openPercent = adResponse.getOpen_percent();
            adList = adResponse.getCoopenList();
            showCountLimit = AdManager.getInstance().getTodayTotalShowTimes();
            showCountToday = AdManager.getInstance().getTodayActivityTotalShowTimes();
            if (newLists != null && newLists.size() > 0) {
                // The queue is emptied and priorityAd reset so that ads from an earlier response
                // cannot leak into this pick.
                if (pendingAds == null) {
                    pendingAds = new LinkedList<>();
                }
                if (pendingAds.size() > 0) {
                    pendingAds.clear();
                }
                priorityAd = null;
                for (AdData ad : newLists) {
                    if (AdManager.getInstance().shouldShowAd(ad, showCountLimit, showCountToday, showFrequency)) {
                        if ("1".equals(ad.getAdvertiser())) {
                            priorityAd = ad;
                        } else {
                            pendingAds.add(ad);
                        }
                    }
                }
                // If no ad is eligible and the frequency limit is reached, the cached coopen list is
                // used instead of posting no ad.
                if (priorityAd == null && pendingAds.size() == 0&&AdManager.getInstance().isFrequencyLimitReached(showFrequency, showCountLimit)) {
                    //no ad or no ad show times , show cache;
                    selectAdFromCache();
                    return;
                }
                // Seconds, matching the units of the begin and end times compared below.
                long time = System.currentTimeMillis() / 1000;
                AdData adData = null;
                // Example: with pending [A, B] and priorityAd P, a fresh config always lets
                // selectAdByProbability choose between A and P. A cached one does so only while
                // now lies within P's window, and otherwise takes A. B stays queued for
                // selectAdFromCache.
                if (pendingAds.size() > 0 && priorityAd != null) {
                    if (fromCache) {
                        if (time >= priorityAd.getBegin_time() && time <= priorityAd.getEnd_time()) {
                            adData = AdManager.getInstance().selectAdByProbability(pendingAds.poll(), priorityAd, coopenPercent);
                        } else {
                            adData = pendingAds.poll();
                        }
                    } else {
                        adData = AdManager.getInstance().selectAdByProbability(pendingAds.poll(), priorityAd, coopenPercent);
                    }
                } else if (pendingAds.size() > 0 && priorityAd == null) {
                    adData = pendingAds.poll();
                } else if (priorityAd != null && pendingAds.size() == 0) {
                    // When only priorityAd is eligible, outside its window no ad is shown. Inside
                    // it, the ad's own show_frequency replaces the response total before it is
                    // stored on the ad.
                    adData = priorityAd;
                    if (time < priorityAd.getBegin_time() || time > priorityAd.getEnd_time()) {
                        Logger.log(" 开屏无效 ， home");
                        postNoAd();
                        return;
                    } else {
                        Logger.log(" ，只有开屏，  ");
                        showFrequency = adData.getShow_frequency();
                    }
                } else {
                    // Reached when nothing is eligible but the frequency limit is not reached.
                    Logger.log(" no adconfig ， home");
                    postNoAd();
                    return;
                }

                // selectAdByProbability may return null, which also ends in no ad.
                if (adData == null) {
                    postNoAd();
                    return;
                }
                // currentAd must be set before MSG_FINISH_AD is sent, since that handler publishes
                // this field. For an advertiser value not handled below, nothing is sent, and any
                // pending MSG_AD_TIMEOUT or MSG_CACHE_DELAY ends the wait.
                currentAd = adData;
                currentAd.setAdShowTotal(showFrequency);
                Logger.log(adData);
                if ("2".equals(adData.getAdvertiser()) || "3".equals(adData.getAdvertiser())||"4".equals(adData.getAdvertiser())||"6".equals(adData.getAdvertiser())) {
                    //直接渲染
                    if (!isTimedOut.get()) {
                        // Both timeouts are cancelled first, so they cannot post null over the ad
                        // just before it is published.
                        handler.removeMessages(MSG_CACHE_DELAY);
                        handler.removeMessages(MSG_AD_TIMEOUT);
                        handler.sendEmptyMessage(MSG_FINISH_AD);
                    } else {
                        Logger.log("pull ad is " + adData.getAdvertiser() + "  , but timeout ");
                    }
                } else if ("1".equals(adData.getAdvertiser())) {
                    //推荐
                    if (!AdManager.getInstance().isAdImageCached(adData)) {
                        // The timeout messages stay armed during the download; preloadAdImage
                        // publishes only if the image is ready before they fire.
                        Logger.log(" 开始下载推荐图片 2 ");
                        downloadStartTime = System.currentTimeMillis();
                        preloadAdImage(adData);

                        // 下载开屏广告背景图

                    } else {
                        if (!isTimedOut.get()) {
                            Logger.log(" 推荐图片 exit ");
                            handler.removeMessages(MSG_CACHE_DELAY);
                            handler.removeMessages(MSG_AD_TIMEOUT);
                            handler.sendEmptyMessage(MSG_FINISH_AD);
                        } else {
                            Logger.log("pull ad is ourselfes  , but timeout ");
                        }
                    }
                }
            } else {
                // The response has no ad list. The cache fallback is used only when
                // the frequency limit is reached.
                if (AdManager.getInstance().isFrequencyLimitReached(showFrequency, showCountLimit)) {
                    //no ad or no ad show times , show cache;
                    selectAdFromCache();
                } else {
                    postNoAd();
                }
            }
            Logger.trace();
        }
    }

    private void publishCurrentAd() {
        // Clearing every message stops a pending timeout from replacing the ad with null.
        // postValue lets this run from any thread.
        handler.removeCallbacksAndMessages(null);
        adLiveData.postValue(currentAd);
    }

    private void postNoAd() {
        // Also clears pending messages, so a queued MSG_FINISH_AD cannot publish after "no ad" has
        // been posted.
        handler.removeCallbacksAndMessages(null);
        adLiveData.postValue(null);
    }


    private void preloadAdImage(AdData ad) {
        // With an empty URL no download starts and the armed timeout message decides.
        if (!TextUtils.isEmpty(ad.getImage_url())) {
            // Reset per download so a flag from an earlier timeout does not block this image.
            imageDownloadFailed = false;
            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(ad.getImage_url()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> imageDataSource = imagePipeline
                    .fetchDecodedImage(request, MainApplication.getContext());

            // CallerThreadExecutor runs the callbacks on the thread that delivers the result.
            // Publishing is therefore handed to the handler as MSG_FINISH_AD, not done here.
            imageDataSource.subscribe(
                    new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(Bitmap bitmap) {
                            // The ad is published only when the encoded image is found as a file
                            // in the main disk cache. If MSG_AD_TIMEOUT or MSG_CACHE_DELAY already
                            // set imageDownloadFailed, the late download is only counted.
                            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, this);
                            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                            if (resource != null) {
                                File localFile = ((FileBinaryResource) resource).getFile();
                                if (localFile != null) {
                                    Logger.log(localFile.getAbsolutePath());
                                    if (!imageDownloadFailed) {
                                        CommonMethod.sendPv(MainApplication.getContext(), "kaiping_downloadpic_succeed ");
                                        handler.removeMessages(MSG_AD_TIMEOUT);
                                        handler.removeMessages(MSG_CACHE_DELAY);
                                        handler.sendEmptyMessage(MSG_FINISH_AD);
                                    } else {
                                        CommonMethod.sendPv(MainApplication.getContext(), "kaiping_downloadpic_failed");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            // A failure is only counted; the armed MSG_AD_TIMEOUT or
                            // MSG_CACHE_DELAY later posts no ad.
                            CommonMethod.sendPv(MainApplication.getContext(), "kaiping_downloadpic_failed");
                        }
                    },
                    CallerThreadExecutor.getInstance()
            );
        }
    }

    public void checkAdConfig() {
        Observable disposable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return runCheck();
            }

            public Boolean runCheck() throws Exception {
                // For network types 2 and 999, it posts no ad and returns false, so
                // requestAdConfig is never called.
                int type = NetworkMonitor2.getNetworkType();
                if (2 == type || 999 == type) {
                    postNoAd();
                    return false;
                }

                AdResponse adResponse = AdManager.getInstance().getAdResponse();
                if (adResponse != null) {
                    long time = adResponse.getTime();
                    // Example: a response saved 25 hours ago differs by 90,000,000 ms, above
                    // 86,400,000, so it is cleared and treated as absent.
                    if (Math.abs(System.currentTimeMillis() - time) > ONE_DAY_MILLIS) {
                        AdManager.getInstance().clearAdResponse();
                        adResponse = null;
                    }
                }

                // Back from the background: a stored response gets 1500 ms to produce an ad.
                // Without one, MSG_CACHE_DELAY posts no ad after 500 ms. The fresh config fetched
                // afterwards is only saved.
                if (inBackground) {
                    Logger.log(" 后台到前台，使用缓存 ");
                    if (adResponse != null) {
                        handler.sendEmptyMessageDelayed(MSG_CACHE_DELAY, adTimeoutMs);
                        handleAdResponse(adResponse, true);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_CACHE_DELAY, 500);
                    }
                } else {
                    if (adResponse != null && adResponse.getIs_online_config() == 0) {
                        //启动app直接使用缓存,app退到后台不影响
                        Logger.log(" 使用缓存 ");
                        // Marking the state as background here means the config fetched afterwards
                        // is only saved and never replaces the cached pick.
                        inBackground = true;
                        //使用缓存，且前台
                        handler.sendEmptyMessageDelayed(MSG_CACHE_DELAY, adTimeoutMs);
                        handleAdResponse(adResponse, true);
                    } else {
                            // Waits up to 1000 ms for the fresh config. Past that,
                            // MSG_REQUEST_TIMEOUT cancels this 3000 ms cap and falls back to
                            // loadAdAsync.
                            handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, maxWaitMs);//max time for ad loading is 3 secs
                            handler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, splashDurationMs);
                    }
                }
                return true;
            }

        });
        // Only a true result, meaning the network check passed, leads to the config request.
        requestManager.execute(disposable).subscribe(new KMDisposableObserver<Boolean>() {
            @Override
            public void doOnNext(Boolean t) {
                onCheckResult(t);
            }

            public void onCheckResult(boolean hasNet) {
                if (hasNet) {
                    requestAdConfig();
                }
            }
        });
    }

    private void requestAdConfig() {
        requestManager.request(prefs.requestAd().doOnNext(new Consumer<AdResponse>() {
            @Override
            public void accept(AdResponse adResponse) throws Exception {
                processAdResponse(adResponse);
            }

            public void processAdResponse(AdResponse adResponse) throws Exception {
                if (adResponse != null) {
                    // This stamp is what the one-day staleness check in checkAdConfig compares
                    // against.
                    adResponse.setTime(System.currentTimeMillis());
                    // 保存策略结构体实体类
                    AdManager.getInstance().saveAdResponse(adResponse);
                    AdManager.getInstance().setLongValue("SPLASH_ACTIVITY_AD_INVATE_TIME", adResponse.getInterval_time());
                }
                // Sent even for a null response; handleAdResponse then posts no ad.
                CommonMethod.sendPv(MainApplication.getContext(), "adconfig_request_succeed");

                // 配置已保存；若已超时或处于后台，则不再继续展示广告
                if (!inBackground && !isTimedOut.get()) {
                    handleAdResponse(adResponse, false);
                }
            }
        })).subscribe(new KMDisposableObserver<AdResponse>() {
            @Override
            public void doOnNext(AdResponse t) {
                onResponse(t);
            }

            public void onResponse(AdResponse adResponse) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CommonMethod.sendPv(MainApplication.getContext(), "adconfig_request_fail");

                // In the background, a failed request leaves the cache path's own MSG_CACHE_DELAY
                // to end the wait.
                if (!inBackground) {
                    postNoAd();
                }
            }
        });

    }

    /**
     * Fallback used when the config request misses the 1000 ms window. It hands the stored
     * response to handleAdResponse on a ThreadPoolManager thread.
     */
    private void loadAdAsync() {
        Logger.trace();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdResponse adResponse = AdManager.getInstance().getAdResponse();

                // Marked before handling, so an ad chosen here is not sent through MSG_FINISH_AD
                // from handleAdResponse. The selectAdFromCache path and an image that downloads
                // before MSG_CACHE_DELAY still publish; otherwise MSG_CACHE_DELAY posts no ad.
                isTimedOut.compareAndSet(false, true);

                if (adResponse != null) {
                    // Armed after MSG_REQUEST_TIMEOUT at 1000 ms, so without an ad, "no ad" is
                    // posted about 2500 ms after checkAdConfig started.
                    handler.sendEmptyMessageDelayed(MSG_CACHE_DELAY, adTimeoutMs);

                    handleAdResponse(adResponse, true);

                } else {
                    // Without a stored response, clears all handler messages and posts null.
                    postNoAd();
                }
            }
        });
    }

    /**
     * Tries, in order: an ad still queued from the last handleAdResponse; then, once per instance,
     * the first ad SplashAdQueue picks from the coopen list; otherwise no ad. Calls from
     * handleAdResponse already hold this lock, which works because Java monitors are reentrant.
     */
    public synchronized void selectAdFromCache() {
        if (pendingAds != null && pendingAds.size() > 0) {
            currentAd = pendingAds.poll();
            currentAd.setAdShowTotal(showFrequency);
            publishCurrentAd();
        } else if (!cacheShown) {
            cacheShown = true;
            if (adList == null || adList.size() == 0) {
                postNoAd();
                return;
            }
            SplashPriceAd splashPriceAd;
            String splashShowAdStr = cacheStore.getString("KM_SPLASH_AD_SHOW_CACHE", "");
            // An unparsable stored value is cleared and a new SplashPriceAd is used, so one bad
            // entry does not block the fallback every time.
            try {
                splashPriceAd = gson.fromJson(splashShowAdStr, SplashPriceAd.class);
            } catch (Exception e) {
                cacheStore.putStringAsync("KM_SPLASH_AD_SHOW_CACHE", "");
                splashPriceAd = null;
            }
            if (splashPriceAd == null) {
                splashPriceAd = new SplashPriceAd();
            }
            // The saved show record is passed with the list so SplashAdQueue can base its pick on
            // the ad shown before.
            AdData data = new SplashAdQueue(adList, splashPriceAd).getFirstAd();
            if (data != null) {
                currentAd = data;
                currentAd.setAdShowTotal(showFrequency);
                publishCurrentAd();
                // Stores today's date and the shown placement id, which the next run's
                // SplashAdQueue receives.
                splashPriceAd.date = CommonMethod.getTodayDate();
                splashPriceAd.preShowAdId = data.getPlacementId();
                cacheStore.putStringAsync("KM_SPLASH_AD_SHOW_CACHE", gson.toJson(splashPriceAd));
            } else {
                postNoAd();
                return;
            }
        } else {
            postNoAd();
        }
    }

    /**
     * Holds the view model weakly, so delayed messages do not keep it alive. Once it has been
     * collected, messages are ignored.
     */
    private static class LoadingHandler extends Handler {
        private WeakReference<LoadingAdViewModel> modelRef;

        public LoadingHandler(LoadingAdViewModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            if (modelRef.get() != null) {
                super.handleMessage(msg);
                if (msg == null) {
                    modelRef.get().postNoAd();
                } else {
                    switch (msg.what) {
                        // Ends the cached-response wait; the flag stops a late image download from
                        // publishing.
                        case MSG_CACHE_DELAY: {
                            modelRef.get().imageDownloadFailed = true;
                            modelRef.get().postNoAd();
                        }
                        break;
                        case MSG_FINISH_AD: {
                            modelRef.get().publishCurrentAd();
                        }
                        break;
                        case MSG_AD_TIMEOUT: {
                            //max load ad imagetime for request is 3 secs;
                            modelRef.get().imageDownloadFailed = true;
                            modelRef.get().postNoAd();
                        }
                        break;
                        // The config request missed its 1000 ms window. The 3000 ms cap is removed
                        // because loadAdAsync arms its own 1500 ms MSG_CACHE_DELAY.
                        case MSG_REQUEST_TIMEOUT: {
                            modelRef.get().handler.removeMessages(MSG_AD_TIMEOUT);
                            modelRef.get().loadAdAsync();
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
