/*
 * Downloads an APK that an intent asks for into the app's APK folder, and reports its progress
 * through notifications. onHandleIntent reads the URL from the intent's extras and skips it when a
 * file for that URL already exists. Otherwise it stores the extras in requests under the URL and
 * hands the URL to the shared DownloadManager, with this service as the listener. The listener
 * callbacks then look the extras up again by the task's URL to title and update one notification
 * per task, so the map entry has to exist before the download starts.
 */
package com.dalsavel.reader.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.km.format.StringUtils;
import com.km.format.download.DownloadHelper;
import com.km.format.download.task.DownloadTask;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.notification.NotificationHelper;
import com.km.format.notification.NotificationInfo;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：下载Apk服务
 */

public class DownLoadIntentService extends IntentService implements DownloadListener2 {

    /**
     * State of the intent being handled. onHandleIntent overwrites it for each intent; the download
     * callbacks read each download's own extras from requests, by its URL, and its path from the task.
     */
    private String downloadUrl;

    /**
     * Maps each requested URL to the extras of the intent that asked for it. Entries are only ever
     * added, so a URL requested again replaces its earlier extras.
     */
    private final Map<String, Bundle> requests = new ConcurrentHashMap<>();

    /**
     * Target path for the current intent: the APK folder plus cacheKey. Whether this file exists
     * decides whether a download starts.
     */
    private String filePath;

    private long startTime;

    private String cacheKey;

    private String downloadType;

    /**
     * Fetched again from DownloadHelper on every startDownload call.
     */
    DownloadManager downloader;

    private long downloadId;

    private int downloadState = 0;
    private boolean running = false;

    /**
     * IntentService uses this name for its worker thread.
     */
    public DownLoadIntentService() {
        super("DownLoadIntentService");
    }

    public DownLoadIntentService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        running = true;
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Initialises the notification helper with the application context on every start, before
        // the intent is queued, so that the download callbacks below can show and update
        // notifications.
        NotificationHelper.getInstance().init(getApplicationContext());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Initialises the helper again when the app's task is removed, then lets IntentService
        // handle the removal as usual.
        NotificationHelper.getInstance().init(getApplicationContext());
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time. Any exception, including
        // one from an intent without extras, ends handling of this intent with no download and no
        // notification.
        try {
            Bundle bundle = intent.getExtras();
            downloadUrl = bundle.getString("download_url");
            downloadType = bundle.getString("download_type");
            if (!StringUtils.isEmpty(downloadUrl)) {
                // Both folders are created when absent, and mkdirs also creates any missing parent
                // folders.
                File folder = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File apkFolder = new File(AppConstants.StoragePaths.APKS_DIR);
                if (!apkFolder.exists()) {
                    apkFolder.mkdirs();
                }
                // The file name is derived from the URL. When a file with that name already exists
                // in the APK folder, no download starts and no notification appears.
                cacheKey = AdManager.getInstance().getImageFileName(downloadUrl);
                filePath = AppConstants.StoragePaths.APKS_DIR + "/" + cacheKey;
                File file = new File(filePath);
                if (!file.exists()) {
                    // Stored before startDownload so that the first callback for this URL already
                    // finds its extras.
                    requests.put(downloadUrl, bundle);
                    startDownload();
                }
            }
        } catch (Exception e) {
        }
    }

    private void startDownload() {
        downloader = DownloadHelper.getDownloadManager(getApplicationContext());
        // Turns off the manager's own notification, because the callbacks below post their own
        // through NotificationHelper.
        downloader.setShowNotification(false);
        // The listener is registered before the download is started, so that no callback for this
        // URL is missed.
        downloader.addListener(downloadUrl,this,true);
        downloader.download(downloadUrl,cacheKey,AppConstants.StoragePaths.APKS_DIR);
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public void pending(DownloadTask task) {
        // Only logged; no notification is shown while a task waits.
        Logger.log(task);
    }

    @Override
    public void taskStart(DownloadTask task) {
        Logger.log(task);
        String fileName = requestExtra(task, "download_filename");
        ToastUtil.show("开始下载 " + fileName);
        // The notification id is the task id plus 1500; for example, task 7 gives 1507. Because
        // every callback builds the same id, start, progress, end and error all act on one
        // notification.
        NotificationInfo notify = new NotificationInfo.Builder()
                .setId(task.getId()+1500)
                .setTicker(fileName + "开始下载")
                .setTitle("正在下载:" + fileName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setFileName(fileName)
                .build();
        NotificationHelper.getInstance().show(getApplicationContext(), notify);
    }

    @Override
    public void progress(DownloadTask task) {
        // Casting the bytes read to float makes the division fractional. For example, 2,500,000 of
        // 10,000,000 bytes gives 0.25, which is sent as progress 25.
        float progress=(float) task.getSoFarBytes()/task.getTotalBytes();
        Logger.log(task);
        String fileName = requestExtra(task, "download_filename");
        NotificationInfo notify = new NotificationInfo.Builder()
                .setId(task.getId()+1500)
                .setProgress((int) (progress * 100))
                .setStatus(0)
                .setTitle("正在下载:" + fileName)
                .setContent(task.getStatusText())
                .setFilePath(task.getFilePath())
                .setFileName(fileName)
                .build();
        NotificationHelper.getInstance().update(getApplicationContext(), notify);
    }

    @Override
    public void taskEnd(DownloadTask task) {
        String fileName = requestExtra(task, "download_filename");
        // On completion the progress is pinned to 100, and the notification carries the task's
        // file path together with the intent's download_callback extra.
        NotificationInfo notify = new NotificationInfo.Builder()
                .setId(task.getId()+1500)
                .setProgress(100)
                .setStatus(0)
                .setTitle(fileName + "下载完成")
                .setContent("点击安装")
                .setFilePath(task.getFilePath())
                .setCallback(requestExtra(task, "download_callback"))
                .setFileName(fileName)
                .build();
        NotificationHelper.getInstance().update(getApplicationContext(), notify);
    }

    @Override
    public void taskError(DownloadTask task) {
        Logger.log(task);
        String fileName = requestExtra(task, "download_filename");
        // Status 1 marks the error, compared with 0 in the other updates. Progress is reset to 0,
        // and the file path and callback are cleared.
        NotificationInfo notify = new NotificationInfo.Builder()
                .setId(task.getId()+1500)
                .setProgress(0)
                .setStatus(1)
                .setTitle("正在下载:" + fileName)
                .setContent("下载超时！")
                .setFilePath("")
                .setCallback("")
                .setFileName(fileName)
                .build();
        NotificationHelper.getInstance().update(getApplicationContext(), notify);
    }

    /**
     * The extra of the intent that asked for this task's download.
     */
    private String requestExtra(DownloadTask task, String key) {
        // Looks the extras up by the task's URL, so it depends on the task reporting the same URL
        // string that onHandleIntent used as the key.
        return requests.get(task.getUrl()).getString(key);
    }

    @Override
    public void pause(DownloadTask task) {
        // Pause and warn events are only logged and leave the notification as it is.
        Logger.log(task);
    }

    @Override
    public void warn(DownloadTask task) {
        Logger.log(task);
    }
}
