/*
 * Stores app data in a SharedPreferences file chosen by the subclass, writing objects and lists as
 * Gson JSON strings and primitives directly. Object keys default to a runtime class name, so
 * saveData(T), getData(Class) and remove(Class) address the same entry for one type. Change
 * listeners are wrapped and kept in a map so the same wrapper can later be unregistered.
 */
package com.dalsavel.reader.data.model.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 缓存管理类
 */

public abstract class ICacheManager {

    /**
     * Maps each CacheListener to the preferences listener that wraps it; holding the wrapper here
     * keeps it reachable, since SharedPreferences keeps registered listeners only through weak
     * references.
     */
    private HashMap<CacheListener, SharedPreferences.OnSharedPreferenceChangeListener> preferenceChangedMap;
    protected Context context;
    private SharedPreferences sharedPreferences;
    private Gson gson;

    public ICacheManager(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
        preferenceChangedMap = new HashMap<>();
        // preferences() runs inside this constructor, before any subclass field initializer, so an
        // override must not depend on the subclass's own fields.
        sharedPreferences = preferences();
    }

    protected abstract SharedPreferences preferences();

    public Gson getGson() {
        return gson;
    }

    /**
     * Asks preferences() again whenever the cached instance is null, and every read and write
     * below goes through this getter.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = preferences();
        }
        return sharedPreferences;
    }

    /**
     * Registering the same listener twice reuses its stored wrapper instead of creating another;
     * the wrapper forwards each change with this manager and the changed key.
     */
    public void registerCacheChangeListener(final CacheListener listener) {

        if (!preferenceChangedMap.containsKey(listener)) {
            synchronized (preferenceChangedMap) {
                preferenceChangedMap.put(listener, new SharedPreferences.OnSharedPreferenceChangeListener() {

                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                        listener.onCacheChanged(ICacheManager.this, key);
                    }
                });
            }
        }

        getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangedMap.get(listener));

    }

    public void unRegisterCacheChangeListener(CacheListener listener) {

        if (preferenceChangedMap.containsKey(listener)) {
            synchronized (preferenceChangedMap) {
                SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = preferenceChangedMap.get(listener);
                if (preferenceListener != null) {
                    getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
                    preferenceChangedMap.remove(listener);
                }
            }
        }
    }

    /**
     * The key is the object's runtime class name, e.g. a value of class Book is stored under
     * Book's fully qualified name, which getData(Book.class) later reads.
     */
    public <T> void saveData(@NonNull T data) {
        saveData(data.getClass().getName(), data);
    }

    public <T> void saveData(@NonNull String key, @NonNull T data) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new JSON.
        getSharedPreferences()
                .edit()
                .putString(key, gson.toJson(data))
                .apply();
    }

    public <T> void saveData(@NonNull List<T> data) {
        // An empty list writes nothing, leaving any earlier value under the key in place;
        // otherwise the key comes from the first element's class.
        if (data.size() > 0) {
            saveData(data.get(0).getClass().getName(), data);
        }

    }

    public <T> void saveData(String key, @NonNull List<T> data) {
        if (data.size() > 0) {
            getSharedPreferences()
                    .edit()
                    .putString(key, gson.toJson(data))
                    .apply();
        }

    }

    public <T> T getData(Class<T> clazz) {
        return getData(clazz.getName(), clazz);
    }

    public <T> T getData(String key, Class<T> clazz) {
        String data = getSharedPreferences().getString(key, "");
        // A missing key is read as an empty string, for which Gson returns null instead of an
        // object.
        return gson.<T>fromJson(data, clazz);
    }


    /**
     * clazz picks the key, and listClass is not read. The list type is built from clazz.
     */
    public <T> List<T> getData(Class<List> listClass, Class<T> clazz) {
        return getData(clazz.getName(), listClass, clazz);
    }

    public <T> List<T> getData(String key, Class<List> listClass, Class<T> clazz) {
        String data = getSharedPreferences().getString(key, "");
        // Builds the type List<clazz> at run time so Gson creates elements of clazz instead of its
        // default map objects.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz);
        return gson.fromJson(data, t);
    }

    public <T> List<T> getData(String key) {
        String data = getSharedPreferences().getString(key, "");
        // T is erased here, so the token describes a list of unknown elements and Gson fills it
        // with its default types, such as maps for JSON objects.
        Type t = new TypeToken<List<T>>() {
        }.getType();
        return gson.fromJson(data, t);
    }

    public void saveString(String key, String data) {
        getSharedPreferences().edit().putString(key, data).apply();
    }

    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void saveInt(String key, int data) {
        getSharedPreferences().edit().putInt(key, data).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void saveBoolean(String key, boolean data) {
        getSharedPreferences().edit().putBoolean(key, data).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * The Long is unboxed for putLong, so a null value throws NullPointerException; getLong
     * likewise unboxes its default.
     */
    public void saveLong(String key, Long data) {
        getSharedPreferences().edit().putLong(key, data).apply();
    }

    public Long getLong(String key, Long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public void saveFloat(String key, float data) {
        getSharedPreferences().edit().putFloat(key, data).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    public void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public void remove(Class clazz) {
        remove(clazz.getName());
    }

    public Set<String> getStringSet(String key) {
        return getSharedPreferences().getStringSet(key, null);
    }

    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }


    public interface CacheListener {
        void onCacheChanged(ICacheManager cacheManager, String key);
    }

}
