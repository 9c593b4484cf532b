/*
 * Draws a bitmap scaled into a box centred in the layer's rectangle. The box starts as the whole
 * rectangle, and setImageSize can shrink it.
 */
package com.dalsavel.reader.reader.layout.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.dalsavel.reader.reader.layout.ClickableLayer;

/**
 * A bitmap drawn at a given size, centred in the rectangle.
 */
public class ImageLayer extends ClickableLayer {
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;

    public ImageLayer(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        imageWidth = right - left;
        imageHeight = bottom - top;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Each side is capped at the rectangle's own side, separately: a 400 by 300 rectangle and a
     * 200 by 500 request give 200 by 300, placed at x offset 100 and y offset 0.
     */
    public void setImageSize(int width, int height) {
        imageWidth = Math.min(width, right - left);
        imageHeight = Math.min(height, bottom - top);
    }

    public RectF getImageRect() {
        float x = left + (right - left - imageWidth) / 2f;
        float y = top + (bottom - top - imageHeight) / 2f;
        return new RectF(x, y, x + imageWidth, y + imageHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getImageRect(), null);
        }
    }
}
