// Stand-in for Tencent X5's QbSdk (com.tencent.smtt): the X5 view is the platform WebView here, so it can always load.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static final Map<String, Object> SETTINGS = new HashMap<>();

    public static boolean canLoadX5(Context context) {
        return true;
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        SETTINGS.putAll(settings);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }

    public static void reset(Context context, boolean deleteCore) {
    }
}
