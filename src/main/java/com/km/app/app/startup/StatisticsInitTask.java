/*
 * Initializes two statistics SDKs with the channel given to the constructor. Statistics gets its
 * base URL, intervals and channel. MartialAgent gets a config, plus a callback that supplies
 * identity values and the upload domain and forwards SDK errors to Bugly. Both init calls run in
 * sequence on the thread the task runs on.
 */
package com.km.app.app.startup;

import android.os.Build;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.c.shumei.ShumeiIdHelper;
import com.km.performance.annotations.DebugLog;
import com.km.repository.net.config.BaseUrlProvider;
import com.km.repository.net.config.DomainConfig;
import com.lorvelix.MartialAgent;
import com.lorvelix.config.IExternalStatistics;
import com.lorvelix.config.MartialConfig;
import com.dalsavel.reader.user.model.UserModel;
import com.statistic2345.log.Statistics;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class StatisticsInitTask extends StartupTask {

    private String channel;

    public StatisticsInitTask(String channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // Statistics is initialized before MartialAgent; no value passes between the two calls.
        initStatistics();
        initMartial();
    }

    @DebugLog
    private void initStatistics() {
        Statistics.init(mContext, BaseUrlProvider.getProvider());
        Statistics.setDebug(false);
        // The start and activate intervals are set to 60 and 120; the SDK defines their units.
        Statistics.setAppStartInterval(mContext, 60);
        Statistics.setAppActivateInterval(mContext, 120);
        Statistics.setUmengChannel(mContext, channel);
    }

    @DebugLog
    private void initMartial() {
        MartialConfig martialConfig = new MartialConfig.Builder()
                .setDebugModel(false)
                .setOaidMinSdk(Build.VERSION_CODES.Q)
                .setUmengChannel(channel)
                .build();
        MartialAgent.init(mContext, martialConfig);
        MartialAgent.setIdentityExternalCallBack(new IExternalStatistics() {
            @Override
            public Map<String, String> obtainIdentityValue() {
                // Built on each call, so the values reflect the Shumei ID and account ID at that
                // moment; either may be whatever those helpers return, including null.
                HashMap<String, String> map = new HashMap<>();
                map.put("trustedid", ShumeiIdHelper.getId());
                map.put("accountid", UserModel.getUserAccountID());
                return map;
            }

            @Override
            public String obtainUploadDomain() {
                // Returns the domain configured under the "newwlbang" key.
                return DomainConfig.getDomain("newwlbang");
            }

            @Override
            public void sendErrorMessage(Throwable t) {
                reportError(t);
            }
        });
    }

    /**
     * Posts the throwable to Bugly as a caught exception on RxJava's io scheduler, so the caller
     * is not blocked. The observer's empty onError absorbs any failure of the post, so it does not
     * reach the global Rx error handler.
     */
    private static void reportError(final Throwable throwable) {
        io.reactivex.Completable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        CrashReport.postCatchedException(throwable, null);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
