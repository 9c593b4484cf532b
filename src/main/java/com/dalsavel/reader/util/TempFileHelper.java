package com.dalsavel.reader.util;

import java.io.File;

/**
 * Files for photos taken with the camera, in the app's image folder.
 */
public class TempFileHelper {

    public static File createPhotoFile() {
        File dir = new File(AppConstants.StoragePaths.IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
