/*
 * Turns a stream of touch events into a page-turn gesture and drives the motion that finishes it.
 * onTouchDown records where the drag began, onTouchMove and updateScrollState classify the drag as
 * horizontal, vertical or not yet decided, and updateDirection settles whether it turns to the
 * next page, turns to the previous one, or snaps back to the current one. onTouchUp hands off to
 * the subclass's prepareAnimation, subclasses then advance the gesture in updateAnimation, and
 * startAnimation lays the page views out for the present touchX. resetState returns everything to
 * idle, including the static sharedOffset that every instance shares.
 */
package com.dalsavel.reader.readerad.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager.PageDirection;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

public abstract class AnimationProvider {
    private static final String tag = "AnimationProvider";
    /**
     * Pixels a finger must travel on an axis before a drag counts as a scroll on that axis; both
     * state classifiers use it.
     */
    private static final int minScrollDistance = 10;
    /**
     * Pixels the finger may back off from its furthest point before a next or previous drag is
     * turned into a snap back to the current page.
     */
    private static final int pageTurnDistance = 30;
    /**
     * Vertical travel may be up to this multiple of horizontal travel and still count as a
     * horizontal drag, e.g. 20 px sideways allows up to 49.6 px vertical.
     */
    private static final float horizontalRatio = 2.48f;
    /**
     * For a rightward drag, vertical travel must exceed this multiple of horizontal travel to
     * count as vertical scrolling.
     */
    private static final float verticalRatio = 2.48f;
    protected static final int noPosition = -1;
    protected static final int initialValue = 0;
    protected static final int pointerCount = 2;
    protected static final int one = 1;
    protected static final int animationDuration = 500;
    public static final int scrollThreshold = 10;
    /**
     * Static, so one provider's resetState zeroes it for every provider.
     */
    @SharedState
    protected static int sharedOffset = initialValue;
    protected ReaderAdViewManager readerView;
    protected View pageView = null;
    /**
     * Touch-down x; unlike startX it is never rewritten after onTouchDown, so TapAnimationProvider
     * measures total movement from it.
     */
    protected int downX;
    /**
     * Drag origin; computeVerticalState moves it, and startX - touchX is the drag distance every
     * subclass uses for page offsets.
     */
    protected int startX;
    protected int startY;
    /**
     * Latest finger x, or the scroller's x once a subclass is animating; page layout reads this
     * value.
     */
    protected int touchX;
    protected int touchY;
    protected int currentX;
    protected int currentY;
    protected Scroller scroller;
    protected ScrollState scrollState = ScrollState.NoScrolling;
    protected PageDirection pageDirection = null;
    /**
     * Furthest x reached in the drag direction (the minimum for next, the maximum for previous); 0
     * means unset, so a real x of 0 is replaced by the next sample.
     */
    private int extremeX = 0;
    private int extremeY = 0;
    protected long startTime;

    public AnimationProvider(ReaderAdViewManager readerView) {
        this.readerView = readerView;
        // The decelerating interpolator makes auto animations start fast and slow down as the page
        // settles.
        scroller = new Scroller(readerView.getContext(), new DecelerateInterpolator());
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    /**
     * While moving, a vertical drag always means next page; an undecided drag picks next when the
     * finger moved left or not at all, else previous; a next or previous drag becomes PAGE_CURRENT
     * once the finger backs off more than pageTurnDistance from its extreme. PAGE_CURRENT is not
     * left again while moving, and when not moving only an unset direction is filled in.
     */
    public PageDirection updateDirection(int x, int y, boolean moving) {
        if (moving) {
            if (isVerticalManualScrolling()) {
                pageDirection = PageDirection.PAGE_NEXT;
            } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
                if (extremeX == 0) {
                    extremeX = x;
                } else if (extremeX < x) {
                    extremeX = x;
                }
                // Example: a previous drag reached 400 and the finger is now at 365, so 35 > 30
                // and the turn is abandoned.
                if (extremeX - x > pageTurnDistance) {
                    pageDirection = PageDirection.PAGE_CURRENT;
                    // The abandoned direction is stored on the PAGE_CURRENT constant itself;
                    // ShiftAnimationProvider's prepareAnimation reads it back to choose where to
                    // snap.
                    pageDirection.setNextPage(PageDirection.PAGE_PREVIOUS);
                }
            } else if (pageDirection == PageDirection.PAGE_NEXT) {
                if (extremeX == 0) {
                    extremeX = x;
                } else if (extremeX > x) {
                    extremeX = x;
                }
                if (x - extremeX > pageTurnDistance) {
                    pageDirection = PageDirection.PAGE_CURRENT;
                    pageDirection.setNextPage(PageDirection.PAGE_NEXT);
                }
            } else if (pageDirection == null) {
                if (startX - x >= 0) {
                    pageDirection = PageDirection.PAGE_NEXT;
                } else {
                    pageDirection = PageDirection.PAGE_PREVIOUS;
                }
            }
        } else {
            if (pageDirection == null) {
                int dis = startX - x;
                if (dis >= 0) {
                    pageDirection = PageDirection.PAGE_NEXT;
                } else if (dis < 0) {
                    pageDirection = PageDirection.PAGE_PREVIOUS;
                }
            }
        }
        return pageDirection;
    }

