/*
 * Finishes the Activity behind a failed main-thread message. It pulls the activity token out of
 * the Message by reflection and passes it to a hidden finishActivity method of the system activity
 * manager. Both where the token sits and which finishActivity overload exists depend on the
 * release, so every step branches on Build.VERSION.SDK_INT. The public methods catch failures,
 * print them and return false.
 */
package com.km.core.crash;

import android.app.ActivityManager;
import android.app.servertransaction.ClientTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityFinisher {

    /**
     * true only means a finishActivity call returned without throwing; its own return value is not
     * checked.
     */
    public boolean finishActivityFromMessage(final Message msg) {
        boolean success = false;
        try {
            // Below P the token is read from a private "token" field of msg.obj. From P on, three
            // approaches are tried in order: a ClientTransaction cast, a getActivityToken method,
            // and an mActivityToken field.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                final Object obj = msg.obj;
                final Field tokenField = obj.getClass().getDeclaredField("token");
                tokenField.setAccessible(true);
                final IBinder binder = (IBinder) tokenField.get(obj);
                finishActivityByBinder(binder);
                success = true;
            } else {
                // 依次尝试几种方式获取 token，有一种成功即结束
                try {
                    finishViaActivityRecord(msg);
                    success = true;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    try {
                        finishViaGetActivityToken(msg);
                        success = true;
                    } catch (Throwable tr2) {
                        tr2.printStackTrace();
                        try {
                            finishViaActivityToken(msg);
                            success = true;
                        } catch (Throwable tr3) {
                            tr3.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return success;
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private void finishViaActivityRecord(Message msg) throws Throwable {
        // Fails with a ClassCastException when msg.obj is not a ClientTransaction.
        ClientTransaction record = (ClientTransaction) msg.obj;
        finishActivityByBinder(record.getActivityToken());
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private void finishViaActivityToken(Message msg) throws Throwable {
        final Object obj = msg.obj;
        final Field activityTokenField = obj.getClass().getDeclaredField("mActivityToken");
        activityTokenField.setAccessible(true);
        final IBinder binder = (IBinder) activityTokenField.get(obj);
        finishActivityByBinder(binder);
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private void finishViaGetActivityToken(Message msg) throws Throwable {
        final Object obj = msg.obj;
        final Method getActivityTokenMethod = obj.getClass().getDeclaredMethod("getActivityToken");
        final IBinder binder = (IBinder) getActivityTokenMethod.invoke(obj);
        finishActivityByBinder(binder);
    }

    /**
     * finishOnStopMessage, finishOnPauseMessage and finishOnDelayMessage all behave the same and
     * simply delegate to dispatchFinish.
     */
    public boolean finishOnStopMessage(final Message msg) {
        return dispatchFinish(msg);
    }

    public boolean finishOnPauseMessage(final Message msg) {
        return dispatchFinish(msg);
    }

    public boolean finishOnDelayMessage(final Message msg) {
        return dispatchFinish(msg);
    }

    /**
     * success is false when finishing fails. A false result of finishActivityFromMessage is
     * returned as is, and finishViaArg1 rethrows its errors, which are logged here.
     */
    private boolean dispatchFinish(Message msg) {
        boolean success = false;
        try {
            // The token source depends on the release. From P it comes from
            // finishActivityFromMessage, from N to O_MR1 from an arg1 field of msg.obj, and below
            // N msg.obj is cast to IBinder itself. For example, SDK 26 takes the arg1 path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (!finishActivityFromMessage(msg)) {
                        return false;
                    }
                } else {
                    finishViaArg1(msg);
                }
            } else {
                finishActivityByBinder((IBinder) msg.obj);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Below O the manager comes from ActivityManagerNative.getDefault, and from O on from
     * ActivityManager.getService. Both are static, so they are invoked with a null receiver.
     */
    private void finishActivityByBinder(IBinder binder) throws Exception {

        Method getDefaultMethod;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8.0 之前
            final Class<?> activityManager = Class.forName("android.app.ActivityManagerNative");
            getDefaultMethod = activityManager.getDeclaredMethod("getDefault");
        } else {
            // Android 8.0 及之后
            getDefaultMethod = ActivityManager.class.getDeclaredMethod("getService");
            getDefaultMethod.setAccessible(true);
        }
        final Object am = getDefaultMethod.invoke(null);
        // The overload changes with the release. Below LOLLIPOP it takes three arguments; from
        // LOLLIPOP to M (for example SDK 22) it adds a boolean, false; from N on it adds an int,
        // 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
                finishMethod.setAccessible(true);
                finishMethod.invoke(am, binder, 0, null);
            } else {
                Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
                finishMethod.setAccessible(true);
                finishMethod.invoke(am, binder, 0, null, false);
            }
        } else {
            Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
            finishMethod.setAccessible(true);
            finishMethod.invoke(am, binder, 0, null, 0);
        }
    }

    private void finishViaArg1(Message msg) {
        try {
            final Object obj = msg.obj;
            final Field arg1Field = obj.getClass().getDeclaredField("arg1");
            arg1Field.setAccessible(true);
            final IBinder binder = (IBinder) arg1Field.get(obj);
            finishActivityByBinder(binder);
        } catch (Throwable tr) {
            // Wrapping every Throwable in a RuntimeException lets dispatchFinish's catch
            // (Exception) take errors that are not Exceptions too.
            throw new RuntimeException(tr);
        }
    }
}
