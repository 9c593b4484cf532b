/*
 * Draws an ImageSpan's drawable vertically centered on the midpoint between the font's ascent and
 * descent instead of on the baseline; the reserved width still comes from ImageSpan.
 */
package com.km.app.comment.custom.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class ImageCenterSpan extends ImageSpan {

    public ImageCenterSpan(Drawable d) {
        super(d, ALIGN_BASELINE);
    }

    public ImageCenterSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(final @NonNull Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, final int top, final int y,
                     final int bottom, final @NonNull Paint paint) {

        Drawable drawable = getDrawable();
        canvas.save();
        int metricsY;
        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int contentY = y + fm.descent + y + fm.ascent;
        metricsY = (contentY) / 2;
        // Treats bounds.bottom as the height, so bounds are expected to start at 0: baseline 100,
        // ascent -30, descent 8 and bottom 20 give midpoint 89 and a drawable drawn from 79.
        int transY = metricsY - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
