/*
 * Feeds Robolectric's ConnectivityManager shadow a run of active networks and checks
 * NetworkMonitor2's static queries against each one. The networks are none, disconnected wifi,
 * connected wifi and connected LTE mobile. Each setActiveNetworkInfo call replaces the one before,
 * so every assertion reads only the latest state.
 */
package com.km.core.net.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitor2Test {

    @Test
    public void offlineWifiAndMobileAreToldApart() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkMonitor2.isNetworkAvailable());
        assertEquals(NetworkMonitor2.TYPE_NONE, NetworkMonitor2.getNetworkType());

        // An active network that exists but is DISCONNECTED must still count as unavailable, so
        // availability is more than a null check.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkMonitor2.isNetworkAvailable());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkMonitor2.isNetworkAvailable() && NetworkMonitor2.isWifi());
        assertEquals(NetworkMonitor2.TYPE_WIFI, NetworkMonitor2.getNetworkType());

        // The LTE subtype is what must make getNetworkType report TYPE_4G.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkMonitor2.isMobileNetwork());
        assertFalse(NetworkMonitor2.isWifi());
        assertEquals(NetworkMonitor2.TYPE_4G, NetworkMonitor2.getNetworkType());
    }
}
