/*
 * Creates the FBReader books database and publishes it through the static
 * MainApplication.FBReaderDataProvider field.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.SyncStartupTask;
import com.dalsavel.reader.app.MainApplication;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;

public class FbReaderDatabaseInitTask extends SyncStartupTask {

    @Override
    public void run() {
        MainApplication.FBReaderDataProvider = new SQLiteBooksDatabase(mContext);
    }
}
