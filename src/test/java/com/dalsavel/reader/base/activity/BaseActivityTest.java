/*
 * Tests the app's base activity through a small screen built on it, which only counts its loads.
 * The tests cover the load status view's retry, the back key, the night mode dim layer and its
 * observer, and the swipe-back pane. Each test builds its own screen through Robolectric. The
 * night mode observable is one shared instance, so its test measures observers relative to the
 * count it finds and resets the mode afterwards.
 */
package com.dalsavel.reader.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.km.widget.KMSlidingPaneLayout;
import com.km.widget.loading.KMLoadStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen on the app's base activity, which loads once on creation and again on each retry. */
    public static class Screen extends BaseActivity {
        /**
         * Counts calls to onLoadData, so a test can tell the first load from a retry.
         */
        int loads;

        @Override
        protected String getTitleBarName() {
            return "screen";
        }

        @Override
        protected View createSuccessView() {
            return new TextView(this);
        }

        @Override
        protected void onLoadData() {
            loads++;
        }

        @Override
        protected void inject() {
        }
    }

    @Test
    public void theRetryButtonOfTheErrorViewShowsLoadingAndLoadsAgain() {
        // setup() runs the screen through create, start and resume, which loads once.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.loads);
        KMLoadStatusView status = screen.getLoadStatusLayout();
        assertEquals(KMLoadStatusView.STATUS_LOADING, status.getLoadStatus());

        // Status 4 brings up the empty-data view, whose button the next line clicks.
        screen.notifyLoadStatus(4);
        status.getEmptyDataView().getEmptyDataButton().performClick();

        // The click calls onLoadData again, so the count goes from 1 to 2.
        assertEquals(2, screen.loads);
        assertEquals(KMLoadStatusView.STATUS_LOADING, status.getLoadStatus());
        // The status turns back to loading and the empty-data view is hidden again.
        assertEquals(View.GONE, status.getEmptyDataView().getVisibility());
    }

    @Test
    public void theBackKeyClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScreenIsDimmedWhenNightModeIsSwitchedOnAndStopsFollowingOnceDestroyed() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        AppNightModeObservable modes = AppNightModeObservable.getInstance();
        // Other screens may already be observing the shared night mode, so destroy is checked
        // against this count and not against zero.
        int observers = modes.countObservers();
        // The finally resets the shared mode, so a failed assert does not leave later tests in
        // night mode.
        try {
            modes.setBgMode(AppNightModeObservable.BG_NIGHT);
            ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
            // The dim layer is the last child added to the window's decor view.
            View shadow = decor.getChildAt(decor.getChildCount() - 1);
            assertEquals(View.VISIBLE, shadow.getVisibility());
            // 0x66000000 is black at alpha 0x66, 102 of 255, about 40 percent.
            assertEquals(0x66000000, ((ColorDrawable) shadow.getBackground()).getColor());
            // Mode 0 hides the layer again.
            modes.setBgMode(0);
            assertEquals(View.GONE, shadow.getVisibility());

            // Destroy must remove exactly the screen's own observer.
            controller.pause().stop().destroy();
            assertEquals(observers - 1, modes.countObservers());
        } finally {
            modes.setBgMode(0);
        }
    }

    @Test
    public void aSwipeBackThatIsCancelledSlidesTheScreenBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        KMSlidingPaneLayout pane = screen.mSlidingPaneLayout;
        long t = SystemClock.uptimeMillis();
        // Touches at mid-height, with a DOWN at x 5 near the left edge, MOVEs to 60 and 150
        // sixteen milliseconds apart, then a CANCEL.
        float y = pane.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL};
        float[] xs = {5, 60, 150, 150};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, actions[i], xs[i], y, 0);
            pane.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the main looper run a second of time, so the pane's slide back can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pane.getScrollX());
    }
}
