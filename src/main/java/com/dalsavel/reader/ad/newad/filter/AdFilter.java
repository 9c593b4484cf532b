/*
 * Flags ad text that contains any word from a downloaded keyword list and reports hits to a
 * configurable URL. The word list, its version and the report URL persist across launches. The
 * constructor rebuilds a WordTrie from the disk cache, update fetches a newer list through AdModel
 * when the server version is numerically higher, and applyUpdate swaps in the new trie and saves
 * it. filter searches the current trie and, on a hit, calls AdReporter and posts the details via
 * reportHit.
 */
package com.dalsavel.reader.ad.newad.filter;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.km.core.cache.DiskCache;
import com.km.format.HashCapacityUtils;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RxSchedulers;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.ad.model.AdModel;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告文字过滤
 */
public class AdFilter {

    /**
     * Version of the stored word list, "-1" until one is saved; compared as an integer in update.
     */
    private static volatile String version;

    private static volatile String reportUrl;

    /**
     * Created eagerly when the class is first used, so the constructor's disk reads run on
     * whichever thread touches the class first.
     */
    private static volatile AdFilter instance = new AdFilter();

    private DiskCache diskCache;

    /**
     * Held by a soft reference, so the model may be collected; each user re-creates it when get()
     * returns null.
     */
    private volatile SoftReference<AdModel> adModelCache = new SoftReference<>(new AdModel());

    /**
     * Trie树
     */
    private volatile WordTrie trie;

    @WorkerThread
    private AdFilter() {
        version = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_WORD_AD_FILTER_VERSION", "-1");
        reportUrl = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_WORD_AD_FILTER_REPORT_URL", "");
        diskCache = DiskCacheManager.getInstance().getDiskCache();
        String words = diskCache.getString("AD_FILTER_WORD_PKG", "");
        if (!TextUtils.isEmpty(words)) {
            List<String> pkg = null;
            try {
                // Malformed JSON is caught and leaves the trie null, so filter returns false for
                // all text until an update succeeds.
                pkg = GsonManager.getInstance().getGson().fromJson(words, new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (pkg != null && pkg.size() > 0) {
                buildTrie(pkg);
            }
        }
    }

    @WorkerThread
    public static AdFilter getInstance() {
        return instance;
    }

    /**
     * 更新的流程,更新时判断版本是否有更新，如果版本有更新则更新
     *
     * @param newVersion 新的version
     * @param newUrl     新的url
     */
    @WorkerThread
    public void update(final String newVersion, final String newUrl) {
        if (TextUtils.isEmpty(newVersion))
            return;
        // Both versions must parse as integers, or Integer.valueOf throws NumberFormatException.
        // Example: a stored "3" and a new " 5 ", trimmed to "5", start a fetch because 3 < 5; a
        // new "2" does nothing.
        if (!version.equals(newVersion.trim()) && (Integer.valueOf(version) < Integer.valueOf(newVersion.trim()))) {
            AdModel model = adModelCache.get();
            if (model == null) {
                model = new AdModel();
                adModelCache = new SoftReference<>(model);
            }
            // Words are fetched on the IO scheduler. A null list is skipped, and errors are
            // dropped by the empty onError.
            RxSchedulers.getInstance().applySubscribeIo(model.getAdFilterWords()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onWords((List<String>) o);
                }

                public void onWords(List<String> words) throws Exception {
                    if (words != null) {
                        applyUpdate(newVersion.trim(), words);
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable t) throws Exception {
                }
            });

            // The report URL is saved only inside the upgrade branch, and only when it is
            // non-empty and different.
            if (!TextUtils.isEmpty(newUrl) && !reportUrl.equals(newUrl)) {
                reportUrl = newUrl;
                PrefsCacheManager.getInstance().getDefaultPrefs().putStringAsync("KEY_WORD_AD_FILTER_REPORT_URL", newUrl);
            }
        }
    }

    /**
     * 应用更新
     */
    private synchronized void applyUpdate(final String newVersion, final List<String> words) {
        // Synchronized with this re-check so that two fetches for the same version apply it once.
        // The trie is built before the stored words and version are written.
        if (version.equals(newVersion)) {
            return;
        }
        buildTrie(words);
        diskCache.putStringAsync("AD_FILTER_WORD_PKG", GsonManager.getInstance().getGson().toJson(words));
        PrefsCacheManager.getInstance().getDefaultPrefs().putStringAsync("KEY_WORD_AD_FILTER_VERSION", newVersion);
        version = newVersion;
    }

    /**
     * Trie构建
     */
    private void buildTrie(List<String> wordList) {
        WordTrie newTrie = new WordTrie();
        newTrie.addWords(wordList);
        trie = newTrie;
    }

    /**
     * 根据广告文字 过滤
     *
     * @param content string
     * @return true 是存在已过滤广告 false 不存在待过滤广告
     */
    @WorkerThread
    public boolean filter(String content, AdResponseWrapper ad) {
        // No trie or empty text means no hit.
        if (trie == null || TextUtils.isEmpty(content)) {
            return false;
        }
        String filterWord = null;
        try {
            // An exception during the search is printed and counted as no hit.
            filterWord = trie.findHit(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reporting needs a report URL, but the return value depends only on whether a word was
        // found.
        if (!TextUtils.isEmpty(reportUrl) && !TextUtils.isEmpty(filterWord)) {
            AdReporter.reportFilter(ad);
            reportHit(filterWord, ad);
            if (MainApplication.isLogDebug) {
                Logger.logFormat("compareAd===> %s %s %s", " onAdFilter >>> ", filterWord, ad);
            }
        }
        return !TextUtils.isEmpty(filterWord);
    }

    private void reportHit(String hitWord, AdResponseWrapper ad) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        AdModel model = adModelCache.get();
        if (model == null) {
            model = new AdModel();
            adModelCache = new SoftReference<>(model);
        }
        // Sized for the twelve fields put below; the map is sent as the request body.
        Map<String, String> reportMap = new HashMap<>(HashCapacityUtils.hashCapacityFor(12));
        reportMap.put("title", ad.getTitle());
        reportMap.put("desc", ad.getDesc());
        reportMap.put("img_url", ad.getImageUrl());
        reportMap.put("video_url", ad.getVideoUrl());
        reportMap.put("company", ad.getSource());
        reportMap.put("platform", "android");
        reportMap.put("keyword", hitWord);
        reportMap.put("adv_code", ad.getConfig().getPlacementId());
        reportMap.put("advertiser", ad.getConfig().getAdvertiser());
        reportMap.put("price", ad.getEcpm());
        reportMap.put("oaid", CommonMethod.getDeviceOaid());
        reportMap.put("imei", CommonMethod.getDeviceId());
        KMRequestBody body = new KMRequestBody();
        body.create(reportMap);
        // Fire-and-forget: the result goes to an empty observer.
        RxSchedulers.getInstance().applySubscribeIo(model.reportAd(reportUrl, body))
                .subscribe(KMDisposableObserver.empty());
    }


}
