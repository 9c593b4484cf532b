/*
 * Reads the day or night "follow system" preference and the matching reader brightness option,
 * then applies either the system brightness or the stored level to this window.
 */
package com.dalsavel.reader.base.activity;

import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Screen opened from the reader that keeps the reader's brightness: the day or night level the
 * user set, or the system's when following it.
 */
public abstract class BaseBrightnessActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so a night-mode switch or a brightness change made while this
        // screen was paused takes effect on return.
        applyReaderBrightness();
    }

    protected void applyReaderBrightness() {
        boolean night = AppNightModeObservable.getInstance().isNightMode();
        // The key follows the current mode, and a missing key counts as true, so the system
        // brightness is the default.
        boolean followSystem = PrefsCacheManager.getInstance().getDefaultPrefs()
                .getBoolean(night ? "is_sys_night_brightness" : "is_sys_brightness", true);
        int level = 0;
        if (!followSystem) {
            ZLAndroidLibrary library = (ZLAndroidLibrary) ZLAndroidLibrary.Instance();
            level = night ? library.ScreenNightBrightnessLevelOption.getValue() : library.ScreenDayBrightnessLevelOption.getValue();
        }
        // A stored level of 0 also means the system brightness. For example, in day mode with
        // is_sys_brightness false and a day option of 0, useSystemBrightness is still called.
        if (level == 0) {
            DensityUtil.useSystemBrightness(this);
        } else {
            DensityUtil.setBrightness(this, level);
        }
    }
}
