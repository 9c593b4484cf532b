package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

/**
 * Android-wide reader settings: status bar, full screen and screen brightness (0 follows the
 * system).
 */
public final class ZLAndroidLibrary {
    private static ZLAndroidLibrary ourInstance;

    public final ZLBooleanOption ShowStatusBarOption = new ZLBooleanOption("LookNFeel", "ShowStatusBar", false);
    public final ZLBooleanOption EnableFullscreenModeOption = new ZLBooleanOption("LookNFeel", "FullscreenMode", true);
    public final ZLIntegerRangeOption ScreenDayBrightnessLevelOption =
            new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevel", 0, 100, 0);
    public final ZLIntegerRangeOption ScreenNightBrightnessLevelOption =
            new ZLIntegerRangeOption("LookNFeel", "ScreenNightBrightnessLevel", 0, 100, 0);
    private final Application myApplication;

    public ZLAndroidLibrary(Application application) {
        myApplication = application;
        ourInstance = this;
    }

    public static ZLAndroidLibrary Instance() {
        return ourInstance;
    }

    public Application getApplication() {
        return myApplication;
    }
}
