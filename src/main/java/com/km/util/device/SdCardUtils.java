/*
 * Reports whether the external storage state is MEDIA_MOUNTED, meaning mounted with read and write
 * access; every method here returns that one check.
 */
package com.km.util.device;

import android.os.Environment;

/**
 * Whether external storage is mounted and writable.
 */
public class SdCardUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted();
    }

    public static boolean hasSdCard() {
        return isSdCardMounted();
    }

    public static boolean isMounted() {
        return isSdCardMounted();
    }
}
