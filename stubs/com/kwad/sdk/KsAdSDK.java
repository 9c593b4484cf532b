// Stand-in for Kuaishou ad SDK's KsAdSDK (com.kwad.sdk): keeps the config and hands out the request manager.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {
    private static final IAdRequestManager MANAGER = new IAdRequestManager();
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static IAdRequestManager getAdManager() {
        return MANAGER;
    }
}