    /**
     * Only NoScrolling and PreManualScrolling count as idle; vertical dragging and all three
     * animated states count as scrolling.
     */
    public boolean isScrolling() {
        switch (scrollState) {
            case NoScrolling:
            case PreManualScrolling:
                return false;
            default:
                return true;
        }
    }

    public boolean supportsAnimation() {
        return true;
    }

    public boolean isHorizontal() {
        return true;
    }

    public boolean isVertical() {
        return false;
    }

    public boolean isVerticalManualScrolling() {
        switch (scrollState) {
            case VerticalManualScrolling:
                return true;
            default:
                return false;
        }
    }

    /**
     * A touch that lands while an animated state is running is ignored, so the running animation
     * keeps its start coordinates.
     */
    public void onTouchDown(int x, int y) {
        if (!scrollState.animated) {
            scrollState = ScrollState.PreManualScrolling;
            startX = x;
            touchX = x;
            startY = y;
            touchY = y;
            downX = x;
        }
    }

    /**
     * Only a PreManualScrolling drag is reclassified here; a decided state sticks until
     * resetState. The extremeX tracking below matches updateDirection's, so either caller keeps it
     * current.
     */
    public void onTouchMove(int x, int y) {
        currentX = x;
        currentY = y;
        touchX = x;
        touchY = y;
        switch (scrollState) {
            case PreManualScrolling: {
                scrollState = computeScrollState();
                break;
            }
            default:
                break;
        }
        if (pageDirection != null) {
            if (pageDirection == PageDirection.PAGE_NEXT) {
                if (extremeX == 0) {
                    extremeX = x;
                } else if (extremeX > x) {
                    extremeX = x;
                }
            } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
                if (extremeX == 0) {
                    extremeX = x;
                } else if (extremeX < x) {
                    extremeX = x;
                }
            }
        }
    }

    public void onTouchCancel(int x, int y) {

    }

    public void onTouchUp(int x, int y) {
        touchX = x;
        touchY = y;
        // prepareAnimation reads pageDirection as it stands, so the direction has to be settled
        // before the finger lifts.
        prepareAnimation();
    }

    public void onAnimationStart() {
    }

    /**
     * PAGE_CURRENT is resolved from pageView's holder pageDirection: PAGE_CURRENT means the current
     * page was dragged, which is a next-page drag. With no pageView it stays PAGE_CURRENT.
     */
    public void startAutoAnimation() {
        PageDirection direction = PageDirection.PAGE_CURRENT;
        if (pageDirection == PageDirection.PAGE_NEXT) {
            direction = PageDirection.PAGE_NEXT;
        } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
            direction = PageDirection.PAGE_PREVIOUS;
        } else if (pageDirection == PageDirection.PAGE_CURRENT) {
            if (pageView != null) {
                BaseViewHolder holder = readerView.getViewHolder(pageView);
                direction = holder.pageDirection == PageDirection.PAGE_CURRENT ? PageDirection.PAGE_NEXT : PageDirection.PAGE_PREVIOUS;
            }
        }
        startAnimation(direction);
    }

    public abstract void startAnimation(PageDirection direction);

    public abstract void updateAnimation();

    /**
     * A drag becomes vertical once it has moved more than 10 px vertically and either went left or
     * not at all, or is steep; startX is then set to touchX + 10 so startX - touchX is 10 and
     * later direction checks resolve to next page. Example: start (500,200), touch (520,260) gives
     * distY 60 > 49.6, so vertical.
     */
    private ScrollState computeVerticalState() {
        ScrollState resultState = null;
        int distX = Math.abs(startX - touchX);
        int distY = Math.abs(startY - touchY);
        if (distY > minScrollDistance && ((startX - touchX >= 0) || distY > verticalRatio * distX)) {
            resultState = ScrollState.VerticalManualScrolling;
            startX = touchX + minScrollDistance;
        } else {
            resultState = ScrollState.PreManualScrolling;
        }
        return resultState;
    }

    /**
     * For a horizontal provider, a flat enough drag becomes ManualScrolling once horizontal travel
     * reaches 10 px and stays PreManualScrolling below that, while a steeper drag is NoScrolling;
     * e.g. 5 px across and 30 px down gives 30 > 12.4, so NoScrolling. A vertical provider swaps
     * the axes with a ratio of 1.
     */
    protected ScrollState computeScrollState() {
        ScrollState res = null;
        int distX = Math.abs(startX - touchX);
        int distY = Math.abs(startY - touchY);
        if (isHorizontal()) {
            if (distY <= minScrollDistance || distY <= horizontalRatio * distX) {
                if (distX >= minScrollDistance) {
                    res = ScrollState.ManualScrolling;
                } else {
                    res = ScrollState.PreManualScrolling;
                }
            } else {
                res = ScrollState.NoScrolling;
            }
        } else {
            if (distX <= minScrollDistance || distX <= distY) {
                if (distY >= minScrollDistance) {
                    res = ScrollState.ManualScrolling;
                } else {
                    res = ScrollState.PreManualScrolling;
                }
            } else {
                res = ScrollState.NoScrolling;
            }
        }
        return res;
    }

    protected abstract void prepareAnimation();

    /**
     * Returns true at once if already scrolling; otherwise classifies the drag at (x, y)
     * horizontally, then vertically, and returns false only if both leave it idle. The vertical
     * pass can also turn NoScrolling back into PreManualScrolling.
     */
    public boolean updateScrollState(int x, int y) {
        boolean animate = true;
        if (!isScrolling()) {
            touchX = x;
            touchY = y;
            scrollState = computeScrollState();
            if (!isScrolling()) {
                scrollState = computeVerticalState(); // vertical
                if (!isScrolling()) {
                    animate = false;
                }
            }
        }
        return animate;
    }

    /**
     * Also clears pageView and extremeX to its 0 sentinel, so the next gesture starts with no
     * direction.
     */
    public void resetState() {
        scrollState = ScrollState.NoScrolling;
        sharedOffset = 0;
        pageDirection = null;
        pageView = null;
        extremeX = 0;
        extremeY = 0;
    }

    /**
     * animated marks the three states set by prepareAnimation; subclasses' updateAnimation acts
     * only in them and onTouchDown refuses to restart during them.
     */
    public enum ScrollState {
        NoScrolling(false),
        PreManualScrolling(false),
        ManualScrolling(false),
        VerticalManualScrolling(false),
        AnimatedScrollingForward(true),
        AnimatedScrollingBackward(true),
        AnimatedScrollingCurrent(true);

        public final boolean animated;

        private ScrollState(boolean animated) {
            this.animated = animated;
        }
    }

    /**
     * Marks static state shared by all providers.
     */
    public @interface SharedState {
    }

    /**
     * Stops the scroller where it is, copies its position into touchX and touchY, and lays the
     * pages out for that position through startAutoAnimation before notifying the listener with
     * the caller's coordinates rather than the scroller's. scrollState is left as it was.
     */
    public void abortAnimation(final AbortListener listener, final int x, final int y) {
        scroller.abortAnimation();
        touchX = scroller.getCurrX();
        touchY = scroller.getCurrY();
        startAutoAnimation();
        if (listener != null) {
            listener.onAnimationAbort(x, y);
        }
    }

    public View getPageView() {
        return pageView;
    }

    public interface AbortListener {

        void onAnimationAbort(int x, int y);
    }
}
