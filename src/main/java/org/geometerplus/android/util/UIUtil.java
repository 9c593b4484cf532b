/*
 * Shows and hides a full-screen cover with a centred spinner inside an activity's content view.
 * Only one cover is tracked: adding a new one first removes the previous one, and the static field
 * holds it weakly so a finished activity's views can still be collected.
 */
package org.geometerplus.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * A blocking progress indicator over the current activity's content.
 */
public abstract class UIUtil {
    private static WeakReference<FrameLayout> ourLoadingView;

    public static void addLoadingView(Context context) {
        removeLoadingView();
        // Any other context has no content view to cover, so nothing is shown.
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout cover = new FrameLayout(context);
        // Being clickable, the cover takes the touches, so views beneath it get no taps while it
        // is shown.
        cover.setClickable(true);
        ProgressBar progress = new ProgressBar(context);
        cover.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ourLoadingView = new WeakReference<>(cover);
    }

    public static void removeLoadingView() {
        FrameLayout cover = ourLoadingView != null ? ourLoadingView.get() : null;
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        ourLoadingView = null;
    }
}
