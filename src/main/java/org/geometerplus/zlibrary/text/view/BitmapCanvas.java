/*
 * A canvas that draws into a BitmapHolder's bitmap and keeps the holder, so drawing code can reach
 * it through the canvas.
 */
package org.geometerplus.zlibrary.text.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsavel.reader.readerad.viewholder.BitmapHolder;

public class BitmapCanvas extends Canvas {
    private BitmapHolder asyncBitmap;

    public BitmapCanvas(@NonNull BitmapHolder bitmap) {
        super(bitmap.getBitmap());
        this.asyncBitmap = bitmap;
    }

    @Override
    public void setBitmap(@Nullable Bitmap bitmap) {
        // Keeps the holder pointing at the same bitmap as the canvas.
        super.setBitmap(bitmap);
        asyncBitmap.setBitmap(bitmap);
    }

    public BitmapHolder getAsyncBitmap() {
        return asyncBitmap;
    }

}
