/*
 * Starts the Kuaishou ad SDK with the given app id, the app name from resources and notifications
 * turned on, then sets a process-wide flag so that later calls skip the setup.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.content.Context;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快手初始化
 */
public final class KSSdkInitializer {
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context, String appId) {
        if (!initialized.get()) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(MainApplication.getContext().getString(R.string.app_name))
                    .showNotification(true)
                    .build());
            // The flag is set only after init returns, so if init throws, the next call tries
            // again.
            initialized.set(true);
        }
    }
}
