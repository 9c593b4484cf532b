/*
 * Stores preference values in an MMKV instance named by cacheName and also acts as its own
 * SharedPreferences.Editor. Each put therefore writes to MMKV at once instead of waiting for
 * commit or apply. After a write passes its guards, or after a remove, the listeners registered
 * for that exact key run synchronously on the calling thread with this object and the key. clear
 * and clearAll erase stored data without notifying anyone, and reads go straight to MMKV.
 */
package com.km.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;

import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MmkvPreferences implements SharedPreferences.Editor, Preferences {
    private final MMKV mmkv;
    /**
     * The map is concurrent, and each per-key list is a CopyOnWriteArrayList.
     */
    private ConcurrentHashMap<String, List<PrefsCacheManager.OnCacheChangeListener>> listeners;
    public MmkvPreferences(Context context, String cacheName) {
        mmkv = MMKV.mmkvWithID(cacheName);
        listeners = new ConcurrentHashMap<>();
    }

    @Override
    public SharedPreferences unwrap() {
        // MMKV itself implements SharedPreferences, so callers get the store directly; writes made
        // through it bypass the listeners here.
        return mmkv;
    }

    @Override
    public SharedPreferences.Editor editor() {
        return this;
    }
    @Override
    public void setString(String key, String val) {
        // A null key or value is ignored: nothing is written and no listener runs. Unlike
        // SharedPreferences.Editor, putString(k, null) therefore leaves the old value in place.
        if(key != null && val != null) {
            mmkv.encode(key, val);
            List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
            if(listenerList != null) {
                // CopyOnWriteArrayList iterates over a snapshot, so a listener may unregister
                // itself or others during the callback without disturbing this loop.
                for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCacheChanged(this, key);
                    }
                }
            }
        }
    }
    @Override
    public String readString(String key, String defVal) {
        return mmkv.decodeString(key, defVal);
    }
    @Override
    public void setInt(String key, int val) {
        mmkv.encode(key, val);
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
        if(listenerList != null) {
            for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                if (listener != null) {
                    listener.onCacheChanged(this, key);
                }
            }
        }
    }
    @Override
    public int getInt(String key, int defVal) {
        return mmkv.decodeInt(key, defVal);
    }
    @Override
    public void setBoolean(String key, boolean val) {
        mmkv.encode(key, val);
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
        if(listenerList != null) {
            for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                if (listener != null) {
                    listener.onCacheChanged(this, key);
                }
            }
        }
    }
    @Override
    public boolean getBoolean(String key, boolean defVal) {
        return mmkv.decodeBool(key, defVal);
    }
    @Override
    public void setLong(String key, Long val) {
        // A null Long is ignored; other values are unboxed before encoding.
        if(key != null && val != null) {
            mmkv.encode(key, val.longValue());
            List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
            if (listenerList != null) {
                for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCacheChanged(this, key);
                    }
                }
            }
        }
    }
    @Override
    public Long getLong(String key, Long defVal) {
        // defVal is unboxed, so passing null throws NullPointerException.
        return mmkv.decodeLong(key, defVal.longValue());
    }
    @Override
    public void setFloat(String key, float val) {
        mmkv.encode(key, val);
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
        if(listenerList != null) {
            for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                if (listener != null) {
                    listener.onCacheChanged(this, key);
                }
            }
        }
    }
    @Override
    public void setStringSet(String key, Set<String> vals) {
        if(key != null && vals != null) {
            mmkv.encode(key, vals);
            List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
            if(listenerList != null) {
                for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCacheChanged(this, key);
                    }
                }
            }
        }
    }
    @Override
    public Set<String> getStringSet(String key) {
        return mmkv.decodeStringSet(key);
    }
    @Override
    public <T> void putObject(@NonNull String key, @NonNull T val) {
        if(key != null && val != null) {
            // Stores the object as a JSON string from the shared Gson, which is the form getObject
            // parses back.
            mmkv.encode(key, GsonManager.getInstance().getGson().toJson(val));
            List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
            if(listenerList != null) {
                for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCacheChanged(this, key);
                    }
                }
            }
        }
    }
    @Override
    public <T> T getObject(String key, Class<T> classOfT) {
        // An absent key yields null from MMKV, and Gson returns null for a null string, so missing
        // objects come back as null.
        String json = mmkv.decodeString(key);
        return GsonManager.getInstance().getGson().fromJson(json, classOfT);
    }
    @Override
    public void putParcelable(@NonNull String key, @NonNull Parcelable val) {
        if (key != null && val != null) {
            // Stored in MMKV's own parcelable encoding, so it must be read back with getParcelable
            // rather than getObject.
            mmkv.encode(key, val);
            List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
            if (listenerList != null) {
                for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCacheChanged(this, key);
                    }
                }
            }
        }
    }

    @Override
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> classOfT) {
        return mmkv.decodeParcelable(key, classOfT);
    }
    @Override
    public void registerListener(String key, PrefsCacheManager.OnCacheChangeListener listener) {
        // putIfAbsent makes concurrent first registrations for one key share a single list, and
        // the losing thread drops its new list. The same listener added twice is notified twice.
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
        if(listenerList == null) {
            listenerList = new CopyOnWriteArrayList<>();
            List<PrefsCacheManager.OnCacheChangeListener> existing = listeners.putIfAbsent(key, listenerList);
            if (existing != null) {
                listenerList = existing;
            }
        }
        listenerList.add(listener);
    }

    @Override
    public void unregisterListener(String key, PrefsCacheManager.OnCacheChangeListener listener) {
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(key);
        if(listenerList != null) {
            // Removes one occurrence; the now-empty list stays in the map.
            listenerList.remove(listener);
        }
    }

    @Override
    public String[] allKeys() {
        return mmkv.allKeys();
    }

    @Override
    public SharedPreferences.Editor putString(String k, @Nullable String v) {
        // The Editor methods delegate to the set methods, inheriting their null handling and
        // notifications, and each returns this for chaining.
        setString(k, v);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String k, @Nullable Set<String> vv) {
        setStringSet(k, vv);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String k, int v) {
        setInt(k, v);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String k, long v) {
        // Boxing always gives a non-null value, so the null check in setLong never skips it.
        setLong(k, Long.valueOf(v));
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String k, float v) {
        setFloat(k, v);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String k, boolean v) {
        setBoolean(k, v);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String k) {
        // Listeners are notified even when the key held no value.
        mmkv.removeValueForKey(k);
        List<PrefsCacheManager.OnCacheChangeListener> listenerList = listeners.get(k);
        if(listenerList != null) {
            for (PrefsCacheManager.OnCacheChangeListener listener : listenerList) {
                if (listener != null) {
                    listener.onCacheChanged(this, k);
                }
            }
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Erases data without notifying any listener.
        mmkv.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // Always returns true because every write already reached MMKV, and apply likewise has
        // nothing left to do.
        return true;
    }

    @Override
    public void apply() {

    }

    @Override
    public void clearAll() {
        // Like clear, notifies no listeners.
        mmkv.clearAll();
    }
}
