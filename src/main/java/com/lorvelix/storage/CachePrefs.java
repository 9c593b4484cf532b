/*
 * Wraps one named private SharedPreferences file, opened through the application that MartialAgent
 * returns. It has two write paths. The typed put methods each open an editor and apply it at once.
 * put() instead queues values on one held editor until apply() or commit() is called. Reads go
 * straight to the preferences, either typed or chosen by the class of the default value.
 */
package com.lorvelix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelix.MartialAgent;

import java.util.Map;

public class CachePrefs {
    private  SharedPreferences prefs;
    private  SharedPreferences.Editor editor;
    public CachePrefs(String name){
        // When MartialAgent has no application yet, prefs stays null and every later method that
        // touches prefs throws NullPointerException.
        if (prefs == null) {
            if (MartialAgent.getApplication() != null) {
                prefs = MartialAgent.getApplication().getSharedPreferences(name,
                        Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Returns a new editor on each call, separate from the one that put() fills.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public void putString(String key, String val) {
        prefs.edit().putString(key, val).apply();
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }


    public void putInt(String key, int val) {
        prefs.edit().putInt(key, val).apply();
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public void putBoolean(String key, boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }


    /**
     * The Long is unboxed by putLong, so a null val throws NullPointerException.
     */
    public void putLong(String key, Long val) {
        prefs.edit().putLong(key, val).apply();
    }

    /**
     * A null defVal throws NullPointerException when it is unboxed for getLong.
     */
    public Long getLong(String key, Long defVal) {
        return prefs.getLong(key, defVal);
    }

    /**
     * Queues a value on the shared editor and returns this for chaining; nothing is written until
     * apply() or commit(). Any type other than the five listed is stored as its toString() text.
     */
    public CachePrefs put(String key, Object val) {
        if (editor == null) {
            editor = prefs.edit();
        }
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else{
            // A null val reaches this branch and throws NullPointerException from toString().
            editor.putString(key, val.toString());
        }

        return this;
    }

    /**
     * The stored type is chosen from the class of defaultValue. A null or unsupported default
     * returns null without reading. A key stored under a different type makes the
     * SharedPreferences getter throw ClassCastException.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * apply writes in the background while commit blocks until written; both keep the editor, so
     * later put() calls reuse it.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
        }
    }
    public Map<String,String> getAll(){
        // The cast is unchecked: int, boolean or other values stay as they are in the map and fail
        // only when a caller reads them as String.
        return (Map<String, String>) prefs.getAll();
    }
}
