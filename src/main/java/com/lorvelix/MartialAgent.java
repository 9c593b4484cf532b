/*
 * Static entry point for recording analytics events. init sets up the MartialManager singleton
 * once with the given config. Every other call except getApplication returns without effect until
 * init has run, then forwards to the manager, which builds the event and queues it. Most recording
 * calls also fill applicationContext from the passed context while it is still null. Calls made
 * before init are dropped, not buffered.
 */
package com.lorvelix;

import android.content.Context;

import com.lorvelix.config.IExternalStatistics;
import com.lorvelix.config.MartialConfig;
import com.lorvelix.util.Logger;

import java.util.HashMap;

public class MartialAgent {

    /**
     * Set only by the first successful init and only read after initialized is true.
     */
    private static MartialManager manager;

    protected static Context applicationContext;

    /**
     * Volatile, so a thread that reads true here also sees applicationContext and manager, which
     * init writes before the flag.
     */
    private static volatile boolean initialized;

    public static void init(Context context, MartialConfig config) {
        if (context == null) {
            Logger.error("LogEvent", "init: application is null");
            return;
        }
        // Only the first init applies its config; later calls, even with a different config, are
        // ignored.
        if (!initialized) {
            applicationContext = context.getApplicationContext();
            // Passes the caller's context; the manager takes the application context from it
            // itself.
            manager = MartialManager.getInstance(context);
            manager.applyConfig(config);
            initialized = true;
        }
    }

    public static Context getApplication() {
        return applicationContext;
    }

    public static void setOaid(String oaid) {
        if (!initialized) return;
        manager.setOaid(oaid);
    }

    public static String getUid(Context context) {
        // Before init an empty string is returned, the same value the manager gives when no uid is
        // stored.
        if (!initialized) return "";
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        String uid = manager.getUid(context);
        return uid;
    }

    public static void onEvent(Context context, String eventId) {
        // A null map means the event carries no "params" object.
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.recordEvent(context, eventId, properties);
    }

    public static void aggregateEvent(Context context, String eventId) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.recordAggregateEvent(context, eventId);
    }

    public static void aggregateEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        // The manager rejects empty ids and ids containing "@#$" in all three aggregate forms.
        manager.recordAggregateEventMap(context, eventId, properties);
    }

    public static void aggregateEvent(Context context, String eventId, String json) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        // json must parse as a JSON object; a malformed string drops the whole event.
        manager.recordAggregateEventJson(context, eventId, json);
    }

    public static void performanceEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.recordDevEvent(context, eventId, properties);
    }

    public static void putIdentityProperties(HashMap<String, String> properties) {
        if (!initialized) return;
        manager.putIdentityProperties(properties);
    }

    public static void deleteIdentityProperties(HashMap<String, String> properties) {
        if (!initialized) return;
        manager.deleteIdentityProperties(properties);
    }

    public static void setIdentityExternalCallBack(IExternalStatistics callBack) {
        if (!initialized) return;
        manager.setExternalStatistics(callBack);
    }

    /**
     * Persists the permission and starts an upload only the first time; repeat calls do nothing.
     */
    public static void uploadByPermissions() {
        if (!initialized) return;
        manager.grantUploadPermission();
    }

    public static void upload() {
        if (!initialized) return;
        // Queues an upload request that carries no event data.
        manager.uploadEvents();
    }

    public static void atTimeEvent(Context context, String eventId) {
        atTimeEvent(context, eventId, null);
    }

    public static void atTimeEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        // Level 1 here and 2 in atTimeEventSave is the only difference between the two families.
        manager.recordAtTimeEvent(context, eventId, properties, 1);
    }

    public static void atTimeEventSave(Context context, String eventId) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.recordAtTimeEvent(context, eventId, null, 2);
    }

    public static void atTimeEventSave(Context context, String eventId, HashMap<String, String> properties) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.recordAtTimeEvent(context, eventId, properties, 2);
    }

    /**
     * Stores the start time under pagInfo; a later onPageEnd with the same string turns the
     * elapsed time into an event. A second start before onPageEnd keeps only the later time.
     */
    public static void onPageStart(Context context, String pagInfo) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        manager.onPageStartRecord(context, pagInfo);
    }

    public static void onPageEnd(Context context, String pagInfo) {
        if (!initialized) return;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        // Without a matching onPageStart, nothing is recorded.
        manager.onPageEndRecord(context, pagInfo);
    }
}
