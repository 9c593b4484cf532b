/*
 * Registers two listeners for the sdk-config preferences through SharedPrefsManager and commits
 * one change to the underlying SharedPreferences. It then checks that each listener hears the
 * changed key exactly once. The listeners are unregistered in finally so they do not stay on the
 * shared singleton after the test.
 */
package com.km.repository.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.km.core.cache.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {

    @Test
    public void eachListenerHearsAChangedKeyOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsManager manager = SharedPrefsManager.getInstance();
        Preferences prefs = manager.getPrefs(context, "sdk-config");
        final List<String> heard = new ArrayList<>();
        SharedPrefsManager.OnPrefsChangeListener first = new SharedPrefsManager.OnPrefsChangeListener() {
            @Override
            public void onPrefsChanged(Preferences changed, String key) {
                heard.add("first " + key);
            }
        };
        SharedPrefsManager.OnPrefsChangeListener second = new SharedPrefsManager.OnPrefsChangeListener() {
            @Override
            public void onPrefsChanged(Preferences changed, String key) {
                heard.add("second " + key);
            }
        };
        manager.registerListener(context, "sdk-config", first);
        manager.registerListener(context, "sdk-config", second);
        try {
            // The check follows straight after commit with no looper idling, so the listeners are
            // expected to have been called during commit.
            prefs.unwrap().edit().putString("night_mode", "1").commit();
            // A size of exactly 2 also rules out either listener hearing the change twice.
            assertEquals(2, heard.size());
            assertTrue(heard.contains("first night_mode") && heard.contains("second night_mode"));
        } finally {
            manager.unregisterListener("sdk-config", first);
            manager.unregisterListener("sdk-config", second);
        }
    }
}
