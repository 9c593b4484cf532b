package com.km.app.app.config.sdk;

import com.km.app.app.manager.config.ConfigManager;
import com.km.core.cache.Preferences;
import com.km.repository.cache.SharedPrefsManager;
import com.dalsavel.reader.app.MainApplication;

/**
 * The SDK and safe-mode switches, by id ("1" Umeng, "2" Bugly, "15" safe mode, ...). They are read
 * from the "sdk-config" preferences as "SDK_SWITCH_" + id; a switch that was never set is on.
 */
public class SdkSwitchManager {

    private static final SdkSwitchManager INSTANCE = new SdkSwitchManager();

    public static SdkSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String id) {
        Preferences config = ConfigManager.getInstance().getSdkConfig();
        if (config == null) {
            config = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
        }
        return config.getBoolean("SDK_SWITCH_" + id, true);
    }
}
