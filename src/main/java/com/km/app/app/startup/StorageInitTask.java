/*
 * Configures the shared download manager with the storage root, the "/KmxsReader" subpath and a
 * URL signer. The task is ordered after DataMigrationInitTask.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadManager;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.download.UrlSigner;
import com.dalsavel.reader.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class StorageInitTask extends StartupTask {

    /**
     * Application passed to the download manager's init.
     */
    MainApplication application;

    public StorageInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @DebugLog
    @Override
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        // Lists DataMigrationInitTask so the scheduler runs it first.
        List<Class<? extends SyncStartupTask>> clses = new ArrayList<>();
        clses.add(DataMigrationInitTask.class);
        return clses;
    }

    @Override
    public void run() {
        // Obtains the DownloadHelper instance for mContext; init and setUrlSigner below both act
        // on that instance.
        DownloadManager downloadManager = DownloadHelper.getInstance(mContext);
        // Downloads go under AppConstants.StoragePaths.ROOT_DIR with the "/KmxsReader" subpath; the URL signer
        // is attached after init.
        downloadManager.init(application, AppConstants.StoragePaths.ROOT_DIR, "/KmxsReader");
        downloadManager.setUrlSigner(new UrlSigner());
    }
}
