/*
 * Drives two app starts on a simulated wifi network against the local server. The first start
 * agrees to the privacy notice and skips the gender choice to reach the home screen. The second
 * start is the one under test: its start screen must show the splash named by the server's ad
 * settings while still on the start screen, and then hand over to the home screen.
 */
package com.dalsavel.reader.ad.ploy;

import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.km.app.home.view.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class OrdinaryAdPloyTest {

    /** On wifi the start screen of a next start asks the server's ad settings and shows the splash of its slot, then opens the home screen. */
    @Test
    public void splashFromServerSettingsShowsThenHome() throws Exception {
        // Must run before the host is built, so the app's requests go to the local server from the
        // first call on.
        LocalServers.pointAppAtLocalServer();
        final AppHost host = new AppHost(new File("target/screens"));
        ConnectivityManager connectivity = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected wifi network, as the test's case is a start on wifi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.grantRuntimePermissions();
        host.launch(LoadingActivity.class);
        untilShown(host, "submit", 5000);
        // "submit" agrees to the privacy notice, which a first start shows before anything else.
        host.tap("submit");
        // The first start shows the gender choice instead of the splash; the next start shows the splash.
        untilShown(host, "tv_gender_choose_pass", 5000);
        // Lets more than half a second pass, so the next tap is not ignored as a rapid repeat of
        // the last one.
        host.run(600);
        host.tap("tv_gender_choose_pass");
        assertTrue(until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity;
            }
        }));
        // A second launch in the same app is no longer a first start, so the splash path is taken.
        host.launch(LoadingActivity.class);
        // The splash's text names its slot from the server's settings, "local-splash".
        assertNotNull(untilShown(host, "Splash ad local-splash", 5000));
        // The splash is shown by the start screen itself, before any move to the home screen.
        assertTrue(host.activity() instanceof LoadingActivity);
        assertTrue(until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity;
            }
        }));
    }
}
