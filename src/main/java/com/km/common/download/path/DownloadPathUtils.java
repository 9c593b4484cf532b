package com.km.common.download.path;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory, ending with a separator.
 */
public class DownloadPathUtils {

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
