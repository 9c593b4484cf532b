/*
 * Tracks app sessions from activity lifecycle callbacks. A count of started activities finds the
 * moment the app comes to the foreground, and if more than 30 seconds have passed since the last
 * recorded activity, it emits a session-end event for the old session and a session-start event
 * for a new one. Session id, start time and last-active time are stored in the launch cache, and
 * resume and pause keep the last-active time current. Events go to the recorder with action type 2
 * and log type 3, so EventQueue writes them straight to the store.
 */
package com.lorvelix.event;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelix.MartialManager;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.util.DeviceUtils;
import com.lorvelix.util.MartialExecutor;
import com.lorvelix.util.SessionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities, kept at or above zero; a value of 1 after a start means
     * the app has just come to the foreground.
     */
    private int activityCount;

    private MartialManager recorder;
    private CachePrefs prefs;
    private Context context;

    /**
     * The context must be the Application itself, or the cast throws; registering here means
     * callbacks begin at once.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public SessionTracker(Context context, MartialManager recorder) {

        this.context = context;
        this.prefs = CacheRegistry.getLaunchCache();
        ((Application) context).registerActivityLifecycleCallbacks(this);
        this.recorder = recorder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++activityCount;
        // Only the transition from no started activities to one is checked, so moving between
        // activities inside the app does not start a session.
        if (activityCount == 1) {
            //App激活第一个页面
            if (isSessionExpired()) {
                // 发送sessionEnd
                sendSessionEnd();

                String uuid = SessionUtils.getTimestampId();
                long now = System.currentTimeMillis();

                LogEvent event = new LogEvent();
                event.setActionType(2);
                event.setLogType(3);

                try {
                    JSONObject object = new JSONObject();
                    object.put("startts", now);
                    object.put("sid", uuid);
                    event.setContentJson(object);
                    recorder.enqueueEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The end stamp starts equal to the start stamp, so the next expiry check measures
                // from this start even if no resume has been recorded yet.
                prefs.put("app_session_id", uuid)
                        .put("app_start_stamp", now)
                        .put("app_end_stamp", now)
                        .apply();
                recorder.uploadAppExit();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        updateEndStamp();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause refreshes the last-active time, so the gap checked at the next foreground start is
        // measured from when the user left.
        updateEndStamp();
        recorder.uploadAppStart();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps an unmatched stop from making the count negative, which would
        // stop the count from reaching 1 again.
        if (activityCount > 0) {
            --activityCount;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void updateEndStamp() {
        // Calls that come too close together are skipped, so the stored stamp can lag behind the
        // newest lifecycle event.
        if (DeviceUtils.isCalledTooFrequently()) return;
        MartialExecutor.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                final long now = System.currentTimeMillis();
                long lastActionTimeStamp = (Long) prefs.get("app_end_stamp", now);
                // The stamp only moves forward; if the clock reads earlier than the stored value,
                // it is left as is. commit writes synchronously on the worker thread.
                if (now >= lastActionTimeStamp) {
                    prefs.put("app_end_stamp", System.currentTimeMillis()).commit();
                }
            }
        });
    }

    private void sendSessionEnd() {
        long sessionEndStamp = (Long) prefs.get("app_end_stamp", 0l);
        String sessionId = (String) prefs.get("app_session_id", "");
        long sessionStartMs = (Long) prefs.get("app_start_stamp", 0l);
        // 启动时间大于0才发送 sessionEnd
        if (sessionStartMs > 0 && sessionEndStamp > 0 && !TextUtils.isEmpty(sessionId)) {
            LogEvent event = new LogEvent();
            event.setActionType(2);
            event.setLogType(3);
            try {
                long duration = sessionEndStamp - sessionStartMs;
                JSONObject object = new JSONObject();
                object.put("endts", sessionEndStamp);
                object.put("duration", duration <= 0 ? 0 : duration);
                object.put("sid", sessionId);
                event.setContentJson(object);
                recorder.enqueueEvent(event);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isSessionExpired() {
        long lastActionTimeStamp = (Long) prefs.get("app_end_stamp", 0l);
        // With no end stamp the start stamp is used; if both are 0, as before any session exists,
        // the gap is large and the session counts as expired.
        if (lastActionTimeStamp == 0l) {
            lastActionTimeStamp = (Long) prefs.get("app_start_stamp", 0l);
        }
        // The current time is raised to at least this fixed constant before comparing, so a clock
        // reading below it cannot make the gap small.
        final long now = System.currentTimeMillis() > 946656000000L ? System.currentTimeMillis() : 946656000000L;
        // Math.abs makes a stored stamp more than 30 seconds ahead of now count as expired too,
        // just like one 30 seconds in the past.
        return Math.abs(now - lastActionTimeStamp) > 30 * 1000;
    }
}
