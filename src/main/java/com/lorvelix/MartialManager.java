/*
 * Builds analytics LogEvent objects, hands them to the EventQueue singleton, and keeps the SDK's
 * persisted settings in CachePrefs stores. getInstance(Context) creates the single instance, then
 * applyConfig stores the config and calls EventUploader.fetchConfig when upload permission was
 * granted earlier. Record methods validate the id, build a JSON body with session id, event id,
 * app version and optional "params", and set action and log types before enqueueing. Upload, start
 * and exit are queued as bodiless events with their own action types. Page start times live in
 * memory, and identity properties live in their own prefs store.
 */
package com.lorvelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvelix.policy.Switches;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.config.IExternalStatistics;
import com.lorvelix.config.MartialConfig;
import com.lorvelix.event.EventQueue;
import com.lorvelix.event.EventUploader;
import com.lorvelix.event.SessionTracker;
import com.lorvelix.net.HttpClient;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.storage.CachePrefs;
import com.lorvelix.util.CrashHandler;
import com.lorvelix.util.DeviceIdUtils;
import com.lorvelix.util.DeviceInfo;
import com.lorvelix.util.Logger;
import com.lorvelix.util.MartialExecutor;
import com.lorvelix.util.SessionUtils;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MartialManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile MartialManager instance;
    private EventQueue sender;
    private SessionTracker eventStore;
    private Context context;


    private MartialManager(Context context) {
        // Holds the application context rather than whichever context the first caller passed.
        this.context = context.getApplicationContext();
        sender = EventQueue.getInstance();
        // The tracker receives this manager while it is still being constructed.
        eventStore = new SessionTracker(context, this);
        CrashHandler.getInstance().init(context);
        // The version result is discarded here; the lookup is only queued on MartialExecutor.
        MartialExecutor.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.getAppVersion(MartialManager.this.context);
            }
        });
    }

    public static MartialManager getInstance(Context context) {
        // The context is used only when the first instance is created; later calls return that
        // instance and ignore their argument.
        if (instance == null) {
            synchronized (MartialManager.class) {
                if (instance == null) {
                    instance = new MartialManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Throws if getInstance(Context) has never run.
     */
    public static MartialManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("The static method getInstance(Context context, String packageName) should be called before calling getInstance()");
        return instance;
    }

    protected void applyConfig(MartialConfig config) {
        CachePrefs uniqueCache = CacheRegistry.getUniqueCache();
        CachePrefs cache = CacheRegistry.getCommonCache();
        // -1 marks the first run: the time of the first applyConfig is stored once and never
        // overwritten, so later launches find a value and skip the write.
        Long initTime = cache.getLong("firstInitTime", -1l);
        if (initTime == -1l) {
            cache.putLong("firstInitTime", System.currentTimeMillis());
        }
        if (config != null) {
            // The config's debug flag goes into the static Switches.enabled, shared across the
            // process.
            Switches.enabled = config.isDebugModel();
            String channel = config.getUmengChannel();
            // A channel is kept only if it is 1 to 100 characters long; otherwise any previously
            // stored channel stays.
            if (!TextUtils.isEmpty(channel) && channel.length() <= 100) {
                uniqueCache.putString("channel", channel);
            }
            OkHttpClient okHttpClient = config.getOkHttpClient();
            // A supplied OkHttpClient replaces HttpClient's client; null leaves it unchanged.
            if (okHttpClient != null) {
                HttpClient.getInstance().setClient(okHttpClient);
            }
            String appKey = config.getAppKey();
            if (!TextUtils.isEmpty(appKey)) {
                uniqueCache.putString("app_key", appKey);
            }
            String projectName = config.getProjectName();
            if (!TextUtils.isEmpty(projectName)) {
                uniqueCache.putString("project_name", projectName);
            }
            String uploadDomain = config.getUploadDomain();
            if (!TextUtils.isEmpty(uploadDomain)) {
                cache.putString("upload_domain", uploadDomain);
            }
            int oaidSdk = config.getMinOaidSdk();
            // Zero or a negative value leaves any stored min_oaid_sdk unchanged.
            if (oaidSdk > 0) {
                cache.putInt("min_oaid_sdk", oaidSdk);
            }
        }
        // The flag persists across runs, so after one grantUploadPermission, every later
        // applyConfig calls fetchConfig at startup.
        boolean isPermissionUpload = cache.getBoolean("permission_upload", false);
        if (isPermissionUpload) {
            EventUploader.getInstance().fetchConfig();
        }
    }

    /**
     * Start times keyed by page string, filled by onPageStartRecord and drained by
     * onPageEndRecord; held only in memory.
     */
    private HashMap<String, Long> pageStartTimes = new HashMap<>();

    protected void recordEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "onEvent: eventId is null");
            return;
        }
        // Refills the context only if missing; the constructor normally sets it.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        LogEvent logEvent = new LogEvent();
        // Action type 2 is used by every record method here except recordAtTimeEvent, which uses
        // 5.
        logEvent.setActionType(2);
        logEvent.setLogType(1); //事件埋点
        long time = System.currentTimeMillis();
        logEvent.setTimestamp(time);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", eventId);
            // ts is sent as a string of epoch milliseconds, the same value as the LogEvent
            // timestamp.
            jSONObject.put("ts", time + "");
            jSONObject.put("version", DeviceInfo.getAppVersion(this.context));
            if (properties != null && properties.size() > 0) {
                // Properties become a nested "params" object; a null or empty map omits the key.
                JSONObject paramJson = new JSONObject(properties);
                jSONObject.put("params", paramJson);
            }
            logEvent.setContentJson(jSONObject);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void recordAggregateEvent(Context context, String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "aggregateEvent: eventId is null");
        } else if (eventId.contains("@#$")) {
            Logger.error("LogEvent", "eventId contains @#$");
        } else {
            // Behaves as the map form with no properties.
            recordAggregateEventMap(context, eventId, null);
        }
    }

    protected void recordAggregateEventJson(Context context, String eventId, String json) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "aggregateEvent: eventId is null");
            return;
        } else if (eventId.contains("@#$")) {
            Logger.error("LogEvent", "eventId contains @#$");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // Aggregate events set no LogEvent timestamp and send no "ts".
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(2);
        logEvent.setLogType(2); //聚合事件
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", eventId);
            jSONObject.put("version", DeviceInfo.getAppVersion(this.context));
            if (!TextUtils.isEmpty(json)) {
                // The string must be a JSON object; for example "[1]" or malformed text throws
                // JSONException and the event is dropped.
                JSONObject paramJson = new JSONObject(json);
                jSONObject.put("params", paramJson);
            }
            logEvent.setContentJson(jSONObject);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void recordAggregateEventMap(Context context, String eventId, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "aggregateEvent: eventId is null");
            return;
        } else if (eventId.contains("@#$")) {
            Logger.error("LogEvent", "eventId contains @#$");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(2);
        logEvent.setLogType(2); //聚合事件
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", eventId);
            jSONObject.put("version", DeviceInfo.getAppVersion(this.context));
            if (properties != null && properties.size() > 0) {
                JSONObject paramJson = new JSONObject(properties);
                jSONObject.put("params", paramJson);
            }
            logEvent.setContentJson(jSONObject);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void recordAtTimeEvent(Context context, String eventId, HashMap<String, String> properties, int eventLevel) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "atTimeEvent: eventId is null");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(5);
        long time = System.currentTimeMillis();
        logEvent.setTimestamp(time);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", eventId);
            jSONObject.put("ts", String.valueOf(time));
            // The version is looked up with MartialAgent's stored application context, not
            // this.context.
            jSONObject.put("version", DeviceInfo.getAppVersion(MartialAgent.getApplication()));
            if (properties != null && properties.size() > 0) {
                JSONObject paramJson = new JSONObject(properties);
                jSONObject.put("params", paramJson);
            }
            logEvent.setContentJson(jSONObject);
            // Level 1 comes from atTimeEvent and 2 from atTimeEventSave; no log type is set on
            // this event.
            logEvent.setEventLevel(eventLevel);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void recordDevEvent(Context context, String eventId, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("LogEvent", "devEvent: eventId is null");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(2);
        logEvent.setLogType(4); //开发性能事件
        long time = System.currentTimeMillis();
        logEvent.setTimestamp(time);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", eventId);
            jSONObject.put("ts", String.valueOf(time));
            jSONObject.put("version", DeviceInfo.getAppVersion(MartialAgent.getApplication()));
            if (properties != null && properties.size() > 0) {
                JSONObject paramJson = new JSONObject(properties);
                jSONObject.put("params", paramJson);
            }
            logEvent.setContentJson(jSONObject);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void onPageStartRecord(Context context, String pagInfo) {
        if (TextUtils.isEmpty(pagInfo)) {
            Logger.error("LogEvent", "onPageEnd: eventId is null");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // A second start for the same page overwrites the first.
        pageStartTimes.put(pagInfo, System.currentTimeMillis());
    }

    protected void onPageEndRecord(Context context, String pagInfo) {
        if (TextUtils.isEmpty(pagInfo)) {
            Logger.error("LogEvent", "onPageEnd: eventId is null");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // remove makes each start time usable once; a second end for the same page finds nothing
        // and records no event.
        Long startTime = pageStartTimes.remove(pagInfo);
        if (startTime == null || startTime <= 0) {
            return;
        }
        LogEvent logEvent = new LogEvent();
        logEvent.setLogType(1); //事件埋点
        logEvent.setActionType(2);
        long time = System.currentTimeMillis();
        logEvent.setTimestamp(time);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sid", SessionUtils.getAppSessionId());
            jSONObject.put("eventid", pagInfo);
            jSONObject.put("ts", String.valueOf(time));
            JSONObject paramJson = new JSONObject();
            // Example: a start at 10000 ms and an end at 13500 ms give pagetime 3500, with the
            // page string as eventid.
            paramJson.put("pagetime", (time - startTime));
            jSONObject.put("params", paramJson);
            jSONObject.put("version", DeviceInfo.getAppVersion(MartialAgent.getApplication()));
            logEvent.setContentJson(jSONObject);
            enqueueEvent(logEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 有上传权限
     */
    public void grantUploadPermission() {
        CachePrefs cache = CacheRegistry.getCommonCache();
        Boolean isPermissionUpload = cache.getBoolean("permission_upload", false);
        // Only the first grant acts: it stores the flag, calls fetchConfig and queues an upload;
        // later grants do nothing.
        if (!isPermissionUpload) {
            cache.putBoolean("permission_upload", true);
            EventUploader.getInstance().fetchConfig();
            uploadEvents();
        }
    }

    /**
     * 上传事件
     */
    public void uploadEvents() {
        LogEvent logEvent = new LogEvent();
        // A bodiless event with action type 3 asks the queue to upload; uploadAppExit and
        // uploadAppStart do the same with 4 and 1.
        logEvent.setActionType(3);
        enqueueEvent(logEvent);
    }

    public void uploadAppExit() {
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(4);
        enqueueEvent(logEvent);
    }

    public void uploadAppStart() {
        LogEvent logEvent = new LogEvent();
        logEvent.setActionType(1);
        enqueueEvent(logEvent);
    }

    public void enqueueEvent(LogEvent event) {
        // Every event, whether recorded data or a control request, reaches the queue through this
        // method.
        sender.enqueue(event);
    }

    /**
     * 设置oaid
     */
    public void setOaid(String oaid) {
        DeviceIdUtils.saveOaid(oaid);
    }

    /**
     * 埋入用户属性
     */
    public void putIdentityProperties(HashMap<String, String> properties) {
        if (properties == null) return;

        // More than 10 entries rejects the whole map, and nothing is written.
        if (properties.size() > 10) {
            Logger.error("LogEvent", "properties size is Over");
            return;
        }
        CachePrefs cache = CacheRegistry.getCache("identity_property");
        SharedPreferences.Editor edit = cache.getEditor();

        Iterator<String> iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = properties.get(key);
            // Null or empty values are skipped, so any value already stored for that key is kept.
            if (!TextUtils.isEmpty(value)) {
                edit.putString(key, value);
            }
        }
        // apply updates memory at once and writes to disk in the background.
        edit.apply();
    }

    /**
     * 删除用户属性
     */
    public void deleteIdentityProperties(HashMap<String, String> properties) {
        if (properties == null) return;

        if (properties.size() > 10) {
            Logger.error("LogEvent", "properties size is Over");
            return;
        }
        CachePrefs cache = CacheRegistry.getCache("identity_property");
        SharedPreferences.Editor edit = cache.getEditor();

        Iterator<String> iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = properties.get(key);
            // Only keys whose value is non-empty are removed; for example {"a":"x","b":""} removes
            // a and keeps b.
            if (!TextUtils.isEmpty(value)) {
                edit.remove(key);
            }
        }
        edit.apply();
    }

    /**
     * Only stored here for other code to read through getExternalStatistics; passing null clears
     * it.
     */
    private IExternalStatistics externalStatistics;

    public void setExternalStatistics(IExternalStatistics callBack) {
        externalStatistics = callBack;
    }

    public IExternalStatistics getExternalStatistics() {
        return externalStatistics;
    }

    public String getUid(Context context) {
        CachePrefs uniqueCache = CacheRegistry.getUniqueCache();
        // Returns "" when no uid is stored; the context argument is not used.
        String appuid = uniqueCache.getString("app_uid", "");
        return appuid;
    }

}
