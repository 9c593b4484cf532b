/*
 * Keeps a process-wide token taken from AntiFraudHelper.getDeviceId, behind a one-time init guard
 * kept in static fields. init must run before getToken or refreshToken; until then they return
 * EMPTY or do nothing.
 */
package com.dalsavel.reader.shumei;

import android.content.Context;
import android.text.TextUtils;

import com.h.device.AntiFraudHelper;

/**
 * describe : 数美工具类
 */

public class ShumeiHelper {

    private static String token = "";
    private static boolean initialized = false;
    public final static String EMPTY = "";

    /**
     * 未初始化且已启用时进行初始化（仅一次）
     * @param context
     * @param channel
     */
    public static void init(Context context, String channel) {
        if (!initialized && isEnabled()) {
            AntiFraudHelper.init(context, channel, "unknown");
            initialized = true;
        }
    }

    /**是否启用（当前始终启用）*/
    private static boolean isEnabled() {
        return true;
    }

    /**获取token(设备ID)*/
    public static String getToken() {
        // Before init this returns EMPTY without caching anything, so the first call after init
        // still fetches the device ID.
        if (!isEnabled() || !initialized) return EMPTY;
        if (TextUtils.isEmpty(token)) token = AntiFraudHelper.getDeviceId();
        return token;
    }

    /*刷新token*/
    public static void refreshToken() {
        if (!isEnabled() || !initialized) return;
        token = AntiFraudHelper.getDeviceId();
    }

}
