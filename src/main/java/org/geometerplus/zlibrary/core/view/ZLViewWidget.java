package org.geometerplus.zlibrary.core.view;

/**
 * The on-screen widget that shows a ZLView and animates page turns.
 */
public interface ZLViewWidget {
    void reset();

    void repaint();

    void switchPage();

    /**
     * Rebuilds the widget's pages from scratch.
     */
    void enforceReset();

    void startManualScrolling(int x, int y, ZLViewEnums.Direction direction);

    void scrollManuallyTo(int x, int y);

    void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, int x, int y, ZLViewEnums.Direction direction, int speed);

    void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, ZLViewEnums.Direction direction, int speed);

    void startAnimatedScrolling(int x, int y, int speed);

    void setScreenBrightness(int percent);

    int getScreenBrightness();

    int getBatteryLevel();
}
