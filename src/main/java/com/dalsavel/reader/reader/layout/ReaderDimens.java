/*
 * Scales a fixed set of pixel sizes, designed for a 720 by 1280 screen, to the real screen and
 * keeps them in public static fields that the page layouts and paints read. Each field starts at
 * its base value and keeps it until scaleForScreen runs. That method applies a single factor to
 * every size, so proportions stay the same on screens of other shapes. Code that copies a value
 * before scaling keeps the unscaled base value.
 */
package com.dalsavel.reader.reader.layout;

/**
 * 用来计算绘制需要的各种尺寸的地方
 */

public class ReaderDimens {

    /**
     * The reference screen that every DEFAULT_ value is measured against.
     */
    private static final int BASE_WIDTH = 720;
    private static final int BASE_HEIGHT = 1280;

    public static int screenWidth;
    public static int screenHeight;
    private static final int DEFAULT_PADDING = 50;
    public static int padding = DEFAULT_PADDING;

     /*------------基准值--------------*/

    private static final int DEFAULT_BOOK_HEIGHT = 434;//基准值 bookHeight
    public static int bookHeight = DEFAULT_BOOK_HEIGHT;

    private static final int DEFAULT_LOADING_HEIGHT = 210;
    public static int loadingHeight = DEFAULT_LOADING_HEIGHT;

    private static final int DEFAULT_MENU_HEIGHT = 60;
    public static int menuHeight = DEFAULT_MENU_HEIGHT;


    private static final int DEFAULT_TOP_MARGIN = 30;
    public static int topMargin = DEFAULT_TOP_MARGIN;//基准值 topMargin

    private static final int DEFAULT_BOTTOM_MARGIN = 30;
    public static int bottomMargin = DEFAULT_BOTTOM_MARGIN;

    private static final int DEFAULT_LOADING_WIDTH = 350;
    public static int loadingWidth = DEFAULT_LOADING_WIDTH;
    private static final int DEFAULT_TEXT_SIZE= 36;
    public static int textSize = DEFAULT_TEXT_SIZE;


    private static final int DEFAULT_AD_WIDTH = 400;

    public static int adWidth = DEFAULT_AD_WIDTH;
    private static final int DEFAULT_STROKE_WIDTH = 7;
    public static int strokeWidth = DEFAULT_STROKE_WIDTH;
    private static final int DEFAULT_BUTTON_WIDTH = 120;

    public static int buttonWidth = DEFAULT_BUTTON_WIDTH;

    private static final int DEFAULT_SMALL_TEXT_SIZE= 28;
    public static int smallTextSize = DEFAULT_SMALL_TEXT_SIZE;

    //2px border
    private static final int DEFAULT_LINE_WIDTH  = 2;
    public static int lineWidth = DEFAULT_LINE_WIDTH;

    /**
     * 屏幕宽度减去两侧边距后的内容宽度
     */
    public static int contentWidth = 400;
    private static final int DEFAULT_MAX_WIDTH = 400;
    public static int maxWidth = DEFAULT_MAX_WIDTH;
    private static final int DEFAULT_ICON_SIZE = 72;
    public static int iconSize = DEFAULT_ICON_SIZE;
    private static final int DEFAULT_ICON_MARGIN = 60;
    public static int iconMargin = DEFAULT_ICON_MARGIN;

    private static final int DEFAULT_CAPTION_SIZE = 28;
    public static int captionSize = DEFAULT_CAPTION_SIZE;

    private static final int DEFAULT_SMALL_PADDING = 14;
    public static int smallPadding = DEFAULT_SMALL_PADDING;

    private static final int DEFAULT_RADIUS = 25;
    public static int radius = DEFAULT_RADIUS;

    private static final int DEFAULT_TITLE_SIZE = 32;
    public static int titleSize = DEFAULT_TITLE_SIZE;

    private static final int DEFAULT_GAP = 40;
    public static int gap = DEFAULT_GAP;

    private static final int DEFAULT_HALF_PADDING = 50;
    public static int halfPadding = DEFAULT_HALF_PADDING;

    private static final int DEFAULT_ROW_HEIGHT = 60;
    public static int rowHeight = DEFAULT_ROW_HEIGHT;

    private static final int DEFAULT_TINY_SIZE = 20;
    public static int tinySize = DEFAULT_TINY_SIZE;

    /*------------基准值--------------*/


    /**
     * 根据屏幕宽高，获取缩放比例对字体尺寸进行适配
     */
    public static void scaleForScreen(int width, int height) {
        // A width or height of 0 makes the scale 0, and every scaled size below becomes 0.
        screenWidth = width;
        screenHeight = height;
        float wScale = width * 1.0f / BASE_WIDTH;
        float hScale = height * 1.0f / BASE_HEIGHT;
        // Taking the smaller factor keeps the sizes within both dimensions, e.g. 1080 by 2340
        // gives 1.5 and about 1.83, so the scale is 1.5, textSize becomes 54 and padding becomes
        // 75.
        float scale = Math.min(wScale, hScale);

        // Each cast truncates toward zero, so small base values round down unevenly: strokeWidth 7
        // at scale 1.5 becomes 10, and lineWidth 2 at any scale below 0.5 becomes 0.
        padding = (int) (DEFAULT_PADDING * scale);

        bookHeight = (int) (DEFAULT_BOOK_HEIGHT * scale);

        loadingHeight = (int) (DEFAULT_LOADING_HEIGHT * scale);

        menuHeight = (int) (DEFAULT_MENU_HEIGHT * scale);

        topMargin = (int) (DEFAULT_TOP_MARGIN * scale);

        bottomMargin = (int) (DEFAULT_BOTTOM_MARGIN * scale);

        loadingWidth = (int) (DEFAULT_LOADING_WIDTH * scale);

        textSize = (int) (DEFAULT_TEXT_SIZE * scale);

        adWidth = (int) (DEFAULT_AD_WIDTH * scale);

        strokeWidth = (int) (DEFAULT_STROKE_WIDTH * scale);

        buttonWidth = (int) (DEFAULT_BUTTON_WIDTH * scale);

        smallTextSize = (int) (DEFAULT_SMALL_TEXT_SIZE * scale);

        lineWidth = (int) (DEFAULT_LINE_WIDTH * scale);

        // Unlike the other sizes, this one follows the full screen width: the width minus 60 base
        // pixels, e.g. 1080 - 90 = 990 at scale 1.5.
        contentWidth = (int) (width - 60 * scale);

        maxWidth = (int) (DEFAULT_MAX_WIDTH * scale);

        iconSize = (int) (DEFAULT_ICON_SIZE * scale);

        iconMargin = (int) (DEFAULT_ICON_MARGIN * scale);

        captionSize = (int) (DEFAULT_CAPTION_SIZE * scale);

        smallPadding = (int) (DEFAULT_SMALL_PADDING * scale);

        radius = (int) (DEFAULT_RADIUS * scale);

        titleSize = (int) (DEFAULT_TITLE_SIZE * scale);

        gap = (int) (DEFAULT_GAP * scale);

        halfPadding = (int) (DEFAULT_HALF_PADDING * scale);

        rowHeight = (int) (DEFAULT_ROW_HEIGHT * scale);

        tinySize = (int) (DEFAULT_TINY_SIZE * scale);
    }
}
