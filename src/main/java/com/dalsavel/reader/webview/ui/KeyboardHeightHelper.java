package com.dalsavel.reader.webview.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Keeps a web page's inputs above the soft keyboard: while enabled, the activity's content is
 * shrunk to the part of the window the keyboard leaves visible, and given back its full height
 * when the keyboard hides. One helper per activity.
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final WeakHashMap<Activity, WeakReference<KeyboardHeightHelper>> HELPERS = new WeakHashMap<>();
    private final View contentChild;
    private int lastVisibleHeight;
    private boolean enabled;

    private KeyboardHeightHelper(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        contentChild = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    public static synchronized KeyboardHeightHelper getInstance(Activity activity) {
        WeakReference<KeyboardHeightHelper> ref = HELPERS.get(activity);
        KeyboardHeightHelper helper = ref != null ? ref.get() : null;
        if (helper == null) {
            helper = new KeyboardHeightHelper(activity);
            if (activity != null) {
                HELPERS.put(activity, new WeakReference<>(helper));
            }
        }
        return helper;
    }

    public void enable() {
        if (!enabled && contentChild != null) {
            enabled = true;
            contentChild.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void disable() {
        if (enabled && contentChild != null) {
            enabled = false;
            contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            contentChild.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentChild.requestLayout();
            lastVisibleHeight = 0;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        int fullHeight = contentChild.getRootView().getHeight();
        // A keyboard takes more than a quarter of the window; smaller changes are bars and insets.
        boolean keyboardShown = fullHeight - visibleHeight > fullHeight / 4;
        int[] contentTop = new int[2];
        ((View) contentChild.getParent()).getLocationOnScreen(contentTop);
        contentChild.getLayoutParams().height = keyboardShown ? visibleHeight - contentTop[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        contentChild.requestLayout();
    }
}
