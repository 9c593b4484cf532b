/*
 * Converts dp and sp values to pixels with the system-wide DisplayMetrics from
 * Resources.getSystem, cached on first use. It also shows or hides the soft keyboard through one
 * InputMethodManager, which both methods fetch lazily from the first view's context and then
 * share.
 */
package com.km.format;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    private static InputMethodManager inputMethodManager;

    private static DisplayMetrics displayMetrics;

    @NonNull
    private static DisplayMetrics getDisplayMetrics() {
        if (null == displayMetrics) {
            Resources resources = Resources.getSystem();
            displayMetrics = resources.getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static int dpToPx(int dp) {
        // The cast truncates: at density 1.5, 3 dp is 4.5 and becomes 4; spToPxFloat keeps the
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static float spToPxFloat(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static void showSoftInput(final View view) {
        try {
            // 弹出输入法
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (null != inputMethodManager) {
                // After 200 ms the view requests focus, and then the keyboard is asked to show for
                // it; errors are printed, not thrown.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                        inputMethodManager.showSoftInput(view, 0);
                    }
                }, 200);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftInput(View view) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (null != inputMethodManager) {
                // HIDE_NOT_ALWAYS does not close a keyboard shown with SHOW_FORCED; errors are
                // printed, not thrown.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
