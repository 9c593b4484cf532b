/*
 * Stores one string-valued reader setting under the key "group:name" in a private
 * SharedPreferences file that every option shares. The file is opened lazily on first use. Until
 * the application context exists, reads return null and writes do nothing.
 */
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsavel.reader.app.MainApplication;

/**
 * A named reader setting kept in the "reader_options" preferences.
 */
public abstract class ZLOption {
    /**
     * Shared by all options. It stays null while no context is available, so opening is tried
     * again on later calls.
     */
    private static SharedPreferences preferences;
    protected final String key;

    protected ZLOption(String group, String name) {
        key = group + ":" + name;
    }

    protected static synchronized SharedPreferences preferences() {
        if (preferences == null) {
            Context context = MainApplication.getContext();
            if (context != null) {
                preferences = context.getSharedPreferences("reader_options", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    protected String read() {
        SharedPreferences prefs = preferences();
        return prefs != null ? prefs.getString(key, null) : null;
    }

    protected void write(String value) {
        SharedPreferences prefs = preferences();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
