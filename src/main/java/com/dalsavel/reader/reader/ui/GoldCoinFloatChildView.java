/*
 * Draws a single stroked arc that sweeps clockwise from the top in proportion to progress over
 * capacity, as a ring progress indicator. Stroke width, color and capacity come from the
 * GoldCoinFloatView styleable, with density-scaled defaults. The arc's bounds must be supplied
 * through setOval, because the initial RectF is empty and draws nothing. seek updates the progress
 * and redraws.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;

public class GoldCoinFloatChildView extends View {

    private RectF mOval = new RectF();
    private Paint mPaint;
    private float mProgress;
    /**
     * Denominator of the sweep, read as an int attribute with a default of 100.
     */
    private float mCapacity;

    private float mOutsideWidth;
    private float mOutsideRadius;
    @ColorInt
    private int   mOutsideFillColor;

    public GoldCoinFloatChildView(Context context) {
        this(context, null);
    }

    public GoldCoinFloatChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinFloatChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoldCoinFloatView, defStyleAttr, 0);
        mOutsideFillColor = ta.getColor(7, ContextCompat.getColor(getContext(), R.color.reader_coin_reward_float_outside_circle2_color));
        mOutsideRadius = ta.getDimension(8, DensityUtil.dp2px(getContext(), 16f));
        mOutsideWidth = ta.getDimension(10, DensityUtil.dp2px(getContext(), 4f));
        mCapacity = ta.getInt(3, 100);

        // Shrinks the radius by the stroke width and adds 1dp back; with the defaults, 16dp - 4dp
        // + 1dp = 13dp.
        mOutsideRadius = mOutsideRadius - mOutsideWidth + DensityUtil.dp2px(getContext(), 1f);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mOutsideWidth);
        mPaint.setColor(mOutsideFillColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        float centerX = getMeasuredWidth() / 2f;
        float centerY = getMeasuredHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at 270 degrees, which is the top. For example, progress 25 with capacity 100
        // sweeps 25 / 100 × 360 = 90 degrees, a quarter ring.
        canvas.drawArc(mOval, 270f, mProgress / mCapacity * 360f, false, mPaint);
    }

    public void seek(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Keeps the given RectF itself and does not invalidate, so the new bounds show on the next
     * draw.
     */
    public void setOval(RectF oval) {
        mOval = oval;
    }
}
