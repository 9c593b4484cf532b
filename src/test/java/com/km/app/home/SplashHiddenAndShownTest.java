/*
 * Starts the app, switches the host to Wi-Fi and launches the start screen, then waits until the
 * splash ad fragment shows its ad. The fragment is hidden and shown again, and the test polls for
 * up to ten seconds until the home activity is in front, so it fails if the hide and show keep the
 * ad's end from leading home.
 */
package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.km.app.home.view.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

/** The start screen's splash, hidden and shown again while its ad is up, still opens home when the ad ends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashHiddenAndShownTest {

    @Test
    public void splashHiddenAndShownAgainOpensHomeWhenTheAdEnds() throws Exception {
        final AppHost host = AppAtHome.open();
        host.useWifi();
        host.launch(LoadingActivity.class);
        assertNotNull(untilShown(host, "Splash ad local-splash", 5000));
        FragmentManager fragments = ((FragmentActivity) host.activity()).getSupportFragmentManager();
        Fragment splash = fragments.findFragmentByTag("SplashAdFragment");
        // commitNow applies each transaction at once, so both the hide and the show reach the
        // fragment before the wait begins.
        fragments.beginTransaction().hide(splash).commitNow();
        fragments.beginTransaction().show(splash).commitNow();
        assertTrue(until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity;
            }
        }));
    }
}
