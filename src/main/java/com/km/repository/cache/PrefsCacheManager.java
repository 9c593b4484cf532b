/*
 * Hands out MmkvPreferences objects by store name and keeps each one in a Cache2, so repeated
 * calls for a name reuse the same object. Key-level change listeners are routed to those objects.
 * The cache is built on the first getPrefs call, and registration looks only in that cache, so a
 * store must be opened through getPrefs before listeners can be added to it.
 */
package com.km.repository.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AndroidException;

import com.km.core.cache.Cache2;
import com.km.core.cache.CacheManager;
import com.km.core.cache.CacheSizePolicy;
import com.km.core.cache.MmkvPreferences;
import com.km.core.cache.Preferences;
import com.dalsavel.reader.app.MainApplication;

import java.util.Map;

public class PrefsCacheManager {

    private Cache2<String, Preferences> prefsCache;
    private Cache2<String, Map<OnCacheChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>> listenerCache;

    private static class PrefsCacheHolder {
        private final static PrefsCacheManager INSTANCE = new PrefsCacheManager();
    }

    public static PrefsCacheManager getInstance() {
        return PrefsCacheHolder.INSTANCE;
    }

    /**
     * The context matters only when the cache or a new store has to be created. A name already in
     * the cache returns the stored object without creating anything.
     */
    public Preferences getPrefs(Context context, String name) {
        Preferences prefs;
        if (prefsCache != null && prefsCache.containsKey(name)) {
            prefs = prefsCache.get(name);
        } else {
            if (prefsCache == null) {
                prefsCache = CacheManager
                        .getInstance()
                        .getCacheFactory(context)
                        .create(CacheSizePolicy.MEDIUM_POLICY);
            }
            prefs = new MmkvPreferences(context, name);
            prefsCache.put(name, prefs);
        }
        return prefs;
    }

    /**
     * Opens the default store with the application context; the listener methods below that take
     * no name use this same store name.
     */
    public Preferences getDefaultPrefs() {
        return getPrefs(MainApplication.getInstance(), "");
    }

    /**
     * 需要手动取消注册
     */
    public void registerDefaultListeners(String[] keys, OnCacheChangeListener listener) {
        try {
            registerListeners(MainApplication.getInstance(), "", keys, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly like registerDefaultListeners.
     */
    public void registerDefaultCacheListeners(String[] keys, OnCacheChangeListener listener) {
        try {
            registerListeners(MainApplication.getInstance(), "", keys, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 需要手动取消注册
     */
    public void registerListeners(Context context, final String name, final String[] keys, final OnCacheChangeListener listener) throws Exception {
        if (listener != null && keys != null) {
            if (!prefsCache.containsKey(name)) {
                throw new AndroidException("");
            } else {
                Preferences prefs = prefsCache.get(name);
                for (String key : keys) {
                    prefs.registerListener(key, listener);
                }
            }
        }
    }

    /**
     * Does nothing when keys are null or the store has not been cached.
     */
    public void unregisterListeners(String name, String[] keys, OnCacheChangeListener listener) {
        if (keys != null && prefsCache.containsKey(name)) {
            Preferences prefs = prefsCache.get(name);
            for (String key : keys) {
                prefs.unregisterListener(key, listener);
            }
        }
    }

    public void unregisterDefaultListeners(String[] keys, OnCacheChangeListener listener) {
        unregisterListeners("", keys, listener);
    }

    /**
     * Callbacks receive the Preferences object that changed and the key that changed.
     */
    public interface OnCacheChangeListener {
        void onCacheChanged(Preferences prefs, String key);
    }

    /**
     * Same as getDefaultPrefs.
     */
    public Preferences getPrefs() {
        return getDefaultPrefs();
    }
}
