/*
 * Lazily created singleton that must be given a context through init before getSdkConfig returns
 * anything. init keeps the application context rather than the caller's, so an activity passed in
 * is not held, and it opens the "sdk-config" preferences.
 */
package com.km.app.app.manager.config;

import android.content.Context;

import com.km.core.cache.Preferences;
import com.km.repository.cache.SharedPrefsManager;

/**
 * Holds the application context and the "sdk-config" preferences that the start-up switches read.
 */
public class ConfigManager {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile ConfigManager instance;
    private Context context;
    private Preferences sdkConfig;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sdkConfig = SharedPrefsManager.getInstance().getPrefs(this.context, "sdk-config");
    }

    /**
     * Null until init has run.
     */
    public Preferences getSdkConfig() {
        return sdkConfig;
    }
}
