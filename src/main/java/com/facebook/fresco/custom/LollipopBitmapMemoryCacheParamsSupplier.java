package com.facebook.fresco.custom;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Sizes Fresco's decoded-bitmap memory cache from the app's memory class: a quarter of it, at most
 * 256 entries, with no eviction queue, and single entries up to a quarter of the cache.
 */
public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = 256;

    private final ActivityManager activityManager;

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = activityManager.getMemoryClass() * ByteConstants.MB / 4;
        return new MemoryCacheParams(maxCacheSize, MAX_CACHE_ENTRIES, 0, 0, maxCacheSize / 4);
    }
}
