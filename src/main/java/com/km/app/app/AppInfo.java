/*
 * Supplies the channel and version values with fallbacks: an empty channel becomes the default
 * channel, and an inner version code of 0 becomes the configured version code.
 */
package com.km.app.app;

import android.text.TextUtils;

import com.dalsavel.reader.AppConfig;
import com.dalsavel.reader.app.MainApplication;

/**
 * The installed app's channel and versions, as sent with the update request.
 */
public class AppInfo {

    public static String getChannel() {
        return TextUtils.isEmpty(MainApplication.UMENG_CHANNEL) ? MainApplication.DEFAULT_CHANNEL : MainApplication.UMENG_CHANNEL;
    }

    public static int getVersionCode() {
        return MainApplication.INNER_VERSION_CODE != 0 ? MainApplication.INNER_VERSION_CODE : AppConfig.CONFIG_VERSION_CODE;
    }

    public static String getUserVersion() {
        return AppConfig.VERSION_NAME;
    }
}
