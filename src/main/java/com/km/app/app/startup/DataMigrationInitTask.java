/*
 * Performs one-time upgrade work at startup by comparing the stored app version with 10000; it
 * runs on the main thread after MmkvInitTask and only when SDK switch "3" is enabled. The version
 * and first-guide flag are read from the default prefs, or from a second named prefs file when the
 * default has no version. A fresh install only stamps 10000. Any other version below or above
 * 10000 sets upgrade flags, schedules disk cleanup on a pool thread and may reset the X5 SDK.
 */
package com.km.app.app.startup;

import android.os.Build;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.format.StringUtils;
import com.km.common.download.path.DownloadPathUtils;
import com.km.c.permission.PermissionUtils;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.performance.annotations.DebugLog;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.util.file.FileSizeUtil;
import com.km.util.hash.KeyHasher;
import com.km.util.device.DeviceUtils;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 版本升级时的数据迁移
 */
public class DataMigrationInitTask extends SyncStartupTask {

    /**
     * Application used to open the fallback prefs file and the cache directory.
     */
    MainApplication application;

    /**
     * Default prefs, assigned at the start of run and used for every version read and write.
     */
    private Preferences settings;

    public DataMigrationInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        // Makes the scheduler run MmkvInitTask before this task.
        List<Class<? extends SyncStartupTask>> clses = new ArrayList<>();
        clses.add(MmkvInitTask.class);
        return clses;
    }

    @Override
    public boolean runOnMainThread() {
        // Forces main-thread execution, so the synchronous part of run blocks startup until it
        // finishes.
        return true;
    }

    @DebugLog
    @Override
    public void run() {
        if(SdkSwitchManager.getInstance().isEnabled("3")){
            // Any exception is swallowed. Writes made before the failure stay, and later steps are
            // skipped.
            try {
                settings = PrefsCacheManager.getInstance().getDefaultPrefs();
                // A stored value of 0 means no version has been recorded in the default prefs.
                int versionCode = settings.getInt("KEY_APP_VERSION", 0);
                boolean firstRunGuide = settings.getBoolean(
                        "is_first_guide_km", true);
                // Both the version and the guide flag are replaced with the fallback file's
                // values, even when that file also holds 0.
                if (versionCode == 0) {
                    Preferences preferences = SharedPrefsManager.getInstance()
                            .getPrefs(application, "com.qimao.readerfast");
                    versionCode = preferences.getInt(
                            "KEY_APP_VERSION", 0);
                    firstRunGuide = preferences.getBoolean(
                            "is_first_guide_km", true);
                }
                // Examples: 0 with the guide flag true is a fresh install and only gets stamped. 0
                // with the flag false, or 40500, goes to the upgrade branch. 10000 does nothing.
                if (versionCode == 0 &&
                        firstRunGuide) {
                    settings.putInt(
                            "KEY_APP_VERSION", 10000);
                } else if (versionCode != 10000) {
                    // The version is stamped first, so the upgrade branch is not entered again on
                    // the next launch, even if a later step throws.
                    settings.putInt("KEY_APP_VERSION", 10000);
                    SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config")
                            .putBoolean("KEY_UPDATE_USER_SD_CARD", true);
                    settings.putBoolean("KEY_UPDATE_USER_SHUMENG", true);
                    // Covers every stored version up to 40500, including 0 when the guide flag was
                    // false.
                    if (versionCode <= 40500) {
                        settings.putInt("KEY_UPDATE_USER_READER_COIN", 1);
                    }
                    // Stores true when notifications are currently disabled for the app.
                    settings.putBoolean("KEY_UPDATE_NO_NOTIFY_PERMISSION", !PermissionUtils.isNotificationEnabled(mContext));

                    settings.putBoolean("KEY_UPDATE_USER", true);
                    // File deletion is handed to the thread pool, so run returns before this
                    // cleanup finishes.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //清理WebKit数据
                                if (mContext.getFilesDir() != null && mContext.getFilesDir().getParentFile() != null) {
                                    // Both directories sit beside the files directory in the app's
                                    // data folder and are deleted recursively if present.
                                    String webviewDirPath = mContext.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "app_webview";
                                    String packageWebviewDirPath = mContext.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "app_webview_com.dalsavel.reader";
                                    File webviewDir = new File(webviewDirPath);
                                    File packageWebviewDir = new File(packageWebviewDirPath);

                                    if (webviewDir.exists()) {
                                        CommonMethod.deleteRecursively(webviewDir);
                                    }
                                    if (packageWebviewDir.exists()) {
                                        CommonMethod.deleteRecursively(packageWebviewDir);
                                    }
                                }

                                //清理开屏广告占用空间
                                String imageFile = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_SPLASH_AD_IMAGE", "");
                                if (!StringUtils.isEmpty(imageFile)) {
                                    // The cached file name is the hash of the stored image string
                                    // plus that string's file suffix, placed under the download
                                    // cache directory.
                                    String splashImageName = KeyHasher.hash(imageFile) + "." + FileSizeUtil.getFileSuffix(imageFile);
                                    File glideCache = new File(DownloadPathUtils.getCacheDir(application) + splashImageName);
                                    if (glideCache.exists()) {
                                        glideCache.delete();
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // These two calls sit outside the inner try, so they still run when
                            // the file cleanup throws.
                            AdManager.getInstance().clearAdResponse();
                            DiskCacheManager.getInstance().getDiskCache().remove("FBREADER_READ_AD_CONFIG");
                        }
                    });

                    // Only on one manufacturer's devices (matched case-insensitively) running
                    // below Android O.
                    if ("motorola".equalsIgnoreCase(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // 重置X5初始化
                        QbSdk.reset(mContext, true);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
