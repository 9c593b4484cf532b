package com.dalsavel.reader.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap file helpers.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to file as a JPEG (PNG when the name ends with .png) of the given quality,
     * creating the folder. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, String fileName, int quality) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = fileName != null && fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            Logger.log(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
