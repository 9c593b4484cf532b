/*
 * A ReaderWidget that fills its whole area from the current AdViewData. A bitmap entry goes
 * through the base class's drawContent, and a color entry is painted as one rectangle.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsavel.reader.readerad.viewholder.AdViewData;

/** 新滑动布局 */
public class MoveSlideWidget extends ReaderWidget {

    private final Paint paint = new Paint();

    public MoveSlideWidget(Context context) {
        this(context, null);
    }

    public MoveSlideWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveSlideWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawInternal(Canvas canvas) {
        // Missing or invalid data draws nothing, so the view shows whatever lies beneath it.
        if (mViewData == null || !mViewData.isValid()) {
            return;
        }
        // mRectF is reset to the current size on every draw, so a resized view is still fully
        // covered.
        mRectF.set(0, 0, getWidth(), getHeight());
        if (mViewData.type == AdViewData.TYPE_BITMAP) {
            drawContent(canvas);
        } else if (mViewData.type == AdViewData.TYPE_COLOR) {
            paint.setColor(mViewData.color);
            canvas.drawRect(mRectF, paint);
        }
    }
}
