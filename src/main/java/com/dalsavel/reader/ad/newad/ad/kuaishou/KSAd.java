/*
 * Base class for Kuaishou ads. Its init starts the SDK with the config's app id, or with the fixed
 * default when that id is empty, and records the outcome in a shared static flag.
 * KSNativeUnifiedAd checks that flag before requesting. request and show do nothing here.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public abstract class KSAd extends BaseAd {
    private static final String defaultAppId = "YOUR_KS_APP_ID";
    /**
     * The flag is static and volatile, so the latest init result from any instance is visible to
     * all Kuaishou ads across threads.
     */
    protected static volatile boolean sdkInitialized = false;

    public KSAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);
    }

    @Override
    protected void init() {
        String ksAppId = defaultAppId;
        if (!TextUtils.isEmpty(config.getAppId())) {
            ksAppId = config.getAppId();
        }
        try {
            KSSdkInitializer.init(activity, ksAppId);
            sdkInitialized = true;
        } catch (Exception e) {
            sdkInitialized = false;
        }
    }

    @Override
    protected void request() {

    }

    @Override
    protected void show() {

    }
}
