/*
 * Deletes what lies inside the internal and external cache directories, then empties every
 * preferences file through the SharedPreferences API, so the framework's in-memory copies are
 * cleared too.
 */
package com.km.app.app.safemode.cleaner;

import android.content.Context;

import java.io.File;

/**
 * Safe-mode reset: clears the app's caches and every preferences file. Databases and downloaded
 * books stay.
 */
public class DataCleaner {

    public static void clean(Context context) {
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable; deleteChildren
        // then returns at once.
        deleteChildren(context.getExternalCacheDir());
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = prefsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    // Strips ".xml" to get the name getSharedPreferences expects, e.g.
                    // "sdk-config.xml" gives "sdk-config".
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
    }

    /**
     * Recurses into each subfolder before deleting it so the folder is empty by then; the given
     * directory itself stays.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
