package com.km.core.crash;

/**
 * CrashGuard uses this on Android 8.0 - 8.1; it handles each message as on Android 7.x.
 */
public class OreoActivityFinisher extends NougatActivityFinisher {
}
