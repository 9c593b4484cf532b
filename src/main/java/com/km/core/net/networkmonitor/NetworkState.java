package com.km.core.net.networkmonitor;

/**
 * Connection state reported by NetworkMonitor to its observers.
 */
public enum NetworkState {
    NONE, WIFI, MOBILE
}
