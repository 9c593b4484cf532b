/*
 * Process-wide holder of two in-memory stores, each created on first request: a Cache2 built by
 * the CacheManager factory with the extra-large size policy, and a ConcurrentHashMap.
 */
package com.km.repository.cache;

import android.content.Context;

import com.km.core.cache.Cache2;
import com.km.core.cache.CacheManager;
import com.km.core.cache.CacheSizePolicy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCacheStore {

    private ConcurrentHashMap<String, Object> map;
    private Cache2<String, Object> cache;

    private static class MemoryCacheHolder {
        private final static MemoryCacheStore INSTANCE = new MemoryCacheStore();
    }

    public static MemoryCacheStore getInstance() {
        return MemoryCacheHolder.INSTANCE;
    }

    /**
     * The context is used only on the first call, when the cache is built; later calls return that
     * same cache whatever context they pass.
     */
    public Cache2<String, Object> getCache(Context context) {
        if (cache == null) {

            cache = CacheManager
                    .getInstance()
                    .getCacheFactory(context)
                    .create(CacheSizePolicy.XLARGE_POLICY);
        }
        return cache;
    }

    public Map<String, Object> getMap() {
        if (map == null) {
            // Initial capacity 2; the map grows as entries are added.
            map = new ConcurrentHashMap<>(2);
        }
        return map;
    }

}
