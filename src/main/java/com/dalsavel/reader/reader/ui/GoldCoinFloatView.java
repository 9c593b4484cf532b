/*
 * Draws a small coin badge: dispatchDraw paints a filled inner disc, the scaled coin icon centred
 * on it and a stroked outer ring, then draws the two child views on top. The constructor reads
 * sizes and the icon from styled attributes, decodes and scales the icon, and adds a progress
 * child and a reward child, which onLayout stretches over the whole view. Controller calls are
 * passed to those children: seek goes to the progress child, reward goes to the reward child, and
 * setTheme recolours the three paints and both children before redrawing. This view takes every
 * touch and reports each ACTION_UP to the registered click listener.
 */
package com.dalsavel.reader.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.reward.GoldCoinViewController;

/**
 * 类描述：金币浮层自定义view
 */
public class GoldCoinFloatView extends ViewGroup implements GoldCoinViewController {

    /**
     * Child that receives reward() calls and the theme's reward fill colour; added second, so it
     * draws above mChildView.
     */
    private GoldCoinFloatRewardView mRewardView;

    /**
     * Stays null until clickAction is called; until then an up event is consumed without any
     * effect.
     */
    private GoldCoinViewController.GoldCoinViewClickListener mClickListener;

    /**
     * Paint for the coin icon; setTheme gives it a SRC_ATOP colour filter, so the icon's opaque
     * pixels are tinted with the theme colour and its transparent pixels stay clear.
     */
    private Paint mPaint;

    /**
     * Icon already scaled to mCoinIconSize wide; when it is null or recycled, dispatchDraw returns
     * early and nothing is drawn, children included.
     */
    private Bitmap mBitmap;

    private Paint mOutSideCirclePaint;

    private Paint mInSideCirclePaint;

    /**
     * Reused on every draw rather than allocated inside dispatchDraw; its bounds are recomputed
     * each frame from the current size.
     */
    private RectF mInSideOval;

    private RectF mOutSideOval;

    private GoldCoinFloatChildView mChildView;

    @ColorInt
    private int mOutsideStrokeColor;

    /**
     * Stroke width of the outer ring; it also widens mOutSideOval so that the stroke, centred on
     * the oval's edge, begins exactly where the inner disc ends.
     */
    private float mOutsideWidth;

    private float mOutsideRadius;

    /**
     * Returned by capacity(); defaults to 100 when the attribute is absent.
     */
    private int mCapacity;

    private float mInnerRedius;

    private float mCoinIconSize;

    private int mRootViewWidth;

    private int mRootViewHeight;

    public GoldCoinFloatView(Context context) {
        this(context, null);
    }

    public GoldCoinFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute has a fallback given in dp, which DensityUtil converts to pixels, so the
        // view also works without any XML attributes.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoldCoinFloatView, defStyleAttr, 0);

        mOutsideStrokeColor = typedArray.getColor(R.styleable.GoldCoinFloatView_outside_stroke_color,
                ContextCompat.getColor(getContext(), R.color.reader_coin_reward_float_outside_circle1_color));
        mOutsideRadius = typedArray.getDimension(R.styleable.GoldCoinFloatView_outside_radius, DensityUtil.dpToPx(getContext(), 6f));

        mOutsideWidth = typedArray.getDimension(R.styleable.GoldCoinFloatView_outside_width, DensityUtil.dpToPx(getContext(), 4f));

        mCapacity = typedArray.getInt(R.styleable.GoldCoinFloatView_capacity, 100);

        mInnerRedius = typedArray.getDimension(R.styleable.GoldCoinFloatView_inner_radius, DensityUtil.dpToPx(getContext(), 6f));

        mCoinIconSize = typedArray.getDimension(R.styleable.GoldCoinFloatView_coin_icon_size, DensityUtil.dpToPx(getContext(), 8f));

        // Falls back to the launcher icon when no coin icon attribute is set.
        int coinIcon = typedArray.getResourceId(R.styleable.GoldCoinFloatView_coin_icon, R.mipmap.ic_launcher);

