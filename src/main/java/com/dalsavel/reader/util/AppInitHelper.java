package com.dalsavel.reader.util;

import com.dalsavel.reader.app.MainApplication;

/**
 * Set-up of the main process that the start-up tasks leave out.
 */
public class AppInitHelper {

    /**
     * Gives the crash reports the user (or device) they come from.
     */
    public static void init(MainApplication application) {
        CommonMethod.setCrashUserId();
    }
}
