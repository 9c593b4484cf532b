/*
 * Reads the display size from the system resources and writes day or night brightness levels into
 * the reader library's options. The brightness setters do nothing while no ZLAndroidLibrary
 * instance exists, so a level set before it is created is not kept.
 */
package org.geometerplus.android.util;

import android.content.res.Resources;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Screen size and the reader's kept day and night brightness.
 */
public abstract class FBReaderScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void setFBReaderScreenDayBrightness(int level) {
        ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
        if (library != null) {
            library.ScreenDayBrightnessLevelOption.setValue(level);
        }
    }

    public static void setFBReaderScreenNightBrightness(int level) {
        ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
        if (library != null) {
            library.ScreenNightBrightnessLevelOption.setValue(level);
        }
    }
}
