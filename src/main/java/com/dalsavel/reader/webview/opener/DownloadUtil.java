/*
 * Downloads and installs APKs from a URL into AppConstants.StoragePaths.APKS_DIR. An APK that
 * already exists is installed directly. Otherwise the shared DownloadManager fetches it with
 * auto-install on, optionally showing a start toast and an error toast. The two shorter overloads
 * fill in the toast flags and delegate to the six-argument method.
 */
package com.dalsavel.reader.webview.opener;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.km.format.StringUtils;
import com.km.format.TextHelper;
import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.download.task.DownloadTask;
import com.km.c.permission.ApkInstallUtil;
import com.km.util.hash.KeyHasher;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {

    public static void downloadApk(Context context, String appName, String apkUrl, boolean isAdDownload) {
        // The ad overload turns off both the name toast and the error-listener toasts.
        downloadApk(context, appName, apkUrl, isAdDownload, false, false);
    }

    public static void downloadApk(Context context, String appName, String apkUrl, boolean showToastName, boolean showErrorToast) {
        // This overload is never an ad download, so the name toast can show when requested.
        downloadApk(context, appName, apkUrl, false, showToastName, showErrorToast);
    }

    public static void downloadApk(Context context, String appName, String apkUrl, boolean isAdDownload, boolean showToastName, boolean showErrorToast) {

        // A missing context or URL only produces a toast; nothing is created on disk.
        if (context == null || StringUtils.isEmpty(apkUrl)) {
            ToastUtil.showToast(R.string.net_work_param_error, Gravity.BOTTOM);
            return;
        }
        File dir = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apkDir = new File(AppConstants.StoragePaths.APKS_DIR);
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        if (TextUtils.isEmpty(appName)) {
            // With no app name the file is named after the hash of the URL, so repeated calls for
            // one URL reuse the same file.
            appName = KeyHasher.hash(apkUrl);
        }
        String fileName = appName;
        String file = AppConstants.StoragePaths.APKS_DIR + "/" + fileName + ".apk";
        File f = new File(file);
        // If the name would place the file outside APKS_DIR itself, the hashed URL is used
        // instead. For example, appName "x/y" gives APKS_DIR/x/y.apk, whose parent is APKS_DIR/x,
        // so the hash is used.
        if (!isDirectChild(apkDir, f)) {
            fileName = KeyHasher.hash(apkUrl);
            file = AppConstants.StoragePaths.APKS_DIR + "/" + fileName + ".apk";
            f = new File(file);
        }
        // An existing file is assumed complete and installed. If installing throws, the file is
        // deleted so the next call downloads it again.
        if (f.exists()) {
            try {
                ApkInstallUtil.installApk(context, file);
            } catch (Exception e) {
                f.delete();
                ToastUtil.showErrorToast(R.string.mine_discover_download_fail_tips, Gravity.BOTTOM);
            }
        } else {
            DownloadManager downloadManager = DownloadHelper.getDownloadManager(context);
            downloadManager.setAutoInstall(true);

            // The ad toast takes precedence. The name toast needs showToastName and a non-empty
            // name, which the hash fallback always provides.
            if (isAdDownload) {
                ToastUtil.showToast(R.string.common_ad_download, Gravity.BOTTOM);
            } else if (showToastName && TextHelper.hasText(appName)) {
                String toastTemp = context.getString(R.string.common_ad_download_filename);
                ToastUtil.showToast(String.format(toastTemp, appName), Gravity.BOTTOM);
            }
            if (showErrorToast) {
                // The listener is keyed by the URL and only taskError does anything; every other
                // download event is ignored.
                downloadManager.registerListener(apkUrl, new DownloadListener2() {
                    @Override
                    public void pending(DownloadTask downloadTask) {

                    }

                    @Override
                    public void taskStart(DownloadTask downloadTask) {

                    }

                    @Override
                    public void progress(DownloadTask downloadTask) {

                    }

                    @Override
                    public void taskEnd(DownloadTask downloadTask) {

                    }

                    @Override
                    public void taskError(DownloadTask downloadTask) {
                        ToastUtil.showErrorToast(R.string.mine_discover_download_fail_tips, Gravity.BOTTOM);
                    }

                    @Override
                    public void pause(DownloadTask downloadTask) {

                    }

                    @Override
                    public void warn(DownloadTask downloadTask) {

                    }
                });
            }
            // Downloads into APKS_DIR under the same name checked above, so a finished download is
            // found by the exists() test next time.
            downloadManager.download(apkUrl, fileName + ".apk", AppConstants.StoragePaths.APKS_DIR);
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
     * the parent is checked; any IOException counts as not a direct child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }


}
