/*
 * Initializes Umeng and the social platform keys. In the main process this happens only when
 * privacy tips are accepted and SDK switch "1" is enabled. In other processes it happens
 * unconditionally. In both cases initOptional runs only when switch "6" is enabled, and it is
 * currently empty. The task runs after MmkvInitTask.
 */
package com.km.app.app.startup;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 友盟相关任务
 */
public class UmengInitTask extends StartupTask {

    @Override
    public boolean onlyInMainProcess() {
        // False lets this task also run outside the main process, which the branch in run relies
        // on.
        return false;
    }

    @DebugLog
    @Override
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        List<Class<? extends SyncStartupTask>> clses = new ArrayList<>();
        // Lists MmkvInitTask so the scheduler runs it before this task.
        clses.add(MmkvInitTask.class);
        return clses;
    }

    @Override
    public void run() {
        // The privacy and switch "1" checks apply only in the main process; the else branch skips
        // them.
        if(mIsMainProcess){
            if(CommonMethod.isPrivacyTipsAccepted()&& SdkSwitchManager.getInstance().isEnabled("1")){
                initUmeng();
                if(SdkSwitchManager.getInstance().isEnabled("6")){
                    initOptional();
                }
            }
        }else{
            initUmeng();
            if(SdkSwitchManager.getInstance().isEnabled("6")){
                initOptional();
            }
        }
    }

    private void initUmeng() {
        // Passes the application context, the key, the channel from MainApplication, device type 1
        // and a push secret to UMConfigure.init.
        UMConfigure.init(MainApplication.getContext(),
                "YOUR_UMENG_APP_KEY", MainApplication.UMENG_CHANNEL,
                1,
                "YOUR_UMENG_MESSAGE_SECRET");

        // Registers app keys for two social share platforms.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Reached only when switch "6" is enabled; it currently does nothing.
     */
    private void initOptional(){
    }
}
