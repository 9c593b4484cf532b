/*
 * Paints the page the same way as the other ReaderWidget subclasses and then adds a shadow strip
 * just past its right edge. The shadow is drawn even when there is no valid data. It consists of
 * two left-to-right GradientDrawables placed side by side, the first darker and the second fading
 * almost to transparent.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsavel.reader.readerad.viewholder.AdViewData;

/** 新覆盖布局 */
public class OverSlideWidget extends ReaderWidget {

    private final Paint paint = new Paint();

    // gradient stops colors
    private final int[] colors_stage1 = {0x29000000, 0x0A000000};
    /**
     * Stage 2 starts at the same alpha where stage 1 ends, so the two strips join without a
     * visible step in darkness.
     */
    private final int[]  colors_stage2 = {0x0A000000, 0x01000000};
    private final GradientDrawable gradient_stage1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors_stage1);
    private final GradientDrawable gradient_stage2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors_stage2);

    public OverSlideWidget(Context context) {
        this(context, null);
    }

    public OverSlideWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverSlideWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gradients are created by field initializers, so they already exist when init sets
        // their type and dithering.
        init();
    }

    private void init() {
        gradient_stage1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient_stage1.setDither(true);
        gradient_stage2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient_stage2.setDither(true);
    }

    @Override
    protected void drawInternal(Canvas canvas) {
        if (mViewData != null && mViewData.isValid()) {
            mRectF.set(0, 0, getWidth(), getHeight());
            if (mViewData.type == AdViewData.TYPE_BITMAP) {
                drawContent(canvas);
            } else if (mViewData.type == AdViewData.TYPE_COLOR) {
                paint.setColor(mViewData.color);
                canvas.drawRect(mRectF, paint);
            }
        }
        // 绘制阴影
        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 阴影通过两个渐变色在视图右侧进行绘制
        gradient_stage1.setBounds(width, 0, width + 0 + 16, height);
        gradient_stage1.draw(canvas);
        gradient_stage2.setBounds(width + 16, 0, width + 10 + 16, height);
        gradient_stage2.draw(canvas);
    }
}
