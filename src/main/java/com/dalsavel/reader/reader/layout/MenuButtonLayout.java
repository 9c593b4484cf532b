/*
 * Draws a rounded menu button on the reader page and opens the reader's menu popup when it is
 * tapped. layout must run before draw and handleTouch, because it creates the bounds both of them
 * read; it also works out the corner radius and text baseline and passes the bounds to
 * ReaderSpeechController. setMenuData supplies the colors and icon, and draw does nothing until it
 * has been called. The continuous-read state of ReaderSpeechController widens the button and
 * changes its label.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.km.core.log.Logger;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.loader.ReaderMenuStyle;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderLayout;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public class MenuButtonLayout {

    /**
     * Sizes are converted from dp to pixels once, when the class is first loaded;
     * MENU_WIDTH_SPEECH replaces MENU_WIDTH while continuous-read mode is on.
     */
    static final int MENU_WIDTH = DensityUtil.dp2px(MainApplication.getContext(), 52);
    static final int MENU_HEIGHT = DensityUtil.dp2px(MainApplication.getContext(), 20);
    public static int MENU_WIDTH_SPEECH = DensityUtil.dp2px(MainApplication.getContext(), 74);

    FBReader reader;
    int paddingStart = DensityUtil.dp2px(MainApplication.getContext(), 9);
    int iconGap = DensityUtil.dp2px(MainApplication.getContext(), 5);

    Paint borderPaint;
    Paint fillPaint;
    Paint textPaint;
    Paint iconPaint;

    ReaderMenuStyle.MenuColors menuData;

    RectF bounds;
    float radius;
    float textBaseline;

    public MenuButtonLayout(FBReader reader) {
        this.reader = reader;
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(MainApplication.getContext(), 1));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(DensityUtil.dp2px(MainApplication.getContext(), 11));

        iconPaint = new Paint();
    }

    /**
     * The button is the base width and height plus the screenWidth and screenHeight arguments, so
     * passing 0 for both gives exactly the base size; left and top fix its top-left corner.
     */
    public void layout(int left, int top, int screenWidth, int screenHeight) {
        if(ReaderSpeechController.getInstance().isContinuousRead()) {//连续朗读模式下
            bounds = new RectF(left, top, left + MENU_WIDTH_SPEECH + screenWidth, top + MENU_HEIGHT + screenHeight);
        }else{
            bounds = new RectF(left, top, left + MENU_WIDTH + screenWidth, top + MENU_HEIGHT + screenHeight);
        }
        radius = bounds.width() / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the middle of the text's ascent-to-descent span on the vertical center, e.g. ascent
        // -10 and descent 3 give center + 6.5 - 3, a baseline 3.5px below center, so the text
        // spans center - 6.5 to center + 6.5.
        textBaseline = bounds.centerY() + (fm.descent - fm.ascent) / 2 - fm.descent;
        // Runs on every layout, so the speech controller receives the bounds just computed.
        ReaderSpeechController.getInstance().setHighlightRect(bounds);//保存小按钮位置到朗读控制类
    }

    public void setMenuData(ReaderMenuStyle.MenuColors menuData) {
        this.menuData = menuData;
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until setMenuData has supplied colors and the icon; the bounds from
        // layout must also already exist.
        if (menuData != null) {
            canvas.save();
            canvas.translate(0, 0);

            borderPaint.setColor(menuData.strokeColor);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);

            int filterColor = menuData.filterColor;
            // SRC_ATOP tints only the icon's opaque pixels with filterColor and leaves transparent
            // pixels clear.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
            iconPaint.setColorFilter(filter);

            // The icon sits paddingStart in from the left edge and is centered vertically, e.g. a
            // 20px-high icon in a 60px-high button starts 20px below the top.
            canvas.drawBitmap(menuData.iconBitmap,
                    bounds.left + paddingStart,
                    bounds.top + (bounds.height() - menuData.iconBitmap.getHeight()) / 2, iconPaint);

            textPaint.setColor(menuData.textColor);
            // The mode is checked again here, while the width was fixed at the last layout call,
            // so layout has to run again after the mode changes for the width and label to match.
            if(ReaderSpeechController.getInstance().isContinuousRead()) {//连续朗读模式下
                // The label starts just after the icon, separated from it by iconGap.
                canvas.drawText("听书设置",
                        bounds.left + paddingStart + menuData.iconBitmap.getWidth() + iconGap,
                        textBaseline,
                        textPaint);
            }else{
                canvas.drawText("菜单",
                        bounds.left + paddingStart + menuData.iconBitmap.getWidth() + iconGap,
                        textBaseline,
                        textPaint);
            }

            canvas.restore();
        }
    }

    /**
     * Returns true only when the point lies inside the button, and then shows the menu popup;
     * while the current page is not reader content, no touch is claimed.
     */
    public boolean handleTouch(float x, float y) {
        boolean intercept = false;
        ZLViewWidget viewWidget = reader.getViewWidget();
        if (viewWidget != null) {
            // The view widget is cast to ReaderLayout, so any other ZLViewWidget throws
            // ClassCastException here.
            if (!((ReaderLayout) viewWidget).getViewType(ReaderAdViewManager.PageDirection.PAGE_CURRENT).isReaderContent) {
                return intercept;
            }
        }

        if (bounds.contains(x, y)) {
            intercept = true;
            if (reader != null) {
                Logger.log("reader_menu");
                CommonMethod.aggregateMartialEvent("reader_top_menu_click");
                reader.showMenuPopup();
            }
        }
        return intercept;
    }
}
