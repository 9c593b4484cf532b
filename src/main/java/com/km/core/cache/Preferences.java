/*
 * Declares one key-value store API with typed setters and getters, JSON object storage, Parcelable
 * storage and per-key change listeners. The default methods map SharedPreferences-style names such
 * as getString, putInt and edit onto the abstract set and read methods, so an implementation only
 * has to supply those. Each put default performs the write first and then returns editor().
 */
package com.km.core.cache;

import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.km.repository.cache.PrefsCacheManager;

import java.util.Set;

public interface Preferences {
    SharedPreferences unwrap();
    SharedPreferences.Editor editor();

    void setString(String key, String value);
    String readString(String key, String defVal);

    void setInt(String key, int value);
    int getInt(String key, int defVal);

    void setLong(String key, Long value);
    Long getLong(String key, Long defVal);

    void setBoolean(String key, boolean value);
    boolean getBoolean(String key, boolean defVal);

    void setFloat(String key, float value);

    void setStringSet(String key, Set<String> values);
    Set<String> getStringSet(String key);

    <T> void putObject(@NonNull String key, @NonNull T value);
    <T> T getObject(String key, Class<T> classOfT);

    void putParcelable(@NonNull String key, @NonNull Parcelable value);
    <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> classOfT);

    void registerListener(String key, PrefsCacheManager.OnCacheChangeListener listener);
    void unregisterListener(String key, PrefsCacheManager.OnCacheChangeListener listener);
    String[] allKeys();
    SharedPreferences.Editor remove(String key);
    void clearAll();
    default String getString(String key, String defVal) {
        return readString(key, defVal);
    }

    default SharedPreferences.Editor putString(String key, String value) {
        setString(key, value);
        return editor();
    }

    default SharedPreferences.Editor putInt(String key, int value) {
        setInt(key, value);
        return editor();
    }

    default SharedPreferences.Editor putLong(String key, long value) {
        // The long is boxed to a Long, which is never null, before setLong runs.
        setLong(key, value);
        return editor();
    }

    default SharedPreferences.Editor putBoolean(String key, boolean value) {
        setBoolean(key, value);
        return editor();
    }

    default void saveBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    default void saveString(String key, String value) {
        setString(key, value);
    }

    default void putStringAsync(String key, String value) {
        // Only as asynchronous as the implementation's setString.
        setString(key, value);
    }

    default SharedPreferences.Editor edit() {
        // edit, getEditor and editor all return the same thing, so the implementation decides
        // whether that is a fresh editor or a shared one.
        return editor();
    }

    default SharedPreferences.Editor getEditor() {
        return editor();
    }
}
