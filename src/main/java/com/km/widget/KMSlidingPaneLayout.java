/*
 * Lets a rightward drag that starts near the left edge slide an activity's whole content off
 * screen and then finish the activity. bindActivity moves the decor view's first child into this
 * layout. onInterceptTouchEvent records the down point and claims the gesture once a mostly
 * horizontal rightward move passes 16 px. onTouchEvent then scrolls the content by negative
 * offsets that follow the finger, and on release either animates back with a ValueAnimator or
 * starts the Scroller toward full width. computeScroll drives that Scroller and finishes the
 * activity once the content is fully off screen, while DensityUtil translucency calls bracket each
 * gesture.
 */
package com.km.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;

public class KMSlidingPaneLayout extends FrameLayout {
    /**
     * Asked at each down with the down point; a true answer sets the intercept field, which stops
     * this layout from claiming that touch.
     */
    private TouchInterceptListener onTouchInterceptListener;
    private SlidingPaneListener mSlidingPaneListener;
    /**
     * Set by each move that onTouchEvent handles; dispatchTouchEvent reads and clears it on
     * ACTION_UP to decide whether to revert translucency at once.
     */
    private boolean touchMoveIntercept;
    /**
     * Listener veto for the current touch; the local variable of the same name in
     * onInterceptTouchEvent shadows it.
     */
    boolean intercept;
    private Activity mActivity;
    //移动坐标
    private int mDownX;
    /**
     * Recorded at down only to measure dy for the 16 px slop and the horizontal-versus-vertical
     * test.
     */
    private int mDownY;
    // 速度
    private VelocityTracker mVelocityTracker;
    // X、Y轴速度
    private float mVelocityX, mVelocityY;
    // 速度校验
    private final int VELOCITY_THRESHOLD = 2000;

    // Scroller 滑动速度 X 轴值阈值
    private final int SCROLLER_X_THRESHOLD = 3;

    /**
     * Used only for the closing slide; computeScroll polls it on each draw.
     */
    private Scroller mScroller;
    private boolean mCanSwipeBack = true;

    /**
     * Makes onSlidingPaneStart fire once; only the onSlidingPaneClosed path in computeScroll sets
     * it back to true.
     */
    private boolean startEvent = true;
    /**
     * Set on a release that commits to closing; from then on all three touch methods use default
     * handling, so new touches cannot disturb the closing slide.
     */
    private boolean isSlidingFinishing;
    /**
     * Edge zone in pixels: a gesture can start only if its down x is at most this value.
     */
    private int mSwipeBackThreshold;

