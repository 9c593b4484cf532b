/*
 * Hands out SpPreferences objects by name, cached in a Cache2 so each name maps to one object, and
 * bridges OnPrefsChangeListener callbacks to Android's OnSharedPreferenceChangeListener. When the
 * default store is first opened in a process, a set of obsolete keys is removed if either of two
 * marker keys is still present. Each listener is wrapped once per store name, and the wrapper is
 * kept in listenerCache so unregisterListener can hand Android the same object. Stores must be
 * opened through getPrefs before listeners are registered on them.
 */
package com.km.repository.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AndroidException;

import com.km.core.cache.Cache2;
import com.km.core.cache.CacheManager;
import com.km.core.cache.CacheSizePolicy;
import com.km.core.cache.Preferences;
import com.km.core.cache.SpPreferences;
import com.dalsavel.reader.app.MainApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefsManager {

    private static class SharedPrefsHolder {
        private final static SharedPrefsManager INSTANCE = new SharedPrefsManager();
    }

    public static SharedPrefsManager getInstance() {
        return SharedPrefsHolder.INSTANCE;
    }

    /**
     * Store name to Preferences; created by the first getPrefs call.
     */
    private Cache2<String, Preferences> prefsCache;
    /**
     * Store name to a map from each caller listener to its Android wrapper; created by the first
     * registration.
     */
    private Cache2<String, Map<OnPrefsChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>> listenerCache;

    /**
     * A cached name returns its stored object. Otherwise a new store is created, cleaned when it
     * is the default store, and then cached.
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
            prefs = new SpPreferences(context, name);
            // Only the default store, the one getDefaultPrefs opens, gets this cleanup.
            if (name.equals("")) {
                //存在旧数据时清除这些旧的键
                SharedPreferences androidPrefs = prefs.unwrap();
                // After the removal both marker keys are gone, so later openings of the store skip
                // the cleanup.
                if (androidPrefs.contains("KEY_BOOKSHELF_RECOMMEND_BOOK_CACHE")
                        || androidPrefs.contains("FBREADER_READ_AD_CONFIG")) {
                    prefs.editor()
                            .remove("KEY_APP_DOWN_IDS")
                            .remove("FBREADER_READ_AD_CONFIG")
                            .remove("BOOK_SHELF_AD")
                            .remove("mine_save_data")
                            .remove("KEY_BOOKSHELF_RECOMMEND_BOOK_CACHE")
                            .apply();
                }

            }
            prefsCache.put(name, prefs);

        }
        return prefs;
    }

    public Preferences getDefaultPrefs() {
        return getPrefs(MainApplication.getInstance(), "");
    }

    /**
     * Registers on the default store; failures, such as a store not yet opened, are printed
     * instead of thrown.
     */
    public void registerListener(OnPrefsChangeListener prefsChangeListener) {
        try {
            registerListener(MainApplication.getInstance(), "", prefsChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要手动取消注册
     */
    public void registerListener(Context context, final String name, final OnPrefsChangeListener listener) throws Exception {
        if (listener != null) {
            if (!prefsCache.containsKey(name)) {
                throw new AndroidException("Can't Register Nonexistent SharedPreferences");
            } else {
                final Preferences prefs = prefsCache.get(name);
                Map<OnPrefsChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listenerMap = null;
                // The first registration in the process creates listenerCache together with a new
                // per-name map.
                if (listenerCache == null) {
                    listenerCache = CacheManager
                            .getInstance()
                            .getCacheFactory(context)
                            .create(CacheSizePolicy.MEDIUM_POLICY);
                    listenerMap = new ConcurrentHashMap<>(1);
                } else {
                    // Reuses the existing map for this store name, so all listeners on one store
                    // share one lock.
                    if (listenerCache.containsKey(name)) {
                        listenerMap = listenerCache.get(name);
                    } else {
                        listenerMap = new ConcurrentHashMap<>(1);
                    }
                }
                if (listenerMap != null && !listenerMap.containsKey(listener)) {
                    final Map<OnPrefsChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listeners = listenerMap;
                    synchronized (listeners) {
                        // The wrapper locks the same map, so callbacks run one at a time and never
                        // overlap a registration or removal on this store.
                        listenerMap.put(listener, new SharedPreferences.OnSharedPreferenceChangeListener() {
                            @Override
                            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                                synchronized (listeners) {
                                    listener.onPrefsChanged(prefs, key);
                                }
                            }
                        });
                        // Storing the map under its name lets unregisterListener find this wrapper
                        // later.
                        listenerCache.put(name,listenerMap);
                    }
                    // Android's SharedPreferences holds change listeners weakly; keeping the
                    // wrapper in listenerMap is what keeps it reachable and firing.
                    prefs.unwrap().registerOnSharedPreferenceChangeListener(listenerMap.get(listener));
                }
            }
        }
    }

    /**
     * Does nothing unless the listener, the store and the wrapper for this name are all present.
     */
    public void unregisterListener(String name, OnPrefsChangeListener listener) {
        Map<OnPrefsChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listenerMap;
        if (listener != null
                && prefsCache.containsKey(name)
                && listenerCache != null
                && listenerCache.containsKey(name)
                && listenerCache.get(name) != null
                && listenerCache.get(name).containsKey(listener)) {
            Preferences prefs = prefsCache.get(name);
            listenerMap = listenerCache.get(name);
            synchronized (listenerMap) {
                // The wrapper is fetched again under the lock, so it is unregistered from Android
                // and removed from the map together.
                SharedPreferences.OnSharedPreferenceChangeListener androidListener = listenerMap.get(listener);
                if (androidListener != null) {
                    prefs.unwrap().unregisterOnSharedPreferenceChangeListener(androidListener);
                    listenerMap.remove(listener);
                }
            }
        }
    }

    /**
     * Removes a listener registered on the default store.
     */
    public void unregisterDefaultListener(OnPrefsChangeListener prefsChangeListener) {
        unregisterListener("", prefsChangeListener);
    }

    /**
     * Callbacks receive the cached Preferences object for the store and the key that changed.
     */
    public interface OnPrefsChangeListener {
        void onPrefsChanged(Preferences prefs, String key);
    }

}
