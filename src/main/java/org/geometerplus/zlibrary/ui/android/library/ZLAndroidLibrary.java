/*
 * Holds look-and-feel options and the application object behind a static accessor. Every
 * constructor call overwrites the shared instance, so the last one built wins.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

import com.dalsavel.reader.app.MainApplication;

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
            new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevel", 0, 255, 0);
    public final ZLIntegerRangeOption ScreenNightBrightnessLevelOption =
            new ZLIntegerRangeOption("LookNFeel", "ScreenNightBrightnessLevel", 0, 255, 0);
    private final Application myApplication;

    public ZLAndroidLibrary(Application application) {
        myApplication = application;
        ourInstance = this;
    }

    /**
     * The library made at start-up, or one made now for the running application.
     */
    public static ZLAndroidLibrary Instance() {
        // When no instance exists and no context is available yet, this returns null.
        if (ourInstance == null && MainApplication.getContext() != null) {
            // The constructor stores itself in ourInstance, so the new object needs no assignment
            // here.
            new ZLAndroidLibrary((Application) MainApplication.getContext().getApplicationContext());
        }
        return ourInstance;
    }

    public Application getApplication() {
        return myApplication;
    }
}
