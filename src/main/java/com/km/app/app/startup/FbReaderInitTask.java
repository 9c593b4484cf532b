/*
 * Prepares the FBReader engine: it creates its config shadow, image manager and Android library
 * objects, then publishes a new books database on MainApplication.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;

import org.geometerplus.android.fbreader.config.ConfigShadow;
import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public class FbReaderInitTask extends StartupTask {

    MainApplication application;

    public FbReaderInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    @DebugLog
    public void run() {
        new ConfigShadow(application.getApplicationContext());
        new ZLAndroidImageManager();
        new ZLAndroidLibrary(application);
        // FbReaderDatabaseInitTask assigns the same static field, so when both run, the instance
        // created last is the one kept.
        MainApplication.FBReaderDataProvider = new SQLiteBooksDatabase(mContext);
    }
}
