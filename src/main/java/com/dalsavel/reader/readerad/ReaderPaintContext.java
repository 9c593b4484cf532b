/*
 * Tints the battery icon and the bottom status text with colors chosen by the background mode that
 * AppNightModeObservable reports. Each draw looks up the mode again, so a theme change shows on
 * the next draw. Modes 1 to 6 map to per-theme colors, and both lookups default to the day
 * battery-filter color.
 */
package com.dalsavel.reader.readerad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.ColorRes;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * ZLAndroidPaintContext的子类，按阅读背景模式调整电量图标和底部文字的颜色
 */
public class ReaderPaintContext extends ZLAndroidPaintContext {
    /**
     * One Paint is reused for every battery draw, and its color filter is replaced on each call.
     */
    Paint paint = new Paint();

    public interface ThemeKeys {
        String DAY = "default";
        String EYE = "default";
        String FRESH = "default";
        String NIGHT = "default";
        String YELLOWISH = "default";
        String BROWN = "default";
        String DARK = "default";
    }

    public ReaderPaintContext(SystemInfo info, Canvas canvas, Geometry geometry, int leftMargin) {
        super(info, canvas, geometry, leftMargin);
    }

    @Override
    protected void drawBattery(Canvas canvas, Bitmap batteryBitmap, int width, int height) {
        int outColor = MainApplication.getContext().getResources().getColor(getBatteryFilterColorRes());
        // SRC_ATOP keeps the bitmap's alpha and paints outColor over its opaque pixels, so the
        // icon keeps its shape but takes the theme color.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(outColor, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(porterDuffColorFilter);
        PageBitmapCache.drawBitmap(canvas, batteryBitmap, width, height, paint);
    }

    @Override
    public Paint getBottomPaint() {
        // The color is set on the paint that the superclass returns, so it stays on that object
        // after this call.
        Paint mBottomPaint = super.getBottomPaint();
        mBottomPaint.setColor(MainApplication.getContext().getResources().getColor(getBottomTextColorRes()));
        return mBottomPaint;
    }

    @ColorRes
    int getBottomTextColorRes() {
        // Modes outside 1 to 6, such as 0, keep the starting value: the day battery-filter color.
        int mode = AppNightModeObservable.getInstance().getBgMode(), r = R.color.reader_battery_filter_day;
        switch (mode) {
            case 1:
                r = R.color.reader_bottom_text_eye;
                break;
            case 3:
                r = R.color.reader_bottom_text_night;
                break;
            case 2:
                r = R.color.reader_bottom_text_fresh;
                break;
            case 4:
                r = R.color.reader_bottom_text_yellowish;
                break;
            case 5:
                r = R.color.reader_bottom_text_brown;
                break;
            case 6:
                r = R.color.reader_bottom_text_dark;
                break;
        }
        return r;
    }

    @ColorRes
    int getBatteryFilterColorRes() {
        // Same mode mapping as the bottom text, e.g. mode 4 yields the yellowish filter, and any
        // other mode keeps the day color.
        int mode = AppNightModeObservable.getInstance().getBgMode(), r = R.color.reader_battery_filter_day;
        switch (mode) {
            case 1:
                r = R.color.reader_battery_filter_eye;
                break;
            case 3:
                r = R.color.reader_battery_filter_night;
                break;
            case 2:
                r = R.color.reader_battery_filter_fresh;
                break;
            case 4:
                r = R.color.reader_battery_filter_yellowish;
                break;
            case 5:
                r = R.color.reader_battery_filter_brown;
                break;
            case 6:
                r = R.color.reader_battery_filter_dark;
                break;
        }
        return r;
    }
}
