/*
 * Answers connection questions from the active NetworkInfo. Every query goes through
 * getActiveNetworkInfo, which turns a null context, a missing service or a thrown exception into
 * null, and each caller treats null or an unconnected network as no connection. getNetworkState
 * sorts a connection into WIFI or MOBILE for NetworkMonitor, while getNetworkType also grades
 * mobile links by radio subtype. The methods without a context use MainApplication's context.
 */
package com.km.core.net.networkmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dalsavel.reader.app.MainApplication;

/**
 * Static connection queries on the application context through ConnectivityManager.
 * getNetworkType gives 1 for wifi, 2/3/4/5 for 2G/3G/4G/5G mobile and 999 when offline or unknown.
 */
public class NetworkMonitor2 {

    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_NONE = 999;

    static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            // A failure in the system lookup counts as no network rather than reaching the caller.
            return null;
        }
    }

    /**
     * Context-free variant used by the wifi, mobile and type queries.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        return getActiveNetworkInfo(MainApplication.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network can be active but still connecting, so isConnected is required too.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MainApplication.getContext());
    }

    /**
     * isConnected and isNetworkConnected give the same answer as isNetworkAvailable.
     */
    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    static NetworkState getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        // Any connected type other than wifi, such as ethernet, counts as MOBILE here, unlike
        // getNetworkType, which gives TYPE_NONE for it.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Connected networks that are neither wifi nor mobile report TYPE_NONE, the same value as
        // being offline.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_NONE;
        }
        // The radio subtype picks the generation; for example an LTE link returns TYPE_4G and a
        // UMTS link TYPE_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            // An unlisted or unknown subtype falls back to TYPE_NONE even though the link is
            // connected.
            default:
                return TYPE_NONE;
        }
    }
}
