/*
 * Routes touch and key input on a reader page container into page-turn gestures. A touch-down in
 * onInterceptTouchEvent passes a 300 ms repeat-tap filter and then starts a manual scroll on the
 * subclass's AnimationProvider. The EventDispatcher built in the constructor decides on
 * interception and later calls back into scrollManuallyTo and startAnimatedScrolling. mCanScroll
 * ties these steps together: only startManualScrolling sets it, and a direction the view manager
 * rejects clears it, so later moves and releases are ignored until the next touch-down. Volume
 * keys and tap-zone turns synthesize the same down-then-release sequence.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.readerad.EventDispatcher;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ReaderLayoutWidget extends ViewGroup implements AnimationProvider.AbortListener, EventDispatcher
        .TouchHost, ZLViewWidget {
    private static final String TAG = "ReaderLayoutWidget";
    protected ReaderAdViewManager mViewManager;
    /**
     * Cleared only when the window goes GONE or through setWindowVisibility; while false, an
     * animated turn is aborted as soon as it starts.
     */
    protected boolean mWindowVisibility = true;

    /**
     * Set by startManualScrolling when a provider exists; cleared when the view manager rejects
     * the direction or the release does not produce a scroll.
     */
    private boolean mCanScroll;
    private EventDispatcher mEventDispatcher;

    public ReaderLayoutWidget(Context context) {
        this(context, null);
    }

    public ReaderLayoutWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderLayoutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Click handling is always enabled here because notTriggerAdInScrolling returns false; the
        // slop and both timeouts come from the overridable methods below.
        mEventDispatcher = new EventDispatcher(this, scaledTouchSlop(), longPressTimeout(), fastDownTimeout());
        mEventDispatcher.setClickEnabled(!notTriggerAdInScrolling());
        // Lets the view take focus in touch mode so onKeyDown and onKeyUp receive the volume keys.
        setFocusableInTouchMode(true);
    }

    private boolean isFastClick;
    private long lastClick = 0;

    /**
     * Sets isFastClick for the current touch-down. lastClick advances only on an accepted tap, so
     * a burst is measured from the last accepted one: accepted at 1000 ms, a tap at 1200 is fast
     * (200 < 300), and one at 1350 is accepted (350). When the check is skipped, the flag keeps
     * its previous value.
     */
    private void isFastClick() {
        if (CommonMethod.skipFastClickCheck()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClick) >= 300) {
            lastClick = currentTime;
            isFastClick = false;
        } else {
            isFastClick = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (readyDispatchEvent()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isFastClick();
                // A repeated tap is intercepted without starting a scroll, and onTouchEvent then
                // rejects the rest of the gesture because the flag is still set.
                if (isFastClick) {
                    return true;
                }
                // Each accepted touch-down begins a manual scroll and aborts any running
                // animation, so a later release can finish the turn.
                startManualScrolling((int) ev.getX(), (int) ev.getY(), ZLViewEnums.Direction.leftToRight);
            }
            // Every event goes to the dispatcher, which decides whether to take the gesture away
            // from the child views.
            boolean intercept = mEventDispatcher.onMoveEvent(ev);
            return intercept || super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * True while the provider's scroll state is animated, and false when there is no provider;
     * ReaderWidget.canReceiveClick consults it.
     */
    public boolean inAnimatingDisallowInterceptTouchEvent() {
        AnimationProvider provider = getAnimationProvider();
        if (provider == null) {
            return false;
        } else {
            return provider.getScrollState().animated && !notTriggerAdInScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isFastClick) {
            return false;
        }
        // By operator precedence, every non-down event is forwarded. A down is forwarded only when
        // ready, when the view at child index 1 is not loading, and when the touch is below the
        // top 5 dp strip.
        if (ev.getAction() != MotionEvent.ACTION_DOWN || (readyDispatchEvent()) && !checkLoading() && !inStatusBarRegion(ev.getX(), ev.getY())) {
            boolean consume = mEventDispatcher.onTouchEvent(ev);
            // Consumed moves also feed the provider directly so the page follows the finger.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && consume && readyDispatchEvent()) {
                AnimationProvider provider = getAnimationProvider();
                if (provider != null) {
                    provider.onTouchMove((int) ev.getX(), (int) ev.getY());
                }
            }
            // Falls back to the subclass's dispatchEvent and then to default view handling, each
            // tried only if nothing before it consumed the event.
            consume = consume || dispatchEvent(ev);
            consume = consume || super.onTouchEvent(ev);
            return consume;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys that deliverVolumeKeyToSystem claims go to default handling. Every other key
        // goes to the dispatcher as a press, and so do volume keys while the page is loading with
        // continuous reading off.
        return deliverVolumeKeyToSystem(keyCode) ? super.onKeyDown(keyCode, event) : mEventDispatcher.onKeyEvent(keyCode, true);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return deliverVolumeKeyToSystem(keyCode) ? super.onKeyDown(keyCode, event) : mEventDispatcher.onKeyEvent(keyCode, false);
    }


    /**
     * True only for volume up or down, and only when the current page exists and has finished
     * loading or continuous reading is active; a missing manager or page counts as not loaded.
     */
    private boolean deliverVolumeKeyToSystem(int keyCode) {
        final boolean pageLoaded = mViewManager != null && mViewManager.getCurrentPage() != null ? !mViewManager.getCurrentPage().isLoading() : false;
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && (pageLoaded || ReaderSpeechController.getInstance().isContinuousRead());
    }

    protected abstract AnimationProvider getAnimationProvider();

    protected abstract boolean readyDispatchEvent();

    protected abstract boolean dispatchEvent(MotionEvent ev);

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than GONE, including INVISIBLE, counts as visible.
        mWindowVisibility = true;
        if (visibility == GONE) {
            mWindowVisibility = false;
            AnimationProvider provider = getAnimationProvider();
            if (provider != null) {
                if (provider.isScrolling()) {
                    // An unfinished turn is aborted at position 0,0 so no animation keeps running
                    // while hidden.
                    provider.abortAnimation(this, 0, 0);
                }
            }
        }
    }

    protected abstract boolean requestDisallowInterceptTouchEvent();

    protected int scaledTouchSlop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    protected int longPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    protected int fastDownTimeout() {
        return 300;
    }

    @Override
    public void repaint() {
        postInvalidate();
    }

    @Override
    public boolean requestTouchIntercept(String panelId) {
        // Granted only when the subclass allows it and the panel id is exactly "menu"; a null id
        // gives false.
        return requestDisallowInterceptTouchEvent() && "menu".equals(panelId);
    }

    @Override
    public void startManualScrolling(int x, int y, ZLViewEnums.Direction direction) {
        final AnimationProvider provider = getAnimationProvider();
        if (provider != null) {
            // An animation still in flight is aborted at the new touch point before the next
            // gesture begins.
            if (provider.getScrollState().animated) {
                provider.abortAnimation(this, x, y);
            }
            provider.onTouchDown(x, y);
            mCanScroll = true;
        }
    }

    @Override
    public void scrollManuallyTo(int x, int y) {
        if (mCanScroll) {
            final AnimationProvider provider = getAnimationProvider();
            if (provider != null) {
                // The direction is recomputed on every move; if the view manager refuses it, the
                // provider is reset and scrolling stays disabled until the next touch-down.
                ReaderAdViewManager.PageDirection direction = provider.updateDirection(x, y, false);
                if (canScroll(direction)) {
                    provider.onTouchMove(x, y);
                    // A redraw is requested only while the provider is scrolling and supports
                    // animation.
                    if (provider.isScrolling() && provider.supportsAnimation()) {
                        postInvalidate();
                    }
                    return;
                } else{
                    provider.resetState();
                }
            }
            mCanScroll = false;
        }
    }

    @Override
    public void startAnimatedScrolling(int x, int y, int speed) {
        if (mCanScroll) {
            final AnimationProvider provider = getAnimationProvider();
            if (provider != null) {
                // The release finishes a turn only if the provider accepts the scroll state at x,y
                // and the view manager allows the final direction. Any other outcome resets the
                // provider and clears mCanScroll.
                if (provider.updateScrollState(x, y)) {
                    ReaderAdViewManager.PageDirection direction = provider.updateDirection(x, y, true);
                    if (canScroll(direction)) {
                        provider.onTouchUp(x, y);
                        postInvalidate();
                        if (!mWindowVisibility) {
                            // 当前不可见时，执行翻页逻辑
                            provider.abortAnimation(this, x, y);
                        }
                        return;
                    }
                }
                provider.resetState();
            }
            mCanScroll = false;
        }
    }

    private boolean canScroll(ReaderAdViewManager.PageDirection direction) {
        // Without a view manager, no direction is allowed.
        return mViewManager != null ? mViewManager.canScroll(direction) : false;
    }

    @Override
    public int getScreenBrightness() {
        return 0;
    }

    @Override
    public void setScreenBrightness(int percent) {

    }

    @Override
    public int getBatteryLevel() {
        return 0;
    }

    public void setWindowVisibility(boolean windowVisibility) {
        this.mWindowVisibility = windowVisibility;
    }

    @Override
    public void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, ZLViewEnums.Direction direction, int speed) {
        Logger.log(TAG, "音量键翻页");
        // Volume-key turns pass x = -1 as a marker and use the vertical middle of the view.
        startAnimatedScrolling(pageIndex, -1, getHeight() / 2);
    }

    @Override
    public void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, int x, int y, ZLViewEnums.Direction direction,
            int speed) {
        Logger.log(TAG, "单击特定区域翻页");
        startAnimatedScrolling(pageIndex, x, y);
    }


    /**
     * Synthesizes a turn and returns without effect when not ready, while child index 1 is
     * loading, or for the current page. For x = -1 it presses at an edge and releases 10 px
     * inward: with a width of 1080, next presses at 1080 and releases at 1070, and previous
     * presses at 0 and releases at 10. A given x is shifted by the same 10 px but relies on the
     * scroll begun by the earlier touch-down.
     */
    private void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, int x, int y) {
        if (!readyDispatchEvent() || checkLoading()) {
            return;
        }
        if (pageIndex == ZLViewEnums.PageIndex.current) {
            return;
        }

        int step = 10;
        if (pageIndex == ZLViewEnums.PageIndex.next) {
            if (x == -1) {
                // 适应音量键
                x = getWidth();
                startManualScrolling(x, y, ZLViewEnums.Direction.leftToRight);
            }
            x -= step;
        } else {
            if (x == -1) {
                // 适应音量键
                x = 0;
                startManualScrolling(x, y, ZLViewEnums.Direction.leftToRight);
            }
            x += step;
        }

        startAnimatedScrolling(x, y, 0);
    }

    /**
     * 检查下一页加载状态
     */
    protected boolean checkLoading() {
        View view = getChildAt(1);
        // The view at child index 1 is resolved through the view manager; with no such child or no
        // manager, the answer is false.
        return view != null && mViewManager != null ? mViewManager.getPage(view).isLoading() : false;
    }

    /**
     * 是否拦截滑动广告
     */
    private boolean notTriggerAdInScrolling() {
        return false;
    }

    /**
     * 是否在状态栏区域
     *
     * @param x 手指在x坐标
     * @param y 手指在y坐标
     */
    private boolean inStatusBarRegion(float x, float y) {
        // Only y matters: a touch within 5 dp of the top edge counts, whatever x is.
        return y < DensityUtil.dp2px(getContext(), 5.0F);
    }

    public EventDispatcher getmEventDispatcher() {
        return mEventDispatcher;
    }
}
