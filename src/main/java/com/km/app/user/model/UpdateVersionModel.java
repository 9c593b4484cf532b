/*
 * Starts or confirms the download of a new app version. doVersionUpdate returns an Observable
 * that, once subscribed, emits true if the apk is already in APK_DIR, or starts a download and
 * emits false.
 */
package com.km.app.user.model;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadManager;
import com.km.core.crash.CodedException;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;

public class UpdateVersionModel extends BaseModel {


    private DownloadManager mDownloadManager;


    /**
     * 下载新版本 apk，已下载则直接返回 true
     *
     * @param fileName apk 文件名
     * @param apkUrl   下载地址
     * @return
     */
    public Observable<Boolean> doVersionUpdate(final String fileName, final String apkUrl) {

        // Fetched lazily on the first call, not on subscription, and reused by later calls.
        if (mDownloadManager == null) {
            mDownloadManager = DownloadHelper.getDownloadManager(mApplication);
        }


        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Without a network, the error carries id 0 and the net_error string, and e.onComplete()
                // is not reached on this path.
                if (!NetworkMonitor2.isNetworkAvailable()) {
                    e.onError(new CodedException() {
                        @Override
                        protected int exceptionId() {
                            return 0;
                        }

                        @Override
                        protected String exceptionMessage() {
                            return getString(R.string.net_error);
                        }
                    });
                } else {
                    String apkPath = AppConstants.StoragePaths.APK_DIR;
                    String apkAbsolutePath = apkPath + "/" + fileName;

                    File versionFile = new File(apkAbsolutePath);
                    // Any existing file at APK_DIR/fileName counts as downloaded; its size and
                    // content are not checked.
                    if (versionFile.exists()) {
                        //已经下载完毕
                        e.onNext(true);
                    } else {
                        //未下载完成就启动下载
                        mDownloadManager.setNotificationEnabled(true);
                        mDownloadManager.startDownload(apkUrl, fileName, apkPath);
                        // False means a download was only started; the Observable completes at
                        // once and does not wait for the download to finish.
                        e.onNext(false);

                    }
                    e.onComplete();
                }
            }

        });
    }
}
