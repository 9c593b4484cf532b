/*
 * Initializes ShumeiHelper with the constructor's app key, once privacy tips are accepted and SDK
 * switch "4" is enabled. The task is ordered after MmkvInitTask.
 */
package com.km.app.app.startup;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.shumei.ShumeiHelper;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class ShumeiInitTask extends SyncStartupTask {

    String appKey;

    public ShumeiInitTask(String appKey) {
        this.appKey = appKey;
    }

    @DebugLog
    @Override
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        // Lists MmkvInitTask so the scheduler runs it before this task.
        List<Class<? extends SyncStartupTask>> clses = new ArrayList<>();
        clses.add(MmkvInitTask.class);
        return clses;
    }

    @Override
    public void run() {
        if (CommonMethod.isPrivacyTipsAccepted() && SdkSwitchManager.getInstance().isEnabled("4")) {
            ShumeiHelper.init(mContext, appKey);
        }
    }

}
