package com.dalsavel.reader.util;

import android.content.Context;
import android.os.Environment;

import com.dalsavel.reader.app.MainApplication;

import java.io.File;

/**
 * App-wide constants: storage folders, default timings and reader settings.
 */
public class AppConstants {

    public static class DefaultValues {
        /**
         * Delay (ms) before a reader panel's window is hidden, letting its exit animation play.
         */
        public static final int DEFAULT_THRESHOLD = 200;
    }

    public static class ReaderSettings {
        /**
         * Duration (ms) of the reader menu's slide animations.
         */
        public static final int MAX_PAGE_COUNT = 300;

        /**
         * Default number of chapters preloaded around the current one.
         */
        public static final int DEFAULT_LEVEL = 3;
    }

    /**
     * Folders of the app's files, all under APP_DIR.
     */
    public static class StoragePaths {

        public static final String ROOT_DIR = resolveRootDir();
        private static final String APP_DIR = ROOT_DIR + "/reader";
        public static final String BOOKS_DIR_NO_SLASH = APP_DIR + "/books";
        public static final String BOOKS_DIR = BOOKS_DIR_NO_SLASH + "/";
        public static final String LOCAL_BOOKS_DIR = APP_DIR + "/localbooks";
        public static final String PARSE_DIR = APP_DIR + "/parse/";
        public static final String IMAGE_DIR = APP_DIR + "/image/";
        public static final String COMPRESS_DIR = APP_DIR + "/compress/";
        public static final String APKS_DIR = APP_DIR + "/apks";
        public static final String APK_DIR = APP_DIR + "/apk";
        public static final String TEXTSTYLE_PLUGIN_DIR = APP_DIR + "/textstyle";

        /**
         * The app's external files folder, else its internal files folder, else the external
         * storage root.
         */
        public static String resolveRootDir() {
            Context context = MainApplication.getContext();
            if (context != null) {
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                if (dir != null) {
                    return dir.getAbsolutePath();
                }
            }
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }
}
