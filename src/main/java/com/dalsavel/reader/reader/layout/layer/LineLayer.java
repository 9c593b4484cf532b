/*
 * Draws one line with a replaceable paint that starts as the shared accent stroke. The start point
 * is kept in the inherited left/top fields and the end point in right/bottom.
 */
package com.dalsavel.reader.reader.layout.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsavel.reader.reader.layout.ClickableLayer;
import com.dalsavel.reader.reader.layout.PaintStyles;

/**
 * A straight line from (left, top) to (right, bottom).
 */
public class LineLayer extends ClickableLayer {
    private Paint paint = PaintStyles.accentStrokePaint;

    public LineLayer(int startX, int startY, int stopX, int stopY) {
        super(startX, startY, stopX, stopY);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(left, top, right, bottom, paint);
    }
}
