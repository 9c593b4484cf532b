/*
 * Lazily creates one DownloadManager per process with double-checked locking on a volatile field;
 * getInstance is an alias.
 */
package com.km.format.download;

import android.content.Context;

import com.km.format.download.api.DownloadManager;

/**
 * Hands out the process's one DownloadManager.
 */
public class DownloadHelper {

    private static volatile DownloadManager manager;

    public static DownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            synchronized (DownloadHelper.class) {
                if (manager == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    manager = new DownloadManager(context);
                }
            }
        }
        return manager;
    }

    public static DownloadManager getInstance(Context context) {
        return getDownloadManager(context);
    }
}
