/*
 * Hands out the in-memory key-value cache from MemoryCacheStore, bound to the context read in the
 * constructor; getInstance returns one shared instance, created on first call through the holder
 * class.
 */
package com.km.repository.common;

import android.content.Context;

import com.km.core.cache.Cache2;
import com.dalsavel.reader.app.MainApplication;

/**
 * 提供键值缓存
 */
public class CacheManager {

    private final Context context;

    private static class InstanceHolder {
        private static final CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public CacheManager() {
        context = MainApplication.getContext();
    }

    public Cache2<String, Object> getKeyValueCache() {
        return com.km.repository.cache.MemoryCacheStore.getInstance().getCache(context);
    }
}
