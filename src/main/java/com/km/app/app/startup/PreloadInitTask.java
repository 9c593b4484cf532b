package com.km.app.app.startup;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.webview.WebViewUtils;
import com.dalsavel.reader.util.CommonMethod;

public class PreloadInitTask extends StartupTask {

    @Override
    public void run() {
        // Calls WebViewUtils.releaseWebEnvironment only after privacy tips are accepted and SDK
        // switch "13" is enabled.
        if(CommonMethod.isPrivacyTipsAccepted()&& SdkSwitchManager.getInstance().isEnabled("13")){
            WebViewUtils.releaseWebEnvironment(mContext);
        }
    }
}
