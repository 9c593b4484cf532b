/*
 * Holds the header and footer pieces of a page, each with its origin and column width, and draws
 * them onto a paint context. Callers set the pieces and the top and bottom flags, then call
 * asyncDrawPageTop and asyncDrawPageBottom. Every string is shortened to its column width before
 * it is drawn. Setting the title or head also sets its draw flag, while the top and bottom flags
 * are set separately.
 */
package org.geometerplus.zlibrary.text.view;

import android.graphics.Bitmap;

import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.reader.layout.MenuButtonLayout;
import com.dalsavel.reader.reader.loader.ReaderMenuStyle;
import com.dalsavel.reader.util.TextFitUtil;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class AsyncDrawPageInfoHelper {
    private boolean isDrawTop;
    private boolean isDrawBottom;
    private boolean isDrawTitle;
    private boolean isDrawHead;

    public boolean isDrawTop() {
        return isDrawTop;
    }

    public void setDrawTop(boolean drawTop) {
        isDrawTop = drawTop;
    }

    public boolean isDrawBottom() {
        return isDrawBottom;
    }

    public void setDrawBottom(boolean drawBottom) {
        isDrawBottom = drawBottom;
    }

    /**
     * Pieces stay null until set, and a null piece is skipped when drawing.
     */
    private HeadTitleInfo title;
    private HeadTitleInfo head;
    private HeadTitleInfo bottomTime;
    private HeadTitleInfo bottomDesc;
    private HeadTitleInfo bottomPregress;
    private BatteryInfo batteryInfo;

    public HeadTitleInfo getTitle() {
        return title;
    }

    /**
     * Returns this for chaining. Passing null turns title drawing off.
     */
    public AsyncDrawPageInfoHelper setTitle(HeadTitleInfo title) {
        setDrawTitle(title != null);
        this.title = title;
        return this;
    }

    public HeadTitleInfo getHead() {
        return head;
    }

    /**
     * Passing null turns head drawing off.
     */
    public void setHead(HeadTitleInfo head) {
        setDrawHead(head != null);
        this.head = head;
    }

    public HeadTitleInfo getBottomTime() {
        return bottomTime;
    }

    public void setBottomTime(HeadTitleInfo bottomTime) {
        this.bottomTime = bottomTime;
    }

    public HeadTitleInfo getBottomDesc() {
        return bottomDesc;
    }

    public void setBottomDesc(HeadTitleInfo bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public HeadTitleInfo getBottomPregress() {
        return bottomPregress;
    }

    public void setBottomPregress(HeadTitleInfo bottomPregress) {
        this.bottomPregress = bottomPregress;
    }

    public boolean isDrawTitle() {
        return isDrawTitle;
    }

    public void setDrawTitle(boolean drawTitle) {
        isDrawTitle = drawTitle;
    }

    public boolean isDrawHead() {
        return isDrawHead;
    }

    public void setDrawHead(boolean drawHead) {
        isDrawHead = drawHead;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    /**
     * The head is drawn only when the top flag, the head flag and a non-null head all hold. Menu
     * buttons need the top flag, a shown reading menu and a menu layout on the page. The title
     * depends only on its own flag, so it is drawn even when the top flag is false.
     */
    public void asyncDrawPageTop(ZLTextPage page, ZLAndroidPaintContext context) {
        if (isDrawTop()) {
            if (isDrawHead()) {
                if (head != null) {
                    // Head text is fitted with fitHeadText and the head paint, while every other
                    // piece uses fitText.
                    String headStr =
                            TextFitUtil.fitHeadText(context.getHeadPaint(), head.title, head.textColumnWidth);
                    context.drawHeadString(head.x, head.y, headStr);
                }
            }

            if (ReaderMenuStyle.isReadMenuShown()) {
                MenuButtonLayout menuDraw = page.getMenuDraw();
                if (menuDraw != null) {
                    menuDraw.draw(context.getMyCanvas());
                }
            }

        }

        if (isDrawTitle()) {
            if (title != null) {
                String titleString =
                        TextFitUtil.fitText(context.getTitlePaint(), title.title, title.textColumnWidth);
                context.drawTitleString(title.x, title.y, titleString);
            }
        }


    }

    /**
     * Nothing is drawn unless the bottom flag is set. After that, each non-null piece is drawn on
     * its own, with the battery bitmap last.
     */
    public void asyncDrawPageBottom(ZLTextPage page, ZLAndroidPaintContext context) {
        if (isDrawBottom()) {
            if (bottomTime != null) {
                // The clock text is taken at draw time as hours and minutes in 24-hour form.
                // bottomTime.title is not used here.
                context.drawBottomText(bottomTime.x, bottomTime.y, TextFitUtil.fitText(context.getBottomPaint(),
                        DateFormatUtil.formatCurrentTime("HH:mm"),
                        bottomTime.textColumnWidth));
            }

            if (bottomDesc != null) {
                context.drawBottomText(bottomDesc.x, bottomDesc.y, TextFitUtil.fitText(context.getBottomPaint(),
                        bottomDesc.title, bottomDesc.textColumnWidth));
            }

            if (bottomPregress != null) {
                context.drawBottomText(bottomPregress.x, bottomPregress.y,
                        TextFitUtil.fitText(context.getBottomPaint(), bottomPregress.title,
                                bottomPregress.textColumnWidth));
            }

            if (batteryInfo != null) {
                context.drawBatteryBitmap(batteryInfo.battery, batteryInfo.x, batteryInfo.y);
            }
        }
    }

    /**
     * Text with its drawing origin and the width it may fill. The outer class reads the private
     * width directly, which nested-class access allows.
     */
    public static class HeadTitleInfo {
        public HeadTitleInfo(String title, int x, int y, int textColumnWidth) {
            this.title = title;
            this.x = x;
            this.y = y;
            this.textColumnWidth = textColumnWidth;
        }

        String title;
        int x;
        int y;
        private int textColumnWidth;
    }

    /**
     * Battery bitmap and the point where it is drawn.
     */
    public static class BatteryInfo {
        public BatteryInfo(Bitmap battery, int x, int y) {
            this.battery = battery;
            this.x = x;
            this.y = y;
        }

        Bitmap battery;
        int x;
        int y;
    }
}
