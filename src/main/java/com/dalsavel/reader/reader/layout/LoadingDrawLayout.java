package com.dalsavel.reader.reader.layout;

import android.graphics.Paint;

import com.dalsavel.reader.reader.layout.layer.TextLayer;

public class LoadingDrawLayout extends BaseDrawLayout {

    private static final String TAG = "LoadingDrawLayout";
    private static final String TEXT_LOADING = "加载中...";

    /**
     * Both sizes are copied from ReaderDimens once, when this class is first loaded, so later
     * calls to ReaderDimens.scaleForScreen do not change them; scaleForScreen has to run before
     * the first use of this class.
     */
    private static final int LOADING_WIDTH = ReaderDimens.loadingWidth;
    private static final int TEXT_SIZE = ReaderDimens.textSize;

    private Paint paint;
    private TextLayer textLayer;
    private int centerY;

    public LoadingDrawLayout(int l, int t, int r, int b) {
        super(l, t, r, b);
        // t plus half of b - t, so this is the vertical midpoint in the same coordinates as t and b;
        // for t = 0 and b = 1280 it is 640.
        centerY = t + (b-t) / 2;
        init();
    }

    private void init() {
        paint = new Paint();
        // The text band starts at the vertical midpoint and is LOADING_WIDTH tall.
        textLayer = new TextLayer(left, centerY, right, centerY + LOADING_WIDTH);
        paint.setTextSize(TEXT_SIZE);
        paint.setAntiAlias(true); //设置画笔的锯齿效果
        textLayer.setPaint(paint);
        textLayer.setCentered(true);
        textLayer.setText(TEXT_LOADING);
        addLayer(textLayer);
    }

    public void resetPaint() {
        // Hands the layer the shared static paint, so any later change to that paint also shows
        // here.
        setPaint(PaintStyles.lightTextPaint);
    }

    public void setPaint(Paint paint) {
        textLayer.setPaint(paint);
    }

    public TextLayer getTextLayer() {
        return textLayer;
    }


}
