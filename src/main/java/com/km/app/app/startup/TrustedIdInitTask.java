/*
 * Once privacy tips are accepted and SDK switch "5" is enabled, it initializes ShumeiIdHelper with
 * the constructor's user ID. It then registers a callback that hands Statistics a "trusted_id"
 * value on each send.
 */
package com.km.app.app.startup;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.c.shumei.ShumeiIdHelper;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.util.CommonMethod;
import com.statistic2345.common.IExternalStatistics;
import com.statistic2345.log.Statistics;

import java.util.HashMap;
import java.util.Map;

public class TrustedIdInitTask extends StartupTask {

    /**
     * User ID passed to ShumeiIdHelper.init.
     */
    String userId;

    public TrustedIdInitTask(String userId) {
        this.userId = userId;
    }

    @Override
    @DebugLog
    public void run() {
        if(CommonMethod.isPrivacyTipsAccepted()&&SdkSwitchManager.getInstance().isEnabled("5")){
            ShumeiIdHelper.init(mContext, userId);
            // The callback is registered right after ShumeiIdHelper.init, so every request it
            // serves comes after initialization.
            Statistics.setLocalIdExternalStatistics(new IExternalStatistics() {
                @Override
                public Map<String, Object> obtianSendValue() {
                    // Holds the single "trusted_id" entry; ShumeiIdHelper.getId is read at send
                    // time, not at registration.
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("trusted_id", ShumeiIdHelper.getId());
                    return map;
                }

                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFailed() {

                }
            });
        }
    }
}
