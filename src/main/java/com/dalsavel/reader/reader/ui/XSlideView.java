/*
 * Full-size overlay that slides a drawer panel in from the left over a dimming mask. The user
 * closes it by tapping the mask, dragging the panel left, or flinging left. The panel stays at the
 * left edge, mPercent of this view wide; its scrollX alone expresses state, 0 open and
 * mContentWidth hidden, and mask alpha follows 1 - scrollX / mContentWidth. attachToParent comes
 * first; show and dismiss start a Scroller that dispatchDraw advances through handleScroll. When a
 * close finishes, the view hides, removes itself and calls the CloseListener.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dalsavel.reader.R;

public class XSlideView extends ViewGroup {

    /**
     * 滑动速度阈值
     */
    private final int VELOCITY_THRESHOLD = 2000;
    /**
     * Divisor of the panel width: releasing a drag with more than a quarter of the panel hidden
     * closes it.
     */
    private final int SCROLLER_X_THRESHOLD = 4;

    private String TAG = "XSlideView";
    /**
     * child content
     */
    private View mContent;
    /**
     * maskView
     */
    private View mMaskView;
    /**
     * 滑动的实体类
     */
    private Scroller mScroller;
    /**
     * 最小滚动距离
     */
    private int mTouchSlop;

    /**
     * slideView 的父view
     */
    private ViewGroup mParent;

    /**
     * drawer展开的宽度，因为没有对view的位置进行修改，所以在滚动的时候，需要通过偏移量判断是否打开
     */
    private int mContentWidth;


    /**
     * is show
     */
    private boolean mShow;


    /**
     * 动画滚动时间
     */
    private int mDuration;

    /**
     * 手势滑动的起始x坐标
     */
    private int mStartX;
    /**
     * 最后一次的x坐标
     */
    private int mEndX;

    /**
     * 是否在滚动中
     */
    private boolean isAnimating;

    /**
     * 事件拦截
     */
    private boolean isIntercept;

    /**
     * drawer占屏幕的宽度
     */
    private float mPercent;

    /**
     * 用于拦截的时候记录上一次的x坐标
     */
    private int mLastInterceptX;
    /**
     * 用于拦截的时候记录上一次的y坐标
     */
    private int mLastInterceptY;

    /**
     * 事件消费
     */
    private boolean mConsumed;

    /**
     * move事件的up的时候的标记坐标
     * 当move滑动的时候，由于我每次的刷新时都是当前一次和上一次的坐标差，所以需要一个固定的
     * 点来进行判断是否发生的移动
     */
    private int mLastTouchX;


    /**
     * 正在关闭
     */
    private boolean mIsClosing;

    /**
     * Called when a closing animation ends with the panel fully hidden.
     */
    private CloseListener mListener;



    /**
     * x、y方向的滑动速度
     *
     */
    private float mVelocityX, mVelocityY;

    /**
     * 速率追踪对象
     */
    private VelocityTracker mVelocityTracker;

    private Context mContext;

    /**
     * When false, intercept never claims a move, so horizontal drags go to the children and cannot
     * drag the panel shut. Tapping the mask still closes it.
     */
    private boolean mCanConsume;

    /**
     * mDuration is the time in ms for a full-width slide, and shorter slides get a proportional
     * share. A mPercent of 0.83 makes the panel 83% of this view's width. All three constructors
     * set the same defaults.
     */
    public XSlideView(Context context) {
        super(context);
        mContentWidth = 0;
        mShow = false;
        mDuration = 500;
        mConsumed = false;
        mPercent = 0.83f;
        mStartX = 0;
        mEndX = 0;
        isAnimating = false;
        isIntercept = false;
        mIsClosing = false;
        mCanConsume = true;
        initView(context);
    }

    public XSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentWidth = 0;
        mShow = false;
        mDuration = 500;
        mConsumed = false;
        mPercent = 0.83f;
        mStartX = 0;
        mEndX = 0;
        isAnimating = false;
        isIntercept = false;
        mIsClosing = false;
        mCanConsume = true;
        initView(context);
    }

    public XSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContentWidth = 0;
        mShow = false;
        mDuration = 500;
        mConsumed = false;
        mPercent = 0.83f;
        mStartX = 0;
        mEndX = 0;
        isAnimating = false;
        isIntercept = false;
        mIsClosing = false;
        mCanConsume = true;
        initView(context);
    }


    /**
     * 测量子view容器
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever the mode, so the overlay fills whatever space its
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureMaskViewChild(mMaskView);
        // mContent is dereferenced here, so attachToParent must have set it before the first
        // measure. This call also recomputes mContentWidth from the current width and mPercent.
        measureContentViewChild(mContent);
    }

    /**
     * 测量mask view
     *
     * @param maskView
     */
    protected void measureMaskViewChild(View maskView) {
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        maskView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 布局子视图的实际位置
     *
     * @param view
     */
    protected void layoutChild(View view) {
        view.layout(0, 0
                , view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 测量内容视图
     *
     * @param contentView contentView
     */
    protected void measureContentViewChild(View contentView) {

        // Example: a 1080 px overlay with 0.83 gives an 896 px panel, since the cast truncates
        // 896.4.
        mContentWidth = (int) (getMeasuredWidth() * mPercent);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        contentView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 布局子视图的实际位置
     *
     * @param changed 布局是否改变
     * @param l       l
     * @param t       t
     * @param r       r
     * @param b       b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mMaskView != null) {
            layoutChild(mMaskView);
        }

        if (mContent != null) {
            layoutChild(mContent);
        }
    }

    /**
     * 拦截事件
     *
     * @param ev 事件
     * @return 拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //在正在关闭的时候，拦截所有的事件
        if (mIsClosing) {
            // While closing, every event is taken from the children and onTouchEvent returns false
            // for them. Nothing responds until the close animation ends.
            return true;
        }

        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down resets every reference point the drag code measures from: the intercept
                // deltas, the drag start used by moveDraw, and the last x used for the per-move
                // delta.
                mLastInterceptX = x;
                mLastInterceptY = y;

                mEndX = x;
                mStartX = x;

                mLastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                mLastInterceptX = mLastInterceptY = 0;
                break;

            /**
             * 动态拦截，在这个方法中获取到控件位置以后，拦截子View的事件，
             * 执行本控件的onTouchEvent方法
             */
            case MotionEvent.ACTION_MOVE:
                // dx and dy are measured from the previous move, because the reference point is
                // updated after every move that is not intercepted. Once a move is intercepted,
                // later moves go to onTouchEvent.
                intercepted = intercept(x - mLastInterceptX, y - mLastInterceptY);
                if (intercepted) {
                    // isIntercept is the flag that lets onTouchEvent start consuming the drag.
                    isIntercept = true;
                    break;
                }
                mLastInterceptX = x;
                mLastInterceptY = y;
                break;
        }

        if (intercepted) {

            return intercepted;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 对触摸事件进行处理
     * @param event 事件
     * @return 是否消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsClosing) {
            return false;
        }

        int x = (int) event.getX();
        // The tracker is created on the first event this view handles and released on up or
        // cancel. That first event is added here; later ones are added only in the move branch.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(event);
        }


        switch (event.getAction()) {
            /**
             * 手指移动时，内容跟随手指滑动
             */
            case MotionEvent.ACTION_MOVE:


                // Positive when the finger moved left since the previous move, i.e. toward
                // closing.
                int dx = mLastTouchX - x;
                //对是否拦截事件和是否消费事件进行判断，拦截采用自定义的物理拦截逻辑
                if (!mConsumed && isIntercept) {
                    mConsumed = true;
                }
                /**
                 * 对事件进行消费
                 */
                if (mConsumed) {

                    // If this move would take scrollX to 0 or below, the panel is pinned fully
                    // open. Otherwise moveDraw recomputes the position from the drag start rather
                    // than adding dx.
                    int moveCount = mContent.getScrollX() + dx;
                    if (moveCount <= 0) {
                        mContent.scrollTo(0, 0);
                    } else {
                        moveDraw(x);
                    }
                }

                mLastTouchX = x;
                //用于计算手指滑动的速度
                mVelocityTracker.addMovement(event);
                //计算的时间范围(1000 = 1秒)
                mVelocityTracker.computeCurrentVelocity(1000);

                //x方向的速度
                mVelocityX = mVelocityTracker.getXVelocity();
                //y方向的速度
                mVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                //事件拦截
                if (mConsumed) {
                    // Returning true keeps consumed moves away from super.onTouchEvent.
                    return true;
                }
                break;


            case MotionEvent.ACTION_UP:
                //重置手指最后一次的x坐标位置
                mLastTouchX = 0;
                // Only a drag this view consumed chooses between finishing the close and springing
                // back; other releases just reset state.
                if (mConsumed) {
                    if (scrollForward()) {
                        scrollClose();
                    } else {
                        scrollBack();
                    }
                }
                // Reset so the next gesture must pass the intercept test again before it can move
                // the panel.
                isIntercept = false;
                mConsumed = false;
                //释放资源
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
                break;
        }


        return super.onTouchEvent(event);
    }


    private void initView(Context context) {
        this.mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The same params object is used for this view and the mask, so both fill their parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        mScroller = new Scroller(context);

        mMaskView = new View(mContext);
        mMaskView.setLayoutParams(params);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(R.color.reader_catalog_mask_color));
        // Clickable, so taps on the dimmed area are consumed by the mask instead of reaching views
        // beneath it. A tap while the panel is shown closes it.
        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XSlideView.this.isShow()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 自动滚回
     */
    private void scrollBack() {
        int startX = mContent.getScrollX();
        int dX = -startX;
        int dy = 0;
        // The duration scales with distance. On an 800 px panel at scrollX 200, the spring back
        // takes 200 * 500 / 800 = 125 ms.
        int duration = Math.abs(dX) * mDuration / mContent.getWidth();
        mScroller.startScroll(startX, 0, dX, dy, duration);
        invalidate();
    }

    /**
     * 关闭
     */
    private void scrollClose() {

        int startX = mContent.getScrollX();
        // Scrolls the rest of the way to the panel width. With width 800 and scrollX 300, that is
        // 500 px over 312 ms. Setting mIsClosing afterwards blocks further touches.
        int dX = mContent.getWidth() - startX;
        int dy = 0;
        int duration = Math.abs(dX) * mDuration / mContent.getWidth();
        mScroller.startScroll(startX, 0, dX, dy, duration);
        invalidate();
        mIsClosing = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Animation is driven by drawing: each frame advances the Scroller, and postInvalidate
        // requests the next frame until it finishes.
        doStepAnimating();
    }

    private void doStepAnimating() {
        if (mScroller.computeScrollOffset()) {
            mEndX = mScroller.getCurrX();
            isAnimating = true;
            handleScroll(mEndX);
            postInvalidate();
        } else {
            // Teardown runs only when a finished animation leaves the panel exactly at
            // mContentWidth, so a completed open or spring back does nothing here. Clearing
            // isAnimating keeps teardown from repeating on later draws.
            if (mContent.getScrollX() == mContentWidth && isAnimating) {
                setVisibility(View.GONE);
                // Removal is posted to the parent rather than done inside this draw pass.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        mParent.removeView(XSlideView.this);
                    }
                });
                if (mListener != null) {
                    mListener.onClose();
                }
                mShow = false;
            }
            isAnimating = false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    private void handleScroll(int offset) {
        if (0 == mContentWidth) {
            // Falls back to the parent's width when no measure pass has set mContentWidth yet.
            mContentWidth = (int) (mParent.getWidth() * mPercent);
        }

        // Clamping keeps scrollX between 0 and mContentWidth and alpha between 0 and 1. For
        // example, with width 896 an offset of 448 gives alpha 0.5.
        if (offset > mContentWidth) {
            offset = mContentWidth;
        } else if (offset < 0) {
            offset = 0;
        }

        //这里我需要监听到滚动的进度来改变遮罩层的透明度，从而实现遮罩动画的效果 offset - mContentWidth = 0 完全透明
        float alpha = 1.0f - ((float) offset / (float) mContentWidth);
        mMaskView.setAlpha(alpha);
        mContent.scrollTo(offset, 0);
    }

    /**
     * 滚动
     *
     * @param x x坐标
     */
    private void moveDraw(int x) {
        this.mEndX = x;
        // current is how far the finger is left of mStartX: moving from 500 to 300 gives 200.
        // Moving right of the start carries mStartX along, so a later leftward drag is measured
        // from there.
        int current = mStartX - mEndX;
        if (current < 0) {
            mStartX = mEndX;
        }
        handleScroll(current);
    }

    /**
     * 抬手后是否继续滚动关闭
     *
     * @return 是否滚动关闭
     */
    private boolean scrollForward() {

        // Closes when more than a quarter of the panel is already hidden, e.g. over 200 px on an
        // 800 px panel.
        boolean scroller = mContent.getScrollX() > (mContent.getWidth() / SCROLLER_X_THRESHOLD);
        // Also closes on a leftward fling faster than 2000 px per second (the tracker uses a 1000
        // ms unit) that is more horizontal than vertical. mVelocityY is already an absolute value.
        boolean fling = mVelocityX < 0 && Math.abs(mVelocityX) > Math.abs(mVelocityY) &&
                Math.abs(mVelocityX) > VELOCITY_THRESHOLD;

        return scroller || fling;
    }

    /**
     * release VelocityTracker
     */
    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            // Recycled and set to null so onTouchEvent obtains a fresh tracker for the next
            // gesture.
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Sets mContent and mParent, which the measuring, scrolling and closing code all use. It must
     * therefore be called before show, dismiss or the first layout.
     */
    public XSlideView attachToParent(ViewGroup parent, View content) {
        this.mContent = content;
        this.mParent = parent;
        mParent.addView(this);
        addView(mMaskView);
        // Added after the mask, so the panel is drawn above it.
        addView(mContent);
        // The mask starts fully transparent, matching the hidden panel.
        mMaskView.setAlpha(0.f);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the panel has a width. Scrolling by that full width
                // starts the panel hidden off the left edge.
                mContent.scrollTo(mContent.getWidth(), 0);
            }
        });
        return this;
    }

    /**
     * Read on each measure pass, so a new value takes effect from the next layout.
     */
    public void setSlideViewPercent(float percent) {
        this.mPercent = percent;
    }

    public void show() {
        // The open animation starts from whatever scrollX the panel has when this posted runnable
        // runs.
        mContent.post(new Runnable() {
            @Override
            public void run() {
                animationToOpen();
            }
        });
    }

    private void animationToOpen() {
        if (!isShow()) {
            mShow = true;
            // A dx of -scrollX ends at 0, fully open, from any starting offset.
            startScroll(mContent.getScrollX(), -mContent.getScrollX());
        }
    }

    public void dismiss() {
        if (isShow()) {
            // The full panel width as dx ends at mContentWidth, the offset doStepAnimating waits
            // for before removing the view. handleScroll clamps any overshoot when starting from a
            // partly closed panel.
            startScroll(mContent.getScrollX(), mContentWidth);
            mShow = false;
            mIsClosing = true;
        }
    }

    public boolean isShow() {
        return mShow;
    }

    private void startScroll(int startX, int dx) {
        // Without any width the animation is skipped, which also avoids dividing by zero below.
        if (0 == mContentWidth) {
            mContentWidth = (int) (mParent.getWidth() * mPercent);
            if (0 == mContentWidth) {
                return;
            }
        }
        int dy = 0;
        // Example: opening from 896 on an 896 px panel takes the full 500 ms.
        int duration = Math.abs(dx) * mDuration / mContentWidth;
        mScroller.startScroll(startX, 0, dx, dy, duration);
        invalidate();
    }

    private boolean intercept(int dx, int dy) {
        // Integer division makes |dy| / |dx| < 1 mean |dy| < |dx|, i.e. more horizontal than
        // vertical. dx != 0 is tested first to avoid dividing by zero, and the move, in either
        // direction, must exceed the system touch slop.
        return mCanConsume && (dx != 0) && (Math.abs(dy) / Math.abs(dx)) < 1 &&
                Math.abs(dx) > mTouchSlop;
    }

    public void setCloseListener(CloseListener listener) {
        this.mListener = listener;
    }

    public void setXSlideViewCanConsume(boolean canConsume) {
        this.mCanConsume = canConsume;
    }

    /**
     * Called when a closing animation has finished. Removal from the parent is posted just before,
     * so it may still be pending at that moment.
     */
    public interface CloseListener {
        void onClose();
    }
}
