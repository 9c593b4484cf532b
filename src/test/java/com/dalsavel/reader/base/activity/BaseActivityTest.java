package com.dalsavel.reader.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.km.widget.loading.KMLoadStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen on the app's base activity, which loads once on creation and again on each retry. */
    public static class Screen extends BaseActivity {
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
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.loads);
        KMLoadStatusView status = screen.getLoadStatusLayout();
        assertEquals(KMLoadStatusView.STATUS_LOADING, status.getLoadStatus());

        screen.notifyLoadStatus(4);
        status.getEmptyDataView().getEmptyDataButton().performClick();

        assertEquals(2, screen.loads);
        assertEquals(KMLoadStatusView.STATUS_LOADING, status.getLoadStatus());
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
        int observers = modes.countObservers();
        try {
            modes.setBgMode(AppNightModeObservable.BG_NIGHT);
            ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
            View shadow = decor.getChildAt(decor.getChildCount() - 1);
            assertEquals(View.VISIBLE, shadow.getVisibility());
            assertEquals(0x66000000, ((ColorDrawable) shadow.getBackground()).getColor());
            modes.setBgMode(0);
            assertEquals(View.GONE, shadow.getVisibility());

            controller.pause().stop().destroy();
            assertEquals(observers - 1, modes.countObservers());
        } finally {
            modes.setBgMode(0);
        }
    }
}
