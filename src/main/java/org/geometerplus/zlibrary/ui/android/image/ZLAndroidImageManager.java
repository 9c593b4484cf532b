/*
 * Publishes the most recently constructed manager through a static accessor, which is null before
 * any construction, and decodes image files from a path using BitmapFactory.
 */
package org.geometerplus.zlibrary.ui.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images for the reader.
 */
public final class ZLAndroidImageManager {
    private static ZLAndroidImageManager ourInstance;

    public ZLAndroidImageManager() {
        ourInstance = this;
    }

    public static ZLAndroidImageManager Instance() {
        return ourInstance;
    }

    public Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
