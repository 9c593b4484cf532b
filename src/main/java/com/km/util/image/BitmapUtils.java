/*
 * Resizes bitmaps and writes shrunken JPEG copies. compress decodes through decode twice: first
 * bounds only, to choose a power-of-two sample size, then the pixels. It then scales the result to
 * fit and writes it as a JPEG named from the hash of the source path.
 */
package com.km.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.km.util.hash.KeyHasher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Scaling and JPEG compression of bitmaps.
 */
public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        // A null source or a target size that is not positive returns the source unchanged.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static Bitmap getScaledBitmap(Context context, int resId, int width, int height) {
        return scaleBitmap(BitmapFactory.decodeResource(context.getResources(), resId), width, height);
    }

    /**
     * Writes the image, shrunk to fit maxWidth x maxHeight, as a JPEG into dir and returns the new
     * path; the source path when it cannot be read or written.
     */
    public static String compress(String path, String dir, int maxWidth, int maxHeight) {
        return compress(null, path, dir, maxWidth, maxHeight);
    }

    public static String compress(Context context, String path, String dir, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, path, options);
            int sample = 1;
            // Doubles the sample while halving once more would still meet a bound. For 4000x3000
            // with a 1080x1920 limit, 4000/2 = 2000 >= 1080, so the sample becomes 2; then 4000/4
            // = 1000 and 3000/4 = 750 are both under, so decoding gives about 2000x1500.
            while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(context, path, options);
            if (bitmap == null) {
                return path;
            }
            // The ratio is capped at 1, so images are never enlarged; for 2000x1500 it is
            // min(0.54, 1.28) = 0.54, giving 1080x810.
            float ratio = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
            if (ratio < 1f) {
                bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));
            }
            File folder = new File(dir);
            folder.mkdirs();
            // The file is named from the MD5 of the source path, so compressing the same path
            // again overwrites the earlier output.
            File out = new File(folder, KeyHasher.hash(path) + ".jpg");
            FileOutputStream output = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            } finally {
                output.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) throws Exception {
        // Each call opens a fresh stream because the bounds pass has already consumed the one it
        // read.
        if (context != null && path != null && path.startsWith("content://")) {
            InputStream input = context.getContentResolver().openInputStream(Uri.parse(path));
            try {
                return BitmapFactory.decodeStream(input, null, options);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
