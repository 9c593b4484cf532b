/*
 * Implements the store API over a private SharedPreferences file named cacheName. Each write opens
 * a new editor and finishes it at once. The set methods call apply, which updates memory
 * immediately and writes to disk in the background; the commit methods block and return whether
 * the disk write succeeded. Objects and Parcelables are both stored as Gson JSON strings. Listener
 * registration is accepted but never fires, and allKeys reports no keys.
 */
package com.km.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;

import java.util.Set;

public class SpPreferences implements Preferences {
    private SharedPreferences preferences;
    public SpPreferences(Context context, String cacheName) {
        preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }
    public SharedPreferences unwrap() {
        return preferences;
    }
    public boolean commitString(String key, String val) {
        return preferences.edit().putString(key, val).commit();
    }
    public void setString(String key, String val) {
        preferences.edit().putString(key, val).apply();
    }
    public String readString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }
    public boolean commitInt(String key, int val) {
        return preferences.edit().putInt(key, val).commit();
    }
    public void setInt(String key, int val) {
        preferences.edit().putInt(key, val).apply();
    }
    public int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }
    public void setBoolean(String key, boolean val) {
        preferences.edit().putBoolean(key, val).apply();
    }
    public boolean commitBoolean(String key, boolean val) {
        return preferences.edit().putBoolean(key, val).commit();
    }
    public boolean getBoolean(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }
    public void setLong(String key, Long val) {
        // val is unboxed, so a null Long throws NullPointerException; the same holds for getLong's
        // defVal.
        preferences.edit().putLong(key, val).apply();
    }
    public boolean commitLong(String key, Long val) {
        return preferences.edit().putLong(key, val).commit();
    }
    public Long getLong(String key, Long defVal) {
        return preferences.getLong(key, defVal);
    }
    public void setFloat(String key, float val) {
        preferences.edit().putFloat(key, val).apply();
    }
    public boolean commitFloat(String key, float val) {
        return preferences.edit().putFloat(key, val).commit();
    }
    public float getFloat(String key, float defVal) {
        return preferences.getFloat(key, defVal);
    }
    public boolean commitStringSet(String key, Set<String> vals) {
        return preferences.edit().putStringSet(key, vals).commit();
    }
    public void setStringSet(String key, Set<String> vals) {
        preferences.edit().putStringSet(key, vals).apply();
    }
    public Set<String> getStringSet(String key) {
        // Returns null when the key is absent.
        return preferences.getStringSet(key, null);
    }
    public <T> void putObject(@NonNull String key, @NonNull T val) {
        unwrap().edit().
                putString(key, GsonManager.getInstance().getGson().toJson(val)).apply();
    }
    public <T> T getObject(String key, Class<T> classOfT) {
        // A missing key reads as the empty string, which Gson parses to null, so absent objects
        // come back as null.
        String json = unwrap().getString(key, "");
        return GsonManager.getInstance().getGson().fromJson(json, classOfT);
    }
    public void putParcelable(@NonNull String key, @NonNull Parcelable val) {
        // Stored as JSON text rather than in parcel form, so the value must survive Gson
        // serialization and can only be read back through getParcelable or getObject.
        unwrap().edit().
                putString(key, GsonManager.getInstance().getGson().toJson(val)).apply();
    }
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> classOfT) {
        String json = unwrap().getString(key, "");
        return GsonManager.getInstance().getGson().fromJson(json, classOfT);
    }
    @Override
    public void registerListener(String key, PrefsCacheManager.OnCacheChangeListener listener) {

    }

    @Override
    public void unregisterListener(String key, PrefsCacheManager.OnCacheChangeListener listener) {

    }

    @Override
    public String[] allKeys() {
        // Always an empty array, whatever is stored.
        return new String[0];
    }

    public SharedPreferences.Editor remove(String key) {
        // The removal is applied right away; the returned editor is a fresh one with no pending
        // changes.
        preferences.edit().remove(key).apply();
        return preferences.edit();
    }

    public boolean commitRemove(String key) {
        return preferences.edit().remove(key).commit();
    }

    public void clearAll() {
        // Clears every key asynchronously through apply.
        preferences.edit().clear().apply();
    }

    @Override
    public SharedPreferences.Editor editor() {
        // Each call returns a new editor, and its changes take effect only after the caller
        // commits or applies it.
        return preferences.edit();
    }
}
