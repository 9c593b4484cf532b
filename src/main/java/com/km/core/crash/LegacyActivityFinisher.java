/*
 * MessageCallback that CrashGuard picks below LOLLIPOP. It finishes the Activity behind a failed
 * lifecycle message through ActivityManagerNative.getDefault and the three-argument finishActivity
 * overload, passing 0 and null. Exceptions are printed, not rethrown, so a failed finish leaves
 * the Activity running.
 */
package com.km.core.crash;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LegacyActivityFinisher implements MessageCallback {
    @Override
    public void handleStart(Message msg) {
        try {
            final Object obj = msg.obj;
            // Only the start path reads the token from a private "token" field of msg.obj.
            Field tokenField = obj.getClass().getDeclaredField("token");
            tokenField.setAccessible(true);
            IBinder binder = (IBinder) tokenField.get(obj);
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
            final Object am = getDefaultMethod.invoke(null);
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
            finishMethod.invoke(am, binder, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleStop(Message msg) {
        try {
            // The stop, pause and resume paths cast msg.obj itself to IBinder. Any other object
            // type fails the cast, and the catch below handles it.
            IBinder binder = (IBinder) msg.obj;
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
            final Object am = getDefaultMethod.invoke(null);
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
            finishMethod.invoke(am, binder, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePause(Message msg) {
        try {
            IBinder binder = (IBinder) msg.obj;
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
            final Object am = getDefaultMethod.invoke(null);
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
            finishMethod.invoke(am, binder, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResume(Message msg) {
        try {
            IBinder binder = (IBinder) msg.obj;
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
            final Object am = getDefaultMethod.invoke(null);
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
            finishMethod.invoke(am, binder, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
