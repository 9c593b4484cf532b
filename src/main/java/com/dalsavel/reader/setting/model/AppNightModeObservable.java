package com.dalsavel.reader.setting.model;

import com.km.repository.cache.PrefsCacheManager;

import java.util.Observable;

/**
 * The app's reading background and night-mode switch. Background indexes: light 0, eye 1,
 * fresh 2, night 3, yellow 4, brown 5, new dark 6. The choice is kept in the app's preferences
 * ("bg_index") and every change is sent to the observers with the new index.
 */
public class AppNightModeObservable extends Observable {

    public static final int BG_NIGHT = 3;
    private static final int BG_BROWN = 5;
    private static final int BG_NEW_DARK = 6;
    private static final String KEY_BG_INDEX = "bg_index";

    private static volatile AppNightModeObservable sInstance;

    private int mBgMode = -1;

    public static AppNightModeObservable getInstance() {
        if (sInstance == null) {
            synchronized (AppNightModeObservable.class) {
                if (sInstance == null) {
                    sInstance = new AppNightModeObservable();
                }
            }
        }
        return sInstance;
    }

    public int getBgMode() {
        if (mBgMode < 0) {
            mBgMode = PrefsCacheManager.getInstance().getDefaultPrefs().getInt(KEY_BG_INDEX, 0);
        }
        return mBgMode;
    }

    public void setBgMode(int bgMode) {
        // Compared with the mode last known here: the reader writes "bg_index" before calling this.
        boolean changed = bgMode != mBgMode;
        mBgMode = bgMode;
        PrefsCacheManager.getInstance().getDefaultPrefs().setInt(KEY_BG_INDEX, bgMode);
        if (changed) {
            setChanged();
            notifyObservers(bgMode);
        }
    }

    public boolean isNightMode() {
        return getBgMode() == BG_NIGHT;
    }

    /**
     * Night or one of the dark backgrounds, which need light text.
     */
    public boolean isDarkMode() {
        int mode = getBgMode();
        return mode == BG_NIGHT || mode == BG_BROWN || mode == BG_NEW_DARK;
    }
}
