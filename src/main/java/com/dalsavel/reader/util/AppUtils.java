package com.dalsavel.reader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalsavel.reader.app.AppManager;

/**
 * Helpers of the comment and reader screens: whether a like or reply may go ahead, and whether
 * the blocking loading view (a clickable cover holding a progress bar, laid over the top screen's
 * content by UIUtil.addLoadingView) is showing.
 */
public class AppUtils {

    /**
     * A like needs a login (else the login screen opens); callers check rapid repeats first.
     */
    public static boolean canLike(Context context) {
        return CommonMethod.checkLogin(context);
    }

    /**
     * A reply needs a login with a bound phone.
     */
    public static boolean canOpenReply(Context context) {
        return CommonMethod.checkLoginAndBindPhone(context);
    }

    public static boolean isFastClick() {
        return CommonMethod.isRapidClick();
    }

    public static void onEvent(Context context, String eventId) {
        CommonMethod.sendPv(context, eventId);
    }

    public static boolean isLoadingShown() {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.isClickable() && child instanceof ViewGroup
                    && holdsProgressBar((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsProgressBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLoading() {
        return isLoadingShown();
    }

    public static boolean isLoadingShowing() {
        return isLoadingShown();
    }

    public static boolean isLoadingViewShowing() {
        return isLoadingShown();
    }

    public static boolean isLoadingViewShown() {
        return isLoadingShown();
    }
}
