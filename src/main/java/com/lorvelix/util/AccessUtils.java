/*
 * Reads the system's active network once per call. isNetworkAvailable reduces it to connected or
 * not. getAccessType names the link: "none" when nothing is connected, "wifi" for Wi-Fi, and
 * otherwise a generation taken from the mobile subtype. Both public methods share activeNetwork,
 * so both give the same answer for a null context or a failed lookup.
 */
package com.lorvelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection state for the event upload: whether a network is up and its kind ("wifi", "2g",
 * "3g", "4g", "5g", "unknown", or "none").
 */
public class AccessUtils {

    /**
     * Returns null, rather than throwing, for a null context, a missing ConnectivityManager or any
     * exception from the lookup, such as a SecurityException when the network-state permission is
     * missing. Callers treat null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getAccessType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as "none", the same as no network at
        // all.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is checked before the subtype, whose value is only meaningful for mobile links.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The subtype is mapped to a generation. For example, NETWORK_TYPE_HSPA gives "3g" and
        // NETWORK_TYPE_LTE gives "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any subtype not listed above, including 0 for a connection with no mobile subtype,
            // gives "unknown".
            default:
                return "unknown";
        }
    }
}
