/*
 * A ReaderWidget that paints the current AdViewData across its full size. A bitmap entry goes to
 * drawContent and a color entry fills one rectangle. Unlike the slide widgets, its constructors
 * call the matching super constructors directly.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsavel.reader.readerad.viewholder.AdViewData;

/** 无动画布局 */
public class NoAnimationWidget extends ReaderWidget {

    private final Paint paint = new Paint();

    public NoAnimationWidget(Context context) {
        super(context);
    }

    public NoAnimationWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAnimationWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawInternal(Canvas canvas) {
        // With no data, or with data whose bitmap is gone or recycled, nothing is drawn.
        if (mViewData == null || !mViewData.isValid()) {
            return;
        }
        // The rectangle is rebuilt from getWidth/getHeight on each frame, so size changes need no
        // extra handling.
        mRectF.set(0, 0, getWidth(), getHeight());
        if (mViewData.type == AdViewData.TYPE_BITMAP) {
            drawContent(canvas);
        } else if (mViewData.type == AdViewData.TYPE_COLOR) {
            paint.setColor(mViewData.color);
            canvas.drawRect(mRectF, paint);
        }
    }
}
