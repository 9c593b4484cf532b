// Stand-in for the 2345 statistics SDK (com.statistic2345): keeps settings and sent events in memory, sends nothing out.
package com.statistic2345.log;

import android.content.Context;
import android.util.Log;

import com.statistic2345.common.IExternalStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Statistics {
    public interface ObtianBaseUrl {
        String provideUrl();
    }

    private static final Map<String, IExternalStatistics> EXTERNALS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> SENT = new ArrayList<>();
    private static final Map<String, Object> SETTINGS = new HashMap<>();
    private static ObtianBaseUrl baseUrl;
    private static IExternalStatistics localIdStatistics;
    private static boolean debug;

    /**
     * The context is unused and nothing is started; the provider is only read for the debug log.
     */
    public static void init(Context context, ObtianBaseUrl provider) {
        baseUrl = provider;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static synchronized void setAppStartInterval(Context context, int seconds) {
        SETTINGS.put("app_start_interval", seconds);
    }

    public static synchronized void setAppActivateInterval(Context context, int seconds) {
        SETTINGS.put("app_activate_interval", seconds);
    }

    public static synchronized void setUmengChannel(Context context, String channel) {
        SETTINGS.put("channel", channel);
    }

    public static synchronized void setDeviceOaid(Context context, String oaid) {
        SETTINGS.put("oaid", oaid);
    }

    public static synchronized void setExternalStatistics(String key, IExternalStatistics statistics) {
        EXTERNALS.put(key, statistics);
    }

    public static synchronized void clearExternalStatistics(String key) {
        EXTERNALS.remove(key);
    }

    public static synchronized void setLocalIdExternalStatistics(IExternalStatistics statistics) {
        localIdStatistics = statistics;
    }

    public static void onResume(Context context) {
        record("resume", context);
    }

    public static void onPause(Context context) {
        record("pause", context);
    }

    /**
     * Collects the values of every registered external statistics into one event and reports it
     * back to them as sent.
     */
    public static void sendEventImmediate(Context context, boolean start, boolean activate) {
        List<IExternalStatistics> sources;
        synchronized (Statistics.class) {
            sources = new ArrayList<>(EXTERNALS.values());
            if (localIdStatistics != null) {
                sources.add(localIdStatistics);
            }
        }
        Map<String, Object> event = new HashMap<>();
        event.put("start", start);
        event.put("activate", activate);
        for (IExternalStatistics source : sources) {
            Map<String, Object> values = source.obtianSendValue();
            if (values != null) {
                event.putAll(values);
            }
        }
        synchronized (Statistics.class) {
            SENT.add(event);
        }
        // The URL is only logged, and no request is made to it.
        if (debug) {
            Log.d("Statistics", "event " + event + " to " + (baseUrl == null ? null : baseUrl.provideUrl()));
        }
        // Every source is told the send succeeded and onSendFailed is never called, whereas the
        // real SDK reports the outcome of its upload.
        for (IExternalStatistics source : sources) {
            source.onSendSuccess();
        }
    }

    private static synchronized void record(String name, Context context) {
        Map<String, Object> event = new HashMap<>();
        event.put(name, context.getClass().getSimpleName());
        SENT.add(event);
    }
}
