/*
 * Draws text, header and footer strings, backgrounds and battery bitmaps onto a single Android
 * canvas, and measures text with the inherited paints. Text size and typeface changes go to the
 * body and title paints together. Sizes come from the Geometry's area, with the scrollbar width
 * taken off the width. Drawing calls are skipped when the canvas is null, so a context without a
 * canvas can still measure text.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

import java.io.InputStream;

/**
 * Paint context drawing onto an Android canvas of the given geometry.
 */
public class ZLAndroidPaintContext extends ZLPaintContext {
    public static final ZLBooleanOption AntiAliasOption = new ZLBooleanOption("Fonts", "AntiAlias", true);

    private final SystemInfo mySystemInfo;
    private final Canvas myCanvas;
    private final Geometry myGeometry;
    private final int myScrollbarWidth;

    public ZLAndroidPaintContext(SystemInfo systemInfo, Canvas canvas, Geometry geometry, int scrollbarWidth) {
        // Uses the system display density, not one taken from an activity's resources.
        super(Resources.getSystem().getDisplayMetrics().density);
        mySystemInfo = systemInfo;
        myCanvas = canvas;
        myGeometry = geometry;
        myScrollbarWidth = scrollbarWidth;
        // The anti-alias option is read once here, so changing it affects only contexts built
        // afterwards.
        myTextPaint.setAntiAlias(AntiAliasOption.getValue());
    }

    public SystemInfo getSystemInfo() {
        return mySystemInfo;
    }

    public Canvas getMyCanvas() {
        return myCanvas;
    }

    public Paint getMyTextPaint() {
        return myTextPaint;
    }

    public int getWidth() {
        // An area 1080 wide with a 20-pixel scrollbar gives 1060. With no geometry, the result is
        // 0.
        return myGeometry != null ? myGeometry.AreaSize.Width - myScrollbarWidth : 0;
    }

    public int getHeight() {
        return myGeometry != null ? myGeometry.AreaSize.Height : 0;
    }

    public void setTextColor(ZLColor color) {
        if (color != null) {
            setPaintColor(ZLAndroidColorUtil.rgb(color));
        }
    }

    public void setTextSize(float size) {
        myTextPaint.setTextSize(size);
        // Titles are drawn 30% larger than body text: size 40 gives 52.
        myTitlePaint.setTextSize(size * 1.3f);
    }

    public void setTypeface(Typeface typeface) {
        myTextPaint.setTypeface(typeface);
        myTitlePaint.setTypeface(typeface);
    }

    public int getStringHeight() {
        Paint.FontMetricsInt metrics = myTextPaint.getFontMetricsInt();
        // Ascent is negative, so the difference is the full line height. An ascent of -38 and a
        // descent of 10 give 48.
        return metrics.descent - metrics.ascent;
    }

    public int getStringWidth(char[] data, int offset, int length) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12.5 becomes 13 and 12.4
        // becomes 12.
        return (int) (myTextPaint.measureText(data, offset, length) + 0.5f);
    }

    public void clear(ZLColor color) {
        if (myCanvas != null) {
            myCanvas.drawColor(ZLAndroidColorUtil.rgb(color));
        }
    }

    public void clear(Bitmap wallpaper) {
        // Recycled bitmaps are skipped because Android throws when drawing them.
        if (myCanvas != null && wallpaper != null && !wallpaper.isRecycled()) {
            // The null source rectangle takes the whole bitmap and stretches it over the full
            // canvas.
            myCanvas.drawBitmap(wallpaper, null, new Rect(0, 0, myCanvas.getWidth(), myCanvas.getHeight()), null);
        }
    }

    public void drawString(int x, int y, char[] data, int offset, int length, Paint paint) {
        if (myCanvas != null) {
            myCanvas.drawText(data, offset, length, x, y, paint);
        }
    }

    public void drawText(Canvas canvas, String text, int x, int y, Paint paint) {
        if (canvas != null && text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    public void drawHeadString(int x, int y, String text) {
        drawText(myCanvas, text, x, y, getHeadPaint());
    }

    public void drawTitleString(int x, int y, String text) {
        drawText(myCanvas, text, x, y, myTitlePaint);
    }

    public void drawBottomText(int x, int y, String text) {
        drawText(myCanvas, text, x, y, getBottomPaint());
    }

    public void drawBatteryBitmap(Bitmap battery, int x, int y) {
        drawBatteryBitmap(myCanvas, battery, x, y);
    }

    public void drawBatteryBitmap(Canvas canvas, Bitmap battery, int x, int y) {
        // The null and recycled checks happen here, so an override of drawBattery only receives
        // drawable input.
        if (canvas != null && battery != null && !battery.isRecycled()) {
            drawBattery(canvas, battery, x, y);
        }
    }

    protected void drawBattery(Canvas canvas, Bitmap battery, int x, int y) {
        canvas.drawBitmap(battery, x, y, null);
    }

    public Bitmap getBitmap(InputStream stream) {
        // Returns null when the stream cannot be decoded. The stream is not closed here.
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * Screen and text area sizes with the area's offset.
     */
    public static final class Geometry {
        public final Size ScreenSize;
        public final Size AreaSize;
        /**
         * The text area's offset inside the screen.
         */
        public final int LeftMargin;
        public final int TopMargin;

        public Geometry(int screenWidth, int screenHeight, int width, int height, int leftMargin, int topMargin) {
            ScreenSize = new Size(screenWidth, screenHeight);
            AreaSize = new Size(width, height);
            LeftMargin = leftMargin;
            TopMargin = topMargin;
        }
    }

    public static final class Size {
        public final int Width;
        public final int Height;

        public Size(int width, int height) {
            Width = width;
            Height = height;
        }
    }
}
