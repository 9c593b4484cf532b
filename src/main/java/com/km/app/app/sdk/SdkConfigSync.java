/*
 * Runs DataCleaner on a pool thread and keeps three values across the wipe: the CRT int, the
 * SERIAL string and the privacy-tips acceptance. Each is read before cleaning and written back to
 * the sdk-config prefs only when it was set. syncSdkConfig blocks its caller until the worker
 * counts the latch down.
 */
package com.km.app.app.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.km.app.app.safemode.cleaner.DataCleaner;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.repository.cache.SharedPrefsManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.concurrent.CountDownLatch;

/**
 * @decription : SDK配置Sync
 */
public class SdkConfigSync {
    @SuppressLint("CommitPrefEdits")
    public SdkConfigSync() {
        if (sdkConfig == null) {
            sdkConfig = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
            editor = sdkConfig.unwrap().edit();
        }
    }

    private Preferences sdkConfig;
    private SharedPreferences.Editor editor;
    /**
     * One-shot latch: after the first sync it stays at zero, so a second syncSdkConfig on the same
     * instance returns without waiting for its worker.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    public void syncSdkConfig(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int beforeCrt = sdkConfig.getInt("CRT", 0);
                    String beforeSerial = sdkConfig.getString("SERIAL", "");
                    boolean privacyAccept = CommonMethod.isPrivacyTipsAccepted();
                    DataCleaner.clean(context);
                    // restore the values read before cleaning
                    if (beforeCrt == 1) {
                        // commit writes synchronously, so each restored value is stored before the
                        // latch releases the caller.
                        editor.putInt("CRT", 1).commit();
                    }
                    if (!TextUtils.isEmpty(beforeSerial)) {
                        editor.putString("SERIAL", beforeSerial).commit();
                    }
                    if (privacyAccept) {
                        editor.putBoolean("PERMISSION_PRIVACY_TIPS", true).commit();
                    }
                } catch (Exception e) {
                }
                // Sits outside the try, so the caller is released even when cleaning or restoring
                // throws.
                if (latch != null) {
                    latch.countDown();
                }
            }
        });
        try {
            // Blocks the calling thread for the whole clean; an interrupt ends the wait early and
            // is swallowed, so the method can return before the worker finishes.
            latch.await();
        } catch (Exception e) {

        }
    }

}
