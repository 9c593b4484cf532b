/*
 * Holds loaded ad responses in arrival order, each with an expiry time, so later requests can
 * reuse them. cacheAds stamps an entry and appends it. takeAd, getAds, hasAds and isFull each drop
 * expired entries first and then read the list. takeAd also uses a 5-second margin, so nearly
 * expired ads are discarded before being handed out. Size limits come from CommonMethod and apply
 * only while the manager is enabled, and trimToSize drops the oldest entries.
 */
package com.dalsavel.reader.ad.newad;

import android.os.SystemClock;

import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AdCacheManager {
    private final String tag;
    /**
     * Read once when the class loads and shared by every instance.
     */
    private static final int maxSize = CommonMethod.getAdCacheLimitCount();
    /**
     * Added to elapsedRealtime to form each entry's expiry timestamp, in the same milliseconds as
     * that clock.
     */
    private static final long cacheDuration = CommonMethod.getAdTimeOut();
    private boolean enabled = true;
    /**
     * Margin used by takeAd: entries expiring within this many milliseconds are evicted as if
     * already expired.
     */
    private int timeoutMillis = 5000;
    private LinkedList<AdResponseWrapper> cache;

    public AdCacheManager() {
        tag = "NewAdCacheManager";
        this.enabled = true;
        this.cache = new LinkedList<>();
    }

    public AdCacheManager(boolean enabled) {
        this.tag = "NewAdCacheManager";
        this.enabled = true;
        this.enabled = enabled;
        this.cache = new LinkedList<>();
    }

    public void cacheAds(List<AdResponseWrapper> ads) {
        long timestamp;
        if (ads != null && ads.size() > 0) {
            AdResponseWrapper firstAd = ads.get(0);
            // Only the first element of the list is stamped and stored; any further elements are
            // ignored. Advertiser "1" gets Long.MAX_VALUE, so evictExpired never removes it, while
            // the others expire cacheDuration after now.
            switch (ads.get(0).getConfig().getAdvertiser()) {
                case "1":
                    timestamp = Long.MAX_VALUE;
                    break;
                default:
                    timestamp = SystemClock.elapsedRealtime() + cacheDuration;
                    break;
            }
            ads.get(0).setTimestamp(timestamp);
            if (MainApplication.isLogDebug) {
                Logger.logFormat("compareAd===> %s %s %s", "NewAdCacheManager", "保存缓存 ", firstAd);
            }

            this.cache.add(ads.get(0));
        }
    }

    public AdResponseWrapper pollAd() {
        return this.takeAd(true);
    }

    public AdResponseWrapper takeAd(boolean auto) {
        this.evictExpired(true);
        // When auto is true the head is removed and returned; when false it is returned and stays
        // cached. Both give null when the list is empty.
        return auto ? this.cache.pollFirst() : this.cache.peekFirst();
    }

    /**
     * Returns the internal list itself, so changes made by the caller act on the cache.
     */
    public LinkedList<AdResponseWrapper> getAds() {
        this.evictExpired();
        return this.cache;
    }

    public boolean hasAds() {
        this.evictExpired();
        return this.cache.size() > 0;
    }

    public void removeAd(BaseAd ad) {
        Iterator<AdResponseWrapper> iterator = this.cache.iterator();

        while (iterator.hasNext()) {
            AdResponseWrapper ad_response = iterator.next();
            if (ad_response.getAd().equals(ad)) {
                iterator.remove();
            }
        }
    }

    public void removeAdByTag(Object tag) {
        Iterator<AdResponseWrapper> iterator = this.cache.iterator();

        while (iterator.hasNext()) {
            AdResponseWrapper ad_response = iterator.next();
            if (ad_response.getAdObject().equals(tag)) {
                iterator.remove();
            }
        }

    }

    public void evictExpired() {
        this.evictExpired(false);
    }

    public void evictExpired(boolean timeout) {
        Iterator<AdResponseWrapper> iterator = this.cache.iterator();

        while (iterator.hasNext()) {
            AdResponseWrapper ad_response = iterator.next();
            // Example: an entry whose timestamp is now+3000 is removed here when called from
            // takeAd, yet kept by hasAds, which uses a margin of 0.
            int expire = timeout ? this.timeoutMillis : 0;
            if (ad_response.getTimestamp() <= SystemClock.elapsedRealtime() + (long) expire) {
                iterator.remove();
            }
        }
    }

    public void trimToSize() {
        // When disabled the loop never runs, so the cache can grow past maxSize.
        while (this.enabled && this.cache.size() > maxSize) {
            this.cache.pollFirst();
        }

    }

    public boolean containsAd(Object ad) {
        Iterator<AdResponseWrapper> iterator = this.cache.iterator();

        AdResponseWrapper ad_response;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            ad_response = iterator.next();
        } while (!ad_response.getAd().equals(ad));

        return true;
    }

    public boolean isFull() {
        this.evictExpired();
        return this.enabled && this.cache.size() >= maxSize;
    }

    public void clear() {
        this.cache.clear();
    }
}
