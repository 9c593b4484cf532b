/*
 * Counts the activities that are currently started to detect when the whole app moves between
 * foreground and background, and publishes the result in the static appState. When the count goes
 * from 0 to 1, appState becomes STATE_FIRST_START and eye protection is switched off, unless
 * suppressNextStart was set; in that case the flag is used up and the state becomes STATE_NONE.
 * When the count drops back to 0, the tracker resets the safe-mode flags, turns eye protection on,
 * records the time for the ad manager and sets STATE_BACKGROUND. On API 28 and below it may also
 * send an immediate statistics event. Every other start or stop sets STATE_NONE.
 */
package com.dalsavel.reader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.km.app.app.safemode.SafeModeManager;
import com.km.core.cache.Preferences;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.reader.eyeview.EyeProtectManager;
import com.dalsavel.reader.util.CommonMethod;
import com.statistic2345.log.Statistics;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST_START = 1;
    public static final int STATE_BACKGROUND = 2;
    public static int appState = STATE_NONE;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so 0 means no activity is
     * visible. For example, A starts (1), B starts (2) and A stops (1), which gives STATE_NONE.
     */
    private int startedCount = 0;

    private Preferences preferences;

    /**
     * A one-shot switch that is cleared on the next 0-to-1 transition, so it only affects a single
     * return to the foreground.
     */
    public static boolean suppressNextStart = false;


    public ActivityLifecycleTracker(Context context, Preferences preferences) {
        this.preferences = preferences;
        EyeProtectManager.getInstance().setContext(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            // With the switch set, the first start after the background still yields STATE_NONE
            // and leaves eye protection unchanged.
            if (suppressNextStart) {
                suppressNextStart = false;
                appState = STATE_NONE;
            } else {
                appState = STATE_FIRST_START;
                EyeProtectManager.getInstance().setEyeProtect(false);
            }
        } else {
            appState = STATE_NONE;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            //重置安全标记
            SafeModeManager.getInstance().resetFlags(3, false);
            EyeProtectManager.getInstance().setEyeProtect(true);
            // Stores the time the app went to the background under the splash-ad key.
            AdManager.getInstance().setLongValue(
                    "SPLASH_ACTIVITY_AD_TIME", System.currentTimeMillis());


            appState = STATE_BACKGROUND;
            // VERSION_CODES.P is API 28, so the first-open statistics below run only on that level
            // and lower.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Any exception from preferences or statistics is swallowed, so the background
                // transition above has already completed.
                try {
                    long lastTime = preferences.getLong("KEY_FIRST_OPEN_APP_DATE", 0L);
                    //是否开启首次激活命令
                    int isSendEvent = preferences.getInt("KEY_FIRST_STAT", 1);

                    // Counts as installed today when no first-open date is stored (0) or when the
                    // stored date falls on the current day.
                    boolean isInstalledToday = lastTime == 0 || DateUtils.isToday(lastTime);

                    // KEY_FIRST_STAT defaults to 1, so the event is sent unless the preference has
                    // been set to another value; privacy acceptance is also required.
                    if (isSendEvent == 1 && isInstalledToday && CommonMethod.isPrivacyTipsAccepted()) {
                        Statistics.sendEventImmediate(activity, true, false);
                    }

                } catch (Exception e) {
                }
            }
        } else {
            appState = STATE_NONE;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