    public KMSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public KMSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMSlidingPaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Match-parent params so the layout fills the decor view it replaces.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeBackThreshold = context.getResources().getDimensionPixelSize(R.dimen.km_ui_swipe_back_dimen);
        mScroller = new Scroller(context);
    }

    /**
     * Must run before any touch, since the translucency calls and finish() use mActivity; a
     * failure while re-parenting is logged and the layout stays detached.
     */
    public void bindActivity(Activity mActivity) {
        this.mActivity = mActivity;
        try {
            //第一步：获取activity的根布局
            ViewGroup mContentView = (ViewGroup) this.mActivity.getWindow().getDecorView();
            //第二步：将根布局的第一个子布局取出，即用户在setContentView()中添加的内容根布局
            View childAt = mContentView.getChildAt(0);
            //第三步：移除内容根布局
            mContentView.removeView(childAt);
            //第四步：将内容根布局添加到KMSlidingPaneLayout中
            addView(childAt);
            //添加KMSlidingPaneLayout到activity根布局中代替之前的根布局
            mContentView.addView(this, 0);
        } catch (Exception e) {
            Log.e("KMSlidingPaneLayout", e.toString());
        }
    }

    public void setSlidingPaneListener(SlidingPaneListener listener) {
        mSlidingPaneListener = listener;
    }

    /**
     * True between a convertToTranslucent call and its revert, so each revert runs only once.
     */
    private boolean isTranslucent = false;

    public void setTranslucent(boolean isTranslucent) {
        this.isTranslucent = isTranslucent;
    }

    /**
     * 设置是否允许滑动返回
     *
     * @param closeSlidingPane if true ,the sliding pane can not be worked
     */
    public void setCloseSlidingPane(boolean closeSlidingPane) {
        mCanSwipeBack = !closeSlidingPane;
        if (!mCanSwipeBack) {
            // Puts the content back at rest if swipe-back is turned off mid-drag.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanSwipeBack || isSlidingFinishing) {
            return super.onInterceptTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                intercept = onTouchInterceptListener != null && onTouchInterceptListener.shouldIntercept(mDownX, y);
                // Called on every down, even outside the edge zone; the revert comes later from
                // dispatchTouchEvent or scrollBack.
                DensityUtil.convertToTranslucent(mActivity);
                isTranslucent = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - mDownX;
                int dy = y - mDownY;
                // Example: dx=20, dy=5 passes the slop, and intercept(20, 5) holds if the down x
                // is within the edge zone.
                boolean moved = Math.abs(dx) > 16 || Math.abs(dy) > 16;
                boolean intercept = moved && intercept(dx, dy);
                if (intercept && !this.intercept) {
                    if (startEvent && null != mSlidingPaneListener) {
                        mSlidingPaneListener.onSlidingPaneStart();
                        startEvent = false;
                    }
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // receives ACTION_CANCEL.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mCanSwipeBack || isSlidingFinishing) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // No move reached onTouchEvent, for example a tap the child handled, so
                // translucency is reverted at once.
                if (!touchMoveIntercept) {
                    convertActivityFromTranslucent(0);
                }
                touchMoveIntercept = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchInterceptListener(TouchInterceptListener onTouchInterceptListener){
        this.onTouchInterceptListener = onTouchInterceptListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mDownX comes from onInterceptTouchEvent, so touches that began outside the edge zone get
        // default handling.
        if (!mCanSwipeBack || mDownX > mSwipeBackThreshold || isSlidingFinishing) {
            return super.onTouchEvent(ev);
        }

        // The first event seen here is usually a MOVE after interception, so the tracker is
        // created lazily and fed that event.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(ev);
                if (!isTranslucent) {
                    DensityUtil.convertToTranslucent(mActivity);
                    isTranslucent = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset is measured from the down point; a leftward drag clamps to 0. A finger
                // 150 px to the right gives scrollTo(-150, 0), moving the content right.
                int dx = (int) (ev.getX() - mDownX);
                if (dx <= 0) {
                    scrollTo(0, 0);
                } else {
                    scrollTo(-dx, 0);
                }
                touchMoveIntercept = true;

                mVelocityTracker.addMovement(ev);
                // Units of 1000 give pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                mVelocityX = mVelocityTracker.getXVelocity();
                // X keeps its sign so a leftward fling cannot pass the check in scrollForward; Y
                // is compared only by size.
                mVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMoveIntercept = false;
                scrollBack();
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (scrollForward()) {
                    //手指抬起后,滑动距离超过屏幕宽度1/3或速度达到阈值,则平滑往右滑出界面,并关闭Activity
                    isSlidingFinishing = true;
                    scrollClose();
                } else {
                    //否则，平滑弹回起始位置
                    scrollBack();
                }
                //触摸事件结束，释放VelocityTracker对象
                releaseVelocityTracker();
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the close slide runs; postInvalidate asks for the next frame, which
        // calls this again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (-getScrollX() >= getWidth()) {
            if(null!=mSlidingPaneListener) {
                mSlidingPaneListener.onSlidingPaneClosed();
                startEvent = true;
            }
            mActivity.finish();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions from child drawing are printed and swallowed, so a failed frame does not
        // propagate out of the draw call.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放VelocityTracker
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            // Returned to the pool and nulled so the next gesture obtains a fresh tracker in
            // onTouchEvent.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 屏幕滑动，最终会回到左上角
     */
    private void scrollBack() {
        int scrollX = getScrollX();
        ValueAnimator animator = ValueAnimator.ofInt(scrollX, 0);
        // 根据最后滑行距离，算一个滑回的时间，时间与距离成比
        // 假设滑行距离恰为一个屏幕宽度，则动画时间设为300
        animator.setDuration((long) Math.abs(scrollX * 300F / -getResources().getDisplayMetrics().widthPixels));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentX = (Integer) animation.getAnimatedValue();
                scrollTo(currentX, 0);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reverts translucency 17 ms after the content settles at 0.
                convertActivityFromTranslucent(17);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                convertActivityFromTranslucent(17);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * A delay of 0 reverts now, any other delay posts the revert; both paths skip it if already
     * reverted or if the activity is destroyed.
     */
    private void convertActivityFromTranslucent(long delay) {
        if (delay == 0) {
            if (isTranslucent && mActivity != null) {
                if (!mActivity.isDestroyed()) {
                    DensityUtil.convertFromTranslucent(mActivity);
                    isTranslucent = false;
                }
            }
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isTranslucent && mActivity != null) {
                        if (!mActivity.isDestroyed()) {
                            DensityUtil.convertFromTranslucent(mActivity);
                            isTranslucent = false;
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * 使用Scroller 成员变量，实现平滑滑动
     */
    private void scrollClose() {

        int startX = getScrollX();
        // The distance that ends at -width: scrollX=-300 with width 1080 gives dx = 300-1080 =
        // -780, ending at -1080.
        int dx = -getScrollX() - getWidth();
        mScroller.startScroll(startX, 0, dx, 0, 300);

        // Starts the draw cycle that makes computeScroll advance the Scroller.
        invalidate();
    }

    /**
     * A claimable gesture starts in the edge zone and moves right more than vertically.
     */
    private boolean intercept(int dx, int dy) {
        return mCanSwipeBack
                && mDownX <= mSwipeBackThreshold
                && dx > 0
                && Math.abs(dx) > Math.abs(dy);
    }


    /**
     * Closes when dragged past a third of the width, or on a fast rightward fling. With width
     * 1080, the first needs -scrollX > 360; the second needs, for example, vx=2500 > vy=800 and >
     * 2000.
     */
    private boolean scrollForward() {
        return -getScrollX() > getWidth() / 3
                || mVelocityX > 0 && mVelocityX > mVelocityY && mVelocityX > VELOCITY_THRESHOLD;
    }

    public interface SlidingPaneListener {
        void onSlidingPaneStart();
        void onSlidingPaneClosed();
    }

    /**
     * Gives the host a per-touch veto, based on the down point, over starting a swipe.
     */
    public interface TouchInterceptListener {
        boolean shouldIntercept(int x, int y);
    }
}
