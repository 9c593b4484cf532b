/*
 * Keeps one device id obtained through QueryIdHelper with a token from ShumeiHelper, saves it in
 * default preferences and returns it without blocking. init must run first and has effect only
 * while isEnabled is true; until then getId returns an empty string. State moves from new or
 * failed to requesting, then on a pool thread to trusted for a non-empty result or back to failed.
 */
package com.km.c.shumei;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.i.query.QueryIdHelper;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.shumei.ShumeiHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数盟id处理
 *
 */
public class ShumeiIdHelper {

    private static final String EMPTY = "";

    static final int STATE_NEW = 0;
    static final int STATE_TRUSTED = 1;
    static final int STATE_FAILED = 2;
    static final int STATE_REQUESTING = 3;

    private static Context appContext;
    private static boolean initialized = false;
    private static String trustedId = EMPTY;
    private static long lastUpdateTime = 0;
    private static AtomicInteger state;
    private static Handler handler;


    public static void init(Context context, String clientKey) {
        // Runs once, and not at all while the feature is disabled, so a later call made after
        // enabling can still initialize.
        if (initialized || !isEnabled()) {
            return;
        }

        Preferences pref = PrefsCacheManager.getInstance().getDefaultPrefs();
        trustedId = pref.readString("KEY_SHUMENG_TRUSTED_ID", EMPTY);

        boolean needUpdate = pref.getBoolean("KEY_UPDATE_USER_SHUMENG", false);
        // A stored id is trusted unless it is empty or the update flag is set; in that case the
        // resolveId call at the end of init starts a request.
        if (TextUtils.isEmpty(trustedId) || needUpdate) {
            state = new AtomicInteger(STATE_NEW);
        } else {
            state = new AtomicInteger(STATE_TRUSTED);
        }

        appContext = context.getApplicationContext();
        QueryIdHelper.init(context, clientKey);
        initialized = true;
        resolveId();
    }

    public static String getId() {
        return resolveId();
    }

    private static String resolveId() {
        if (appContext == null || !initialized) {
            return EMPTY;
        }
        String id = EMPTY;
        switch (state.get()) {
            case STATE_NEW:
            case STATE_FAILED:
                // Set before the task is queued, so calls made during the request return an empty
                // string instead of starting another. Each call after a failure retries.
                state.set(STATE_REQUESTING);
                requestId();
                break;
            case STATE_TRUSTED:
                id = trustedId;
                break;
            case STATE_REQUESTING:
                break;
        }
        return id;
    }

    private static void requestId() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String token = ShumeiHelper.getToken();
                String id = QueryIdHelper.getQueryId(appContext, token);
                // Saving the id and clearing the update flag lets the next init trust it without a
                // request.
                if (!TextUtils.isEmpty(id)) {
                    trustedId = id;
                    state.set(STATE_TRUSTED);
                    Preferences pref = PrefsCacheManager.getInstance().getDefaultPrefs();
                    pref.setString("KEY_SHUMENG_TRUSTED_ID", id);
                    pref.setBoolean("KEY_UPDATE_USER_SHUMENG", false);
                } else {
                    state.set(STATE_FAILED);
                }
            }
        });
    }

    public static boolean isEnabled() {
        boolean enabled = false;
        try {
            // A missing value counts as enabled. Any value other than "1", or a preferences error,
            // disables the feature.
            String value = PrefsCacheManager.getInstance().getDefaultPrefs().readString("KEY_SHUMENG_ENABLED", "1");
            enabled = "1".equals(value);
        } catch (Exception e) {

        }
        return enabled;
    }
}
