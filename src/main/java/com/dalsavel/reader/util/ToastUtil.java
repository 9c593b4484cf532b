/*
 * Shows toasts through one shared Toast on the application context, switching to the main looper
 * when called from another thread. Every public overload ends in the private showToast with a
 * duration and a gravity, CENTER unless one is given. The int overloads first turn the resource id
 * into a string. Each new toast cancels the previous one, so quick calls replace each other
 * instead of queueing. A null or empty message, or a call made while the application context is
 * null, shows nothing.
 */
package com.dalsavel.reader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dalsavel.reader.app.MainApplication;

/**
 * Shows toasts on the application context, from any thread. An int message is a string resource;
 * a second int is the gravity. Empty messages are not shown.
 */
public class ToastUtil {

    /**
     * The last toast shown. It is only read and replaced inside the runnable that runs on the main
     * thread, so cancel and replace happen in order.
     */
    private static Toast sToast;

    public static void show(String message) {
        showToast(message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void show(int resId) {
        show(getString(resId));
    }

    public static void show(int resId, int gravity) {
        showToast(getString(resId), Toast.LENGTH_SHORT, gravity);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(String message, int gravity) {
        showToast(message, Toast.LENGTH_SHORT, gravity);
    }

    public static void showToast(int resId, int gravity) {
        show(resId, gravity);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showLong(String message) {
        showToast(message, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showLong(int resId) {
        showLong(getString(resId));
    }

    public static void showLongToast(String message) {
        showLong(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showErrorToast(String message) {
        show(message);
    }

    public static void showErrorToast(int resId, int gravity) {
        show(resId, gravity);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showSuccessToast(String message) {
        show(message);
    }

    /**
     * Null while the application context is null; showToast then treats the message as empty and
     * drops it.
     */
    private static String getString(int resId) {
        Context context = MainApplication.getContext();
        return context == null ? null : context.getString(resId);
    }

    private static void showToast(final String message, final int duration, final int gravity) {
        final Context context = MainApplication.getContext();
        // This also catches a resource lookup that returned null.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes the new message replace the visible one at once rather
                // than wait behind it.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(context.getApplicationContext(), message, duration);
                // Gravity.BOTTOM keeps the toast's default position; any other gravity, for
                // example CENTER, is applied with zero x and y offsets.
                if (gravity != Gravity.BOTTOM) {
                    sToast.setGravity(gravity, 0, 0);
                }
                sToast.show();
            }
        };
        // On the main thread the toast is shown right away; from any other thread the same
        // runnable is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
