/*
 * Makes sure the image storage directory exists and contains a ".nomedia" file. It overrides
 * runOnMainThread to run off the main thread. Any failure is logged, not thrown.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;

public class StorageDirInitTask extends StartupTask {

    @Override
    public boolean runOnMainThread() {
        // Returns false, so this file I/O is not placed on the main thread.
        return false;
    }

    @Override
    public void run() {
        try {
            File imageFile = new File(AppConstants.StoragePaths.IMAGE_DIR);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            // The path is IMAGE_DIR joined directly with ".nomedia", with no separator added here.
            File noMediaFile = new File(AppConstants.StoragePaths.IMAGE_DIR + ".nomedia");
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (Exception e) {
            // mkdirs and createNewFile return values are not checked; only thrown exceptions reach
            // this log.
            Logger.log(e);
        }
    }
}
