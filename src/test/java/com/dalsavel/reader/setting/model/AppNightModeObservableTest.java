/*
 * Checks that a background mode reaches observers of the shared AppNightModeObservable instance
 * once per change, and that a fresh instance reads the mode back from the default preferences'
 * "bg_index". The finally block removes the observer and resets the mode to 0, so later tests
 * start from a clean shared instance.
 */
package com.dalsavel.reader.setting.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class AppNightModeObservableTest {

    @Test
    public void theReaderMenusNightSwitchIsSentToObserversAndKeptForANewReader() {
        final List<Object> seen = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object mode) {
                seen.add(mode);
            }
        };
        AppNightModeObservable.getInstance().addObserver(observer);
        try {
            // As the reader's menu does: it writes "bg_index" first, then tells the observable.
            Preferences prefs = PrefsCacheManager.getInstance().getDefaultPrefs();
            prefs.putInt("bg_index", AppNightModeObservable.BG_NIGHT);
            AppNightModeObservable.getInstance().setBgMode(AppNightModeObservable.BG_NIGHT);
            // The second call with the same mode adds nothing to the list, so an unchanged mode
            // notifies no observer.
            AppNightModeObservable.getInstance().setBgMode(AppNightModeObservable.BG_NIGHT);
            assertEquals("[3]", seen.toString());
            assertTrue(new AppNightModeObservable().isNightMode());

            prefs.putInt("bg_index", 5);
            AppNightModeObservable.getInstance().setBgMode(5);
            assertEquals("[3, 5]", seen.toString());
            // A new instance takes its mode from "bg_index", which is 5 here; the assertions show
            // that mode 5 counts as dark but not as night.
            AppNightModeObservable reader = new AppNightModeObservable();
            assertFalse(reader.isNightMode());
            assertTrue(reader.isDarkMode());
        } finally {
            AppNightModeObservable.getInstance().deleteObserver(observer);
            AppNightModeObservable.getInstance().setBgMode(0);
        }
    }
}