        // scaleBitmap may recycle the decoded original, so only the scaled copy is kept.
        mBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), coinIcon), mCoinIconSize);

        // Released only after every attribute has been read; the array cannot be used after
        // recycle().
        typedArray.recycle();

        // Both children are built with the same attrs and style as this view.
        mChildView = new GoldCoinFloatChildView(getContext(), attrs, defStyleAttr);
        addView(mChildView);

        mRewardView = new GoldCoinFloatRewardView(getContext(), attrs, defStyleAttr);
        // Children draw in index order, so the reward child, added after mChildView, appears on
        // top of it.
        addView(mRewardView);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mOutSideCirclePaint = new Paint();
        mOutSideCirclePaint.setAntiAlias(true);
        mOutSideCirclePaint.setDither(true);
        mOutSideCirclePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is fixed here; changing mOutsideWidth later resizes the oval but not
        // the stroke.
        mOutSideCirclePaint.setStrokeWidth(mOutsideWidth);

        mInSideCirclePaint = new Paint();
        mInSideCirclePaint.setAntiAlias(true);
        mInSideCirclePaint.setDither(true);
        mInSideCirclePaint.setStyle(Paint.Style.FILL);

        mInSideOval = new RectF();

        mOutSideOval = new RectF();
    }

    /**
     * Children are measured against the parent's specs, and this view takes the spec sizes
     * whatever their mode, so wrap_content gives it the full size the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child fills the view in local coordinates, from (0,0) to (width,height).
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
        // Requires an Activity context; any other context makes this cast throw ClassCastException
        // during layout.
        View contentView = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        mRootViewWidth = contentView.getWidth();
        mRootViewHeight = contentView.getHeight();
    }

    /**
     * Drawing order matters: the disc, then the icon over it, then the ring, and the children last
     * so they draw over the badge.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        float x = getWidth() / 2f;
        // Example: a 40x40 view with inner radius 6 gives centre (20,20) and an inner oval from 14
        // to 26 on both axes.
        float y = getHeight() / 2f;

        mInSideOval.left = x - mInnerRedius;
        mInSideOval.top = y - mInnerRedius;
        mInSideOval.right = mInSideOval.left + mInnerRedius * 2;
        mInSideOval.bottom = mInSideOval.top + mInnerRedius * 2;

        canvas.drawOval(mInSideOval, mInSideCirclePaint);
        // bitmap width/2 is integer division, so an odd-sized icon, for example 15 px, is offset
        // by 7 and sits half a pixel toward the top-left.
        canvas.drawBitmap(mBitmap, x - mBitmap.getWidth() / 2, y - mBitmap.getHeight() / 2, mPaint);

        // With stroke width 4 the oval runs from 12 to 28 (12 + 12 + 4); the 4 px stroke centred
        // on 12 covers 10 to 14 and so meets the disc at 14.
        mOutSideOval.left = x - mInnerRedius - mOutsideWidth / 2f;
        mOutSideOval.top = y - mInnerRedius - mOutsideWidth / 2f;
        mOutSideOval.right = mOutSideOval.left + mInnerRedius * 2 + mOutsideWidth;
        mOutSideOval.bottom = mOutSideOval.top + mInnerRedius * 2 + mOutsideWidth;

        // Set before super.dispatchDraw draws the children, so the child already holds this
        // frame's ring bounds when it draws.
        mChildView.setOval(mOutSideOval);

        canvas.drawOval(mOutSideOval, mOutSideCirclePaint);

        super.dispatchDraw(canvas);
    }

    /**
     * Returning true takes every touch away from the children, so all touch events go to this
     * view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN keeps the rest of the gesture coming here; the click fires on UP
        // no matter how far the finger moved.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
                break;
        }
        return true;
    }


    /**
     * 切割圆形图片
     *
     * @param source 原图
     * @param min    目标图片边长
     */
    private Bitmap createCircleImage(Bitmap source, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        int radius = min / 2;
        canvas.drawCircle(min / 2, min / 2, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.save();
        canvas.translate(min / 2 - (mBitmap.getWidth() / 2F), min / 2 - (mBitmap.getHeight() / 2F));
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.restore();
        return target;
    }

    @Override
    public void seek(int process) {
        mChildView.seek(process);
    }

    @Override
    public void invisible() {
        // INVISIBLE hides the badge but keeps its place in the layout.
        setVisibility(INVISIBLE);
    }

    @Override
    public void visible() {
        setVisibility(VISIBLE);
    }

    @Override
    public void reward(String amount) {
        mRewardView.reward(amount);
    }

    @Override
    public void taskReward(String taskName, String taskDesc, String amount) {

    }

    @Override
    public int capacity() {
        return mCapacity;
    }

    @Override
    public void clickAction(GoldCoinViewClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setVoiceVisibility(int red) {

    }

    @Override
    public void fitSystemView(boolean isFullScreen, int top) {

    }

    @Override
    public void setTheme(int currentTheme) {
        // Themes 0 to 6 each choose their own colour set; any other value falls to default, which
        // uses the same day colours as case 0.
        switch (currentTheme) {
            case 0:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_day));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_day));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_day), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_day));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_day));
                break;
            case 1:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_eye));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_eye));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_eye), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_eye));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_eye));
                break;
            case 2:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_refresh));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_refresh));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_refresh), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_refresh));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_refresh));
                break;
            case 3:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_night));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_night));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_night), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_night));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_night));
                break;
            case 4:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_yellowish));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_yellowish));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_yellowish), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_yellowish));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_yellowish));
                break;
            case 5:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_brown));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_brown));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_brown), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_brown));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_brown));
                break;
            case 6:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_dark));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_dark));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_dark), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_dark));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_dark));
                break;
            default:
                mInSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_inside_day));
                mOutSideCirclePaint.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_stroke_day));
                mPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reader_coin_filter_day), PorterDuff.Mode.SRC_ATOP));
                mChildView.setColor(getContext().getResources().getColor(R.color.reader_coin_outside_fill_day));
                mRewardView.setColor(getContext().getResources().getColor(R.color.reader_coin_reward_fill_day));
                break;
        }
        // The paints were only changed in memory, so a redraw is requested to show the new
        // colours.
        invalidate();
    }

    @Override
    public void onNetworkChange(int msg) {

    }

    /**
     * Returns null for null input, which leaves mBitmap null and turns off drawing.
     */
    private Bitmap scaleBitmap(Bitmap originBitmap, float newSize) {
        if (originBitmap == null) {
            return null;
        }
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        // The scale comes from the width alone and is used on both axes, so the aspect ratio is
        // kept: a 96x64 icon scaled to 24 has a scale of 0.25 and becomes 24x16.
        float scale = newSize / width;
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
        // createBitmap can return the source itself when nothing changes; the original is recycled
        // only when a new bitmap was made, so the returned bitmap is never recycled.
        if (!newBM.equals(originBitmap)) {
            originBitmap.recycle();
        }
        return newBM;
    }
}
