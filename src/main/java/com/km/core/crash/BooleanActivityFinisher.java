/*
 * MessageCallback that CrashGuard picks for LOLLIPOP to M. It finishes the Activity behind a
 * failed lifecycle message through ActivityManagerNative.getDefault and the four-argument
 * finishActivity overload, passing 0, null and false. Each handler catches and prints its own
 * Exception, so a failed finish leaves the Activity running and throws nothing back into the
 * Handler callback.
 */
package com.km.core.crash;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BooleanActivityFinisher implements MessageCallback {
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
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
            finishMethod.invoke(am, binder, 0, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleStop(Message msg) {
        try {
            // The stop, pause and resume paths treat msg.obj itself as the token. Any other object
            // type fails the cast, and the catch below handles it.
            IBinder binder = (IBinder) msg.obj;
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
            final Object am = getDefaultMethod.invoke(null);
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
            finishMethod.invoke(am, binder, 0, null, false);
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
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
            finishMethod.invoke(am, binder, 0, null, false);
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
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
            finishMethod.invoke(am, binder, 0, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
