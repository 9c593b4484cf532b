/*
 * Holds shared Paint objects for page text, lines and borders, filled in from app color resources
 * and ReaderDimens sizes. The colors are read from resources once, when the class loads. The sizes
 * are read only when applyStyle runs, so it has to be called after ReaderDimens.scaleForScreen.
 * The paints are public static objects handed out directly, so changing one changes it for every
 * holder.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Paint;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;

/**
 * 页面绘制时各种文字的Paint
 */

public class PaintStyles {

    /**
     * Only MODE_DRAW has an effect; MODE_AD and any other value reach the default case and leave
     * the paints unchanged.
     */
    public static final int MODE_DRAW = 1;
    public static final int MODE_AD = 2;

    public static Paint lightTextPaint = new Paint();//灰色字的paint

    public static Paint darkTextPaint = new Paint();//深色字的paint

    public static Paint accentTextPaint = new Paint();//主色字的paint

    public static Paint accentStrokePaint = new Paint();//直线的paint

    public static Paint accentSmallTextPaint = new Paint();//主色标题字的paint

    public static Paint accentBorderPaint = new Paint();//边框的paint

    /**
     * applyStyle never configures textPaint or fillPaint, so they keep Paint defaults unless
     * something else sets them.
     */
    public static Paint textPaint = new Paint();

    public static Paint fillPaint = new Paint();

    public static Paint whitePaint = new Paint();//白色字的paint

    private static int accentColor = MainApplication.getContext().getResources().getColor(R.color.app_main_color);//主色

    private static int lightGrayColor = MainApplication.getContext().getResources().getColor(R.color.color_999999);//浅灰色

    private static int grayColor = MainApplication.getContext().getResources().getColor(R.color.color_666666);//深灰色

    private static int whiteColor = MainApplication.getContext().getResources().getColor(R.color.color_ffffff);//白色

    private static int darkColor = MainApplication.getContext().getResources().getColor(R.color.color_333333);//黑色

    private static int borderColor = MainApplication.getContext().getResources().getColor(R.color.color_cecece);//边框颜色

    /**
     * Updates each paint in place instead of replacing it, so layouts that already hold these
     * objects see the new values; calling it again reapplies the same colors together with the
     * current ReaderDimens sizes.
     */
    public static void applyStyle(int mode) {
        switch (mode) {
            case MODE_DRAW:
                lightTextPaint.setColor(lightGrayColor);
                lightTextPaint.setTextSize(ReaderDimens.smallTextSize);

                darkTextPaint.setColor(grayColor);
                darkTextPaint.setTextSize(ReaderDimens.smallTextSize);

                accentTextPaint.setColor(accentColor);
                accentTextPaint.setTextSize(ReaderDimens.smallTextSize);

                accentStrokePaint.setAntiAlias(true);
                accentStrokePaint.setStyle(Paint.Style.STROKE);
                accentStrokePaint.setColor(accentColor);
                accentStrokePaint.setStrokeWidth(ReaderDimens.lineWidth);

                accentSmallTextPaint.setColor(accentColor);
                accentSmallTextPaint.setTextSize(ReaderDimens.titleSize);

                accentBorderPaint.setAntiAlias(true);
                accentBorderPaint.setStyle(Paint.Style.STROKE);
                accentBorderPaint.setColor(accentColor);
                accentBorderPaint.setStrokeWidth(ReaderDimens.lineWidth);

                whitePaint.setColor(whiteColor);
                whitePaint.setTextSize(ReaderDimens.tinySize);
                break;
            default:
                break;
        }
    }

}
