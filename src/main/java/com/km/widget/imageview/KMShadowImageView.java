/*
 * Draws a 1 px stroke of black at about 10% alpha round the view's bounds after the image itself,
 * so a pale cover keeps a visible edge.
 */
package com.km.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * KMImageView that draws a thin shadow line round the image (for book covers).
 */
public class KMShadowImageView extends KMImageView {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KMShadowImageView(Context context) {
        super(context);
        init();
    }

    public KMShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KMShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(1);
        mShadowPaint.setColor(0x1A000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the line falls wholly inside the view: on a 100 x 150
        // view the rectangle runs from 0.5 to 99.5 across and 0.5 to 149.5 down.
        canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, mShadowPaint);
    }
}
