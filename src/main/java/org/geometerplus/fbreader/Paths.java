/*
 * Holds the directory for temporary reader files, which is the JVM temp directory until systemInfo
 * receives a context and switches it to a "reader" folder in the app cache. The returned
 * SystemInfo reads the shared volatile field on each call, so it follows later switches.
 */
package org.geometerplus.fbreader;

import android.content.Context;

import org.geometerplus.zlibrary.core.util.SystemInfo;

import java.io.File;

/**
 * Directories of the reader's working files, under the application's cache directory.
 */
public abstract class Paths {
    private static volatile String cacheDirectory = System.getProperty("java.io.tmpdir");

    public static SystemInfo systemInfo(Context context) {
        if (context != null) {
            File dir = new File(context.getCacheDir(), "reader");
            dir.mkdirs();
            cacheDirectory = dir.getPath();
        }
        return new SystemInfo() {
            @Override
            public String tempDirectory() {
                return cacheDirectory;
            }
        };
    }

    public static String cacheDirectory() {
        return cacheDirectory;
    }
}
