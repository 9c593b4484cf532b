package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.common.download.DownloadHelper;
import com.km.common.download.manager.DownloadManager;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.download.UrlSigner;
import com.dalsavel.reader.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class StorageInitTask extends StartupTask {

    MainApplication application;

    public StorageInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    /**
     * Listing DataMigrationInitTask makes the migration finish before this task runs.
     */
    @DebugLog
    @Override
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        List<Class<? extends SyncStartupTask>> clses = new ArrayList<>();
        clses.add(DataMigrationInitTask.class);
        return clses;
    }

    @Override
    public void run() {
        DownloadManager downloadManager = DownloadHelper.getInstance(mContext);
        // Downloads go under StoragePaths.ROOT_DIR with the "/KmxsReader" subpath; the URL signer
        // is attached after init.
        downloadManager.init(application, StoragePaths.ROOT_DIR, "/KmxsReader");
        downloadManager.setUrlSigner(new UrlSigner());
    }
}
