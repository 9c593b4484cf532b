/*
 * MessageCallback that CrashGuard picks from P on. Only start failures are acted on: handleStart
 * tries three ways to get the token from msg.obj and finishes the Activity with the first that
 * does not throw. The stop, pause and resume handlers do nothing.
 */
package com.km.core.crash;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ServiceActivityFinisher implements MessageCallback {

    @Override
    public void handleStart(Message msg) {
        try {
            // The order is an ActivityTokenProvider cast, a getActivityToken method, then an
            // mActivityToken field. Each failure is printed. If all three fail, nothing is thrown
            // and the Activity stays.
            finishViaActivityRecord(msg);
        } catch (Throwable tr) {
            tr.printStackTrace();
            try {
                finishViaGetActivityToken(msg);
            } catch (Throwable tr2) {
                tr2.printStackTrace();
                try {
                    finishViaActivityToken(msg);
                } catch (Throwable tr3) {
                    tr3.printStackTrace();
                }
            }
        }
    }

    private void finishViaActivityRecord(Message msg) throws Throwable {
        // Throws ClassCastException unless msg.obj is an ActivityTokenProvider, which moves on to
        // the next approach.
        ActivityTokenProvider record = (ActivityTokenProvider) msg.obj;
        finishActivityByBinder(record.getToken());
    }

    private void finishViaActivityToken(Message msg) throws Throwable {
        final Object obj = msg.obj;
        final Field activityTokenField = obj.getClass().getDeclaredField("mActivityToken");
        activityTokenField.setAccessible(true);
        final IBinder binder = (IBinder) activityTokenField.get(obj);
        finishActivityByBinder(binder);
    }

    private void finishViaGetActivityToken(Message msg) throws Throwable {
        final Object obj = msg.obj;
        final Method getActivityTokenMethod = obj.getClass().getDeclaredMethod("getActivityToken");
        final IBinder binder = (IBinder) getActivityTokenMethod.invoke(obj);
        finishActivityByBinder(binder);
    }

    @Override
    public void handleStop(Message msg) {

    }

    @Override
    public void handlePause(Message msg) {

    }

    @Override
    public void handleResume(Message msg) {

    }

    /**
     * Uses ActivityManager.getService and finishActivity(IBinder, int, Intent, int) with 0, null
     * and 0, the same overload ActivityFinisher uses from N on.
     */
    private void finishActivityByBinder(IBinder binder) throws Exception {
        Method getDefaultMethod = null;
        Object am = null;
        getDefaultMethod = ActivityManager.class.getDeclaredMethod("getService");
        am = getDefaultMethod.invoke(null);
        Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
        finishMethod.setAccessible(true);
        finishMethod.invoke(am, binder, 0, null, 0);
    }
}
