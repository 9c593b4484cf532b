/*
 * Initializes the OAID library through JLibrary.InitEntry, only when privacy tips are accepted and
 * SDK switch "12" is enabled.
 */
package com.km.app.app.startup;

import com.bun.miitmdid.core.JLibrary;
import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

public class OaidInitTask extends StartupTask {

    MainApplication application;

    public OaidInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @DebugLog
    @Override
    public void run() {
        if(CommonMethod.isPrivacyTipsAccepted()&& SdkSwitchManager.getInstance().isEnabled("12")){
            // Also restricted to devices that CommonMethod.isAndroidQAndNotSamsung accepts;
            // exceptions from InitEntry are ignored.
            if(CommonMethod.isAndroidQAndNotSamsung()){
                try {
                    JLibrary.InitEntry(application);
                } catch (Exception e) {
                }
            }
        }
    }
}
