/*
 * Hosts the reader's pages and hands page creation, sizing and ad pages to a view manager picked
 * from the current view's animation type. Work is lazy: reset() creates or rebuilds the manager,
 * the next onLayout fills the children once and sets mLayoutComplete, and drawing and touch
 * handling only act after that flag is set. Touch actions are recorded, then fed into the
 * inherited scroll methods. dispatchDraw either settles the current page or advances the
 * animation, and reports scroll states and page switches to the two listeners. Resets that arrive
 * during layout or scrolling are queued in mPendingReset and run once a horizontal animation
 * stops.
 */
package com.dalsavel.reader.readerad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.widget.ReaderLayoutWidget;
import com.dalsavel.reader.readerad.widget.ReaderWidget;

import java.util.ArrayList;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class ReaderLayout extends ReaderLayoutWidget {
    private static final String TAG = "ReaderLayout";

    /**
     * Placeholder that onDraw paints until the first layout completes. It is fetched in
     * onSizeChanged and cleared by reset().
     */
    private Bitmap mBgBitmap;
    /**
     * Coordinates recorded per action by dispatchEvent and read by dealTouchEvent. resetStatus
     * zeroes all six after UP or CANCEL.
     */
    private int mStartX, mStartY;
    private int mMoveX, mMoveY;
    private int mUpX, mUpY;
    /**
     * Obtained lazily on the first touch, then recycled and nulled at the end of each gesture.
     */
    private VelocityTracker mVelocityTracker;
    private ScrollListener mScrollListener;
    /**
     * Only emptiness is checked, so the stored values carry no meaning. An entry means a reset was
     * deferred. resetImpl clears the list.
     */
    private ArrayList<Integer> mPendingReset = new ArrayList<>();
    private PageSwitchListener mPageSwitchListener;

    private RectF mBgRectF = new RectF();
    /**
     * Gates drawing and touch handling. onLayout sets it after its first fill, and enforceReset,
     * resetImpl and onDetachedFromWindow clear it.
     */
    private boolean mLayoutComplete = false;

    public ReaderLayout(Context context) {
        this(context, null);
    }

    public ReaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so this is needed for the placeholder bitmap to be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec mode is ignored, so an AT_MOST spec of 1080 still measures as exactly 1080.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout after a reset refills the children. The manager is given the
        // current size before it resets and refreshes its pages.
        if (!checkLayoutComplete() && mViewManager != null) { //第一次填充每一个子view的时候
            //detach并添加view
            detachAllViewsFromParent();
            mViewManager.setViewSize(getWidth(), getHeight());
            mViewManager.reset();
            mViewManager.refreshView();
            mViewManager.resetPageCount();
            //标记创建完成了
            setLayoutComplete();
        }
        // Unlike the fill above, this runs on every layout pass.
        if (mViewManager != null) {
            mViewManager.refreshNextAd();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == oldw && h == oldh) {  //尺寸没有变化，不做处理
            return;
        }
        // Once a layout has completed, any real size change tears everything down and relayouts.
        // Before that, a placeholder is fetched instead, except in updown mode.
        if (checkLayoutComplete()) { //页面布局改变，并且已经进行过一次布局了,这时候需要重置
            enforceReset();
        } else if (!isUpdownSlide()) {//尚未布局且不是上下翻页模式时，使用背景图占位
            mBgBitmap = ReaderAdViewManager.getBackgroundBitmap();
        }
    }

    public boolean isUpdownSlide() {
        // Result is true only when an application instance and a current view both exist and that
        // view's animation is updown. Otherwise it is false.
        boolean isUpdownSlide = false;
        ZLApplication app = ZLApplication.Instance();
        if (app != null) {
            ZLView view = app.getCurrentView();
            if (view != null)
                isUpdownSlide = view.getCustomAnimationType() == ZLViewEnums.CustomAnimation.updown;
        }
        return isUpdownSlide;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first. The page state is then settled statically when there is no provider
        // or it is not scrolling, and advanced otherwise.
        super.dispatchDraw(canvas);
        if (checkLayoutComplete()) {
            AnimationProvider provider = getAnimationProvider();
            if (provider == null || !provider.isScrolling()) {
                onDrawStatic();
            } else {
                onDrawInScrolling();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The recycled check matters because Canvas throws when asked to draw a recycled bitmap.
        if (!checkLayoutComplete() && mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgRectF.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBgBitmap, null, mBgRectF, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewManager != null) {
            // Releasing and clearing the flag makes the next attach rebuild from onLayout.
            mViewManager.release();
        }
        setNotLayoutComplete();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Child layout params come from the manager, so there is nothing to build without one.
        if (mViewManager == null) {
            throw new IllegalStateException("LayoutManager is null");
        }
        return mViewManager.toReaderLayoutParams(p);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void switchPage() {
        if (mViewManager != null) {
            mViewManager.resumeAds();
        }
    }

    @Override
    public void reset() {
        if (mViewManager != null) {
            // Both checks run up front. A cloned book model with no ad to render posts a full
            // rebuild and returns without requesting layout. In vertical-scroll mode the manager
            // is torn down through enforceReset.
            boolean cloned = mViewManager.cloneBookModelIfNeeded();
            boolean blockAds = mViewManager.isVerticalScroll();

            if (cloned && !mViewManager.shouldRenderAd()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        resetImpl();
                    }
                });
                return;
            }

            if (blockAds) {
                enforceReset();
                return;
            }
        }

        mBgBitmap = null;
        // After a completed layout the rebuild is posted. Before the first layout, only a manager
        // matching the animation type is created, and the requested layout fills it.
        if (checkLayoutComplete()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // While layout is incomplete or the provider is scrolling, the reset is
                    // queued. onDrawInScrolling runs it after a horizontal animation ends.
                    if (checkInLayoutOrScroll()) {
                        mPendingReset.add(1);
                    } else {
                        resetImpl();
                    }
                }
            });
        } else {
            createViewManager();
        }

        requestLayout();
    }

    @Override
    protected AnimationProvider getAnimationProvider() {
        return mViewManager == null ? null : mViewManager.getAnimationProvider();
    }

    @Override
    protected boolean dispatchEvent(MotionEvent event) {
        // Before the first layout, events are not consumed. Actions other than DOWN, UP, CANCEL
        // and MOVE are consumed without touching the scroll state.
        if (!checkLayoutComplete()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = (int) event.getX();
                mMoveY = (int) event.getY();
                break;
            default:
                return true;
        }

        // Only DOWN, UP, CANCEL and MOVE reach here. dealTouchEvent always returns true, so those
        // are consumed.
        return dealTouchEvent(event);
    }

    @Override
    protected boolean requestDisallowInterceptTouchEvent() {
        // Index 1 is taken as the middle page. Parents are kept from intercepting while it holds
        // non-reader content.
        View child = getChildAt(1);
        return child != null && !getChildViewHolder(child).contentType.isReaderContent;
    }

    @Override
    protected boolean readyDispatchEvent() {
        // Events are dispatched only after layout, and never while the animation provider is
        // vertical.
        return checkLayoutComplete() && !oneScreenScrooling();
    }

    /**
     * 上下翻页模式下，交给中间子view的ViewHolder处理，并返回false
     */
    @Override
    protected boolean checkLoading() {
        // When no child sits at index 1, or there is no manager, the parent's result is returned
        // unchanged even in updown mode.
        boolean v = super.checkLoading();
        if (v && isUpdownSlide()) {
            View child = getChildAt(1);
            if (child != null && mViewManager != null) {
                mViewManager.getViewHolder(child).clearFlag8();
                v = false;
            }
        }
        return v;
    }

    private boolean oneScreenScrooling() {
        boolean result = false;
        // Returns true for a vertical provider and false when there is no provider.
        AnimationProvider provider = mViewManager.getAnimationProvider();
        if (provider != null) {
            result = provider.isVertical();
        }
        return result;
    }

    @Override
    public void enforceReset() {
        // Has no effect without a manager. Otherwise the cleared flag makes the requested layout
        // refill the children.
        if (mViewManager != null) {
            mViewManager.release();
            setNotLayoutComplete();
            requestLayout();
        }
    }

    public void setReaderAdManager(ReaderAdManager manager) {
        if (mViewManager != null) {
            // Has no effect when no manager exists yet.
            mViewManager.viewStrategy.setAdProvider(manager);
        }
    }

    //根据动画类型，创建ViewManager
    private void createViewManager() {
        ZLApplication app = ZLApplication.Instance();
        ZLView zlView = app.getCurrentView();
        // A missing current view counts as slide. Slide is not a listed case, so it takes the
        // default branch. Each instanceof check keeps a matching manager, which lets resetImpl
        // detect by identity that nothing changed.
        ZLViewEnums.CustomAnimation animation = zlView != null ? zlView.getCustomAnimationType() : ZLViewEnums.CustomAnimation.slide;
        switch (animation) {
            case updown:
                if (!(mViewManager instanceof UpdownSlideViewManager)) {
                    mViewManager = new UpdownSlideViewManager(this);
                }
                break;
            case curl:
                if (!(mViewManager instanceof SimulateViewManager)) {
                    mViewManager = new SimulateViewManager(this);
                }
                break;
            case shift:
                if (!(mViewManager instanceof SlideReaderAdapter)) {
                    mViewManager = new SlideReaderAdapter(this);
                }
                break;
            case none:
                if (!(mViewManager instanceof NoAnimationReaderAdapter)) {
                    mViewManager = new NoAnimationReaderAdapter(this);
                }
                break;
            default:
                if (!(mViewManager instanceof DefaultViewManager)) {
                    mViewManager = new DefaultViewManager(this);
                }
                break;
        }
    }

    private boolean dealTouchEvent(MotionEvent event) {
        // Each event is added to the tracker before its action is handled.
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN always starts manual scrolling with leftToRight as the direction.
                startManualScrolling(mStartX, mStartY, ZLViewEnums.Direction.leftToRight);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollManuallyTo(mMoveX, mMoveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // resetStatus runs after startAnimatedScrolling, so the tracker still exists
                // during that call.
                startAnimatedScrolling(mUpX, mUpY, 0);
                resetStatus();
                break;
        }
        return true;
    }

    private void onDrawInScrolling() {
        AnimationProvider provider = getAnimationProvider();
        // The state is read before updateAnimation. When the animation finishes on this frame, the
        // earlier state decides which switch is reported, e.g. AnimatedScrollingForward becomes
        // PAGE_NEXT.
        AnimationProvider.ScrollState scrollState = provider.getScrollState();
        provider.updateAnimation();

        if (provider.isScrolling()) {
            provider.startAutoAnimation();
            View child = provider.getPageView();
            BaseViewHolder holder;

            if (child != null && (holder = getChildViewHolder(child)) != null) {
                //滚动中回调
                dispatchOnScrolled(holder, ScrollListener.SCROLL_STATE_SCROLLING);
            }
            // Only an animated state schedules another frame.
            if (provider.getScrollState().animated) {
                postInvalidate();
            }
        } else {
            // Page-switch reporting and running a queued reset happen only for horizontal
            // providers. Vertical ones go straight to the static pass.
            if (getAnimationProvider() != null && getAnimationProvider().isHorizontal()) {
                switch (scrollState) {
                    case AnimatedScrollingForward:
                        mViewManager.onPageSwitched(ReaderAdViewManager.PageDirection.PAGE_NEXT);
                        dispatchPageSwitched();
                        break;
                    case AnimatedScrollingBackward:
                        mViewManager.onPageSwitched(ReaderAdViewManager.PageDirection.PAGE_PREVIOUS);
                        dispatchPageSwitched();
                        break;
                    case AnimatedScrollingCurrent:
                        mViewManager.onPageSwitched(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
                        dispatchPageSwitched();
                        break;
                }

                if (checkPending()) {
                    resetImpl();
                }
            }
            // Runs after the switch, so it reports idle for the page that is current afterwards.
            onDrawStatic();
        }
    }

    private void onDrawStatic() {
        // For a non-horizontal provider, the current page only gets an idle report. For a
        // horizontal one, the page is first told to draw statically.
        if (getAnimationProvider() != null && !getAnimationProvider().isHorizontal()) {
            BaseViewHolder holder = getChildViewHolder((ReaderWidget) mViewManager.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT));
            holder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_CURRENT;
            dispatchOnScrolled(holder, ScrollListener.SCROLL_STATE_IDLE);
        } else {
            ReaderWidget child = (ReaderWidget) mViewManager.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            child.drawStatic();
            BaseViewHolder holder = getChildViewHolder(child);
            holder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_CURRENT;
            dispatchOnScrolled(holder, ScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /***
     * 滑动速度记录器
     * @param event
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    public VelocityTracker getVelocityTracker() {
        return mVelocityTracker;
    }

    //返回false，可以resetView
    private boolean checkInLayoutOrScroll() {
        // False means a reset can run now.
        return !checkLayoutComplete() || (getAnimationProvider() != null && getAnimationProvider().isScrolling());
    }

    private boolean checkPending() {
        return !mPendingReset.isEmpty();
    }

    private boolean checkLayoutComplete() {
        return mLayoutComplete;
    }

    private void setLayoutComplete() {
        mLayoutComplete = true;
    }

    private void setNotLayoutComplete() {
        mLayoutComplete = false;
    }

    private void resetImpl() {
        // Emptied first, so a reset that ran here is not run again from the pending check.
        mPendingReset.clear();
        mViewManager.release();
        int w = getWidth();
        int h = getHeight();
        // With no size yet, the flag is cleared so that only a later layout fills the pages.
        if (w <= 0 || h <= 0) {
            setNotLayoutComplete();
        }

        ReaderAdViewManager original = mViewManager;
        createViewManager();

        // If the manager was kept and layout is still complete, it is resized and preloaded in
        // place. Otherwise, e.g. switching curl to updown replaces SimulateViewManager, the old
        // provider's onAnimationStart is called and a relayout refills with the new manager.
        // refreshView runs in both cases.
        if (original == mViewManager && checkLayoutComplete()) {
            mViewManager.setViewSize(getWidth(), getHeight());
            mViewManager.preloadPages();
        } else {
            if (original != mViewManager && original != null) {
                original.getAnimationProvider().onAnimationStart();
            }

            setNotLayoutComplete();
            requestLayout();
        }
        mViewManager.refreshView();
    }

    private void resetStatus() {
        // Zeroes all recorded coordinates so the next gesture starts clean.
        mStartX = mStartY = mMoveX = mMoveY = mUpX = mUpY = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    void detachView(int index) {
        detachViewFromParent(index);
    }

    @Nullable
    public ReaderAdViewManager getViewManager() {
        return mViewManager != null ? mViewManager : null;
    }

    public ViewStrategy.ContentType getViewType(ReaderAdViewManager.PageDirection direction) {
        // Returns null when no manager exists.
        return mViewManager != null ? mViewManager.getPageAdType(direction) : null;
    }

    BaseViewHolder getChildViewHolder(View child) {
        // The holder lives in the child's LayoutParams. The cast throws if a child carries any
        // other LayoutParams type.
        return child == null ? null : ((LayoutParams) child.getLayoutParams()).viewHolder;
    }

    public void setOnScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    public void clearScrollListener() {
        mScrollListener = null;
    }

    void dispatchOnScrolled(BaseViewHolder viewHolder, int state) {
        // Does nothing when no listener is set or the holder is null.
        if (mScrollListener != null && viewHolder != null) {
            mScrollListener.onScrollStateChanged(this, viewHolder, state);
        }
    }

    public void setOnPageSwitchListener(PageSwitchListener listener) {
        this.mPageSwitchListener = listener;
    }

    public void clearPageSwitchListener() {
        mPageSwitchListener = null;
    }

    public void dispatchPageSwitched() {
        if (mPageSwitchListener != null) {
            BaseViewHolder viewHolder = getChildViewHolder((ReaderWidget) mViewManager.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT));
            // The listener is told isAd = true when the now-current page holds non-reader content.
            mPageSwitchListener.onSwitchComplete(!viewHolder.contentType.isReaderContent);
        }
    }

    @Override
    public void onAnimationAbort(int x, int y) {
        // An aborted animation is finished like a settling frame, so the switch report and any
        // queued reset still happen.
        onDrawInScrolling();
    }

    /**
     * Adds the view holder that getChildViewHolder reads back from each child.
     */
    static class LayoutParams extends MarginLayoutParams {
        BaseViewHolder viewHolder;

        public LayoutParams(android.content.Context c, android.util.AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public interface ScrollListener {
        /**
         * The two states passed to onScrollStateChanged: 0 is settled and 1 is mid-scroll.
         */
        int SCROLL_STATE_IDLE = 0, SCROLL_STATE_SCROLLING = 1;

        void onScrollStateChanged(ReaderLayout layout, BaseViewHolder viewHolder, int state);
    }

    public interface PageSwitchListener {
        void onSwitchComplete(boolean isAd);
    }
}
