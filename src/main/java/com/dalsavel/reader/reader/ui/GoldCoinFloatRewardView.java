/*
 * Shows a short text, such as a coin amount, that rises and fades out over three seconds, then
 * hides itself. reward stores the text and starts a RewardAnimation on this view. When the
 * animation initializes, it measures the text and computes a vertically centered baseline. Each
 * frame, applyTransformation moves the text up, lowers its alpha and requests a redraw. A listener
 * makes the view visible at the start of the animation and invisible at the end.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;

public class GoldCoinFloatRewardView extends View {

    private final int ALPHA_MAX = 255;
    /**
     * Animation duration in milliseconds.
     */
    private final int ANIMATION_TIME = 3000;

    /**
     * Horizontal gap between the text's right edge and the view's center.
     */
    private float mDistance;
    private float mHeight;
    private float mWidth;

    private Paint mPaint;
    private Rect mBounds;
    private String mRewardCoins;
    private int   mBaseline;

    private RewardAnimation  mRewardAnimation;
    /**
     * Upward offset from the baseline in pixels, written by the animation and read by onDraw.
     */
    private int              mAnimationY;
    private Animation.AnimationListener mAnimationListener;

    public GoldCoinFloatRewardView(Context context) {
        this(context, null);
    }

    public GoldCoinFloatRewardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinFloatRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRewardAnimation = new RewardAnimation();
        mAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }
        };

        // load attrs
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoldCoinFloatView, defStyleAttr, 0);
        int color = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.reader_coin_reward_anim_text_color));
        float rewardTextSize = ta.getDimension(2, DensityUtil.sp2px(getContext(), 11f));
        // Default gap is 16sp converted to pixels.
        mDistance = ta.getDimension(0, DensityUtil.sp2px(getContext(), 16f));
        ta.recycle();

        // init paint
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setTextSize(rewardTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);

        // Stays hidden until an animation starts.
        setVisibility(INVISIBLE);
        mBounds = new Rect();

        // animation
        mRewardAnimation.setAnimationListener(mAnimationListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mWidth = getMeasuredWidth();
        // The width is also used as the basis of the vertical travel distance in the animation.
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With left alignment, starting at center minus text width minus the gap makes the text
        // end the gap's distance left of center. Subtracting the animation offset from the
        // baseline moves the text up.
        canvas.drawText(mRewardCoins, getMeasuredWidth() / 2f - mBounds.width() - mDistance, mBaseline - mAnimationY, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * The text must be set before the animation initializes, because initialize measures
     * mRewardCoins.
     */
    public void reward(String coins) {
        mRewardCoins = coins;
        startAnimation(mRewardAnimation);
    }

    /**
     * Inner class so that each frame can update the enclosing view's paint alpha and offset
     * directly.
     */
    public class RewardAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Travel is half of width plus text height; for width 100 and text height 20, the
            // offset reaches 60 at the end and 30 halfway. The decelerating interpolator moves the
            // text fast first, then slowly.
            mAnimationY = (int) ((mWidth + mBounds.height()) / 2f * interpolatedTime);
            // Fades linearly in interpolated time: at 0.5 the alpha is 255 × 0.5 = 127 after
            // truncation.
            mPaint.setAlpha((int) (ALPHA_MAX * (1 - interpolatedTime)));
            postInvalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(ANIMATION_TIME);
            // The transformation is not kept after the end; the end listener hides the view
            // anyway.
            setFillAfter(false);
            // Restores full opacity, because the previous run ended at alpha 0.
            mPaint.setAlpha(ALPHA_MAX);

            mPaint.getTextBounds(mRewardCoins, 0, mRewardCoins.length(), mBounds);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            // Centers the text box vertically. For example, with height 60, top -30 and bottom 8:
            // (60 - 8 - 30) / 2 + 30 = 41, so the box spans 11 to 49 with 11 pixels free above and
            // below.
            mBaseline = ((getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);

            setInterpolator(new DecelerateInterpolator());
        }
    }
}
