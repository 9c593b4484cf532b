/*
 * Reads and writes playback preferences in the default store of PrefsCacheManager, each accessor
 * using a fixed key and its own default.
 */
package com.km.player.playback;

import com.km.repository.cache.PrefsCacheManager;

/**
 * Play Settings
 */

public class PlaybackSettings {
    public static boolean isWifiAutoPlay() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("wifi_auto_play", true);
    }

    public static boolean isMobileNetWarning() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("is_mobile_net_warning", true);
    }

    public static boolean isPlayVideoForMobile() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("is_play_video_for_mobile", false);
    }

    /**
     * The value is kept as a string and parsed on every call; a stored value that is not a float
     * makes Float.parseFloat throw NumberFormatException.
     */
    public static float getVideoRecommendNode(float defaultValue) {
        return Float.parseFloat(PrefsCacheManager.getInstance().getDefaultPrefs().getString("video_recommend_node", String.valueOf(defaultValue)));
    }

    public static int getWifiDefinition() {
        // Wifi defaults to HIGH (2) and mobile to STANDARD (1). Both keys are spelled
        // "defination", and a new key name would no longer read the values already saved under the
        // old one.
        return PrefsCacheManager.getInstance().getDefaultPrefs().getInt("play_wifi_defination", DefinitionLabel.HIGH);
    }

    public static void setWifiDefinition(int definition) {
        PrefsCacheManager.getInstance().getDefaultPrefs().putInt("play_wifi_defination", definition);
    }

    public static int getMobileDefinition() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().getInt("play_g_defination", DefinitionLabel.STANDARD);
    }

    public static void setMobileDefinition(int definition) {
        PrefsCacheManager.getInstance().getDefaultPrefs().putInt("play_g_defination", definition);
    }
}
