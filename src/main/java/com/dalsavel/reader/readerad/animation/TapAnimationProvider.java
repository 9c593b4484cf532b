/*
 * Turns pages without animating: a swipe beyond the system touch slop or a tap in a page zone
 * picks the direction, and the first updateAnimation after the finger lifts jumps the pages
 * straight to their final positions and resets the gesture. startAnimation does nothing, so
 * startAutoAnimation and abortAnimation move no views for this provider, and supportsAnimation
 * reports false.
 */
package com.dalsavel.reader.readerad.animation;

import android.view.View;
import android.view.ViewConfiguration;

import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager.PageDirection;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public class TapAnimationProvider extends AnimationProvider {
    private static final String tag = TapAnimationProvider.class.getSimpleName();
    /**
     * Distance in pixels, scaled for screen density, that a finger may move and still count as a
     * tap.
     */
    private int touchSlop;
    public TapAnimationProvider(ReaderAdViewManager readerView) {
        super(readerView);
        ViewConfiguration configuration = ViewConfiguration.get(readerView.getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void startAnimation(final PageDirection direction) {
    }

    @Override
    protected void prepareAnimation() {
        // Only sets the animated state that lets the next updateAnimation act; no scroller runs,
        // so touchX is never advanced.
        if (pageDirection == PageDirection.PAGE_NEXT) {
            scrollState = ScrollState.AnimatedScrollingForward;
        } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
            scrollState = ScrollState.AnimatedScrollingBackward;
        } else {
            scrollState = ScrollState.AnimatedScrollingCurrent;
        }
    }

    @Override
    public void updateAnimation() {
        if (scrollState.animated) {
            // scrollPages and resetState run in the same call, so the turn completes at once; with
            // PAGE_CURRENT or null, scrollPages moves nothing.
            scrollPages(pageDirection);
            resetState();
        }
    }

    @Override
    public PageDirection updateDirection(int x, int y, boolean moving) {
        // Measures from downX, the touch-down point, and ignores the moving flag: a move left
        // beyond the slop is next page, any other beyond it is previous. If the slop were 16, down
        // at 500 and x at 480 give -20, so next page.
        if (Math.abs(x - downX) > touchSlop) {
            if (x - downX < 0) {
                pageDirection = PageDirection.PAGE_NEXT;
            } else {
                pageDirection = PageDirection.PAGE_PREVIOUS;
            }
        } else {
            // A short move counts as a tap; the tap zone decides the page
            String mode = ZLApplication.Instance().getCurrentView().onFingerSingleTapAction(x, y);
            // Tap action names other than these two, including null, leave the current page in
            // place.
            if ("nextPage".equals(mode)) {
                pageDirection = PageDirection.PAGE_NEXT;
            } else if ("previousPage".equals(mode)) {
                pageDirection = PageDirection.PAGE_PREVIOUS;
            } else {
                pageDirection = PageDirection.PAGE_CURRENT;
            }
        }
        return pageDirection;
    }

    private void scrollPages(PageDirection direction) {
        if (direction == PageDirection.PAGE_NEXT) {
            View next = readerView.getPageView(PageDirection.PAGE_NEXT);
            BaseViewHolder holder = readerView.getViewHolder(next);
            holder.pageDirection = PageDirection.PAGE_NEXT;
            if (!holder.isReady()) {
                holder.beginUpdate();
                readerView.onViewHolderBound(holder);
                holder.endUpdate();
                if (holder.isReady()) {
                    readerView.refreshAdVisibility(holder);
                }
            }
            next.scrollTo(0, 0);
            View cur = readerView.getPageView(PageDirection.PAGE_CURRENT);
            BaseViewHolder curHolder = readerView.getViewHolder(cur);
            curHolder.pageDirection = PageDirection.PAGE_CURRENT;
            // The current page is scrolled a full width to the left, out of view, while the next
            // page sits at 0.
            cur.scrollTo(readerView.getWidth(), 0);
        } else if (direction == PageDirection.PAGE_PREVIOUS) {
            View pre = readerView.getPageView(PageDirection.PAGE_PREVIOUS);
            BaseViewHolder holder = readerView.getViewHolder(pre);
            holder.pageDirection = PageDirection.PAGE_PREVIOUS;
            if (!holder.isReady()) {
                holder.beginUpdate();
                readerView.onViewHolderBound(holder);
                holder.endUpdate();
                if (holder.isReady()) {
                    readerView.refreshAdVisibility(holder);
                }
            }
            // Both pages are set to scrollX 0 here; the current page is not moved aside.
            pre.scrollTo(0, 0);
            View cur = readerView.getPageView(PageDirection.PAGE_CURRENT);
            cur.scrollTo(0, 0);
        }
    }

    @Override
    public boolean supportsAnimation() {
        return false;
    }
}
