/*
 * Moves page views so the current page travels off to the left while the next page stays at rest,
 * or the previous page comes in from the left while the current page stays at rest.
 * prepareAnimation picks the end position and starts the scroller on touchX, updateAnimation steps
 * touchX until the scroller finishes, and startAnimation places the views for the present touchX
 * in the given direction.
 */
package com.dalsavel.reader.readerad.animation;

import android.view.View;

import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager.PageDirection;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

public class ShiftAnimationProvider extends AnimationProvider {
    private static final String tag = ShiftAnimationProvider.class.getSimpleName();

    public ShiftAnimationProvider(ReaderAdViewManager readerView) {
        super(readerView);
    }

    @Override
    public void startAnimation(PageDirection direction) {
        if (direction == PageDirection.PAGE_NEXT) {
            View next = readerView.getPageView(PageDirection.PAGE_NEXT);
            BaseViewHolder holder = readerView.getViewHolder(next);
            holder.pageDirection = PageDirection.PAGE_NEXT;
            // Binds the next page only if its holder is not ready yet; ad visibility is refreshed
            // only when binding made it ready.
            if (!holder.isReady()) {
                holder.beginUpdate();
                readerView.onViewHolderBound(holder);
                holder.endUpdate();
                if (holder.isReady()) {
                    readerView.refreshAdVisibility(holder);
                }
            }
            next.scrollTo(0, 0);
            pageView = readerView.getPageView(PageDirection.PAGE_CURRENT);
            BaseViewHolder holderCur = readerView.getViewHolder(pageView);
            holderCur.pageDirection = PageDirection.PAGE_CURRENT;
            // dx is the leftward drag; clamping at 0 keeps a rightward overshoot from pushing the
            // current page right.
            int dx = startX - touchX;
            if (dx < 0)
                dx = 0;
            pageView.scrollTo(dx, 0);
        } else if (direction == PageDirection.PAGE_PREVIOUS) {
            pageView = readerView.getPageView(PageDirection.PAGE_PREVIOUS);
            BaseViewHolder holder = readerView.getViewHolder(pageView);
            holder.pageDirection = PageDirection.PAGE_PREVIOUS;
            if (!holder.isReady()) {
                holder.beginUpdate();
                readerView.onViewHolderBound(holder);
                holder.endUpdate();
                if (holder.isReady()) {
                    readerView.refreshAdVisibility(holder);
                }
            }
            // Scrolls the previous page so its right edge sits at the finger: width 1080 and
            // touchX 300 give scrollX 780.
            pageView.scrollTo(readerView.getWidth() - touchX, 0);
            View cur = readerView.getPageView(PageDirection.PAGE_CURRENT);
            cur.scrollTo(0, 0);
        }
    }

    @Override
    protected void prepareAnimation() {
        final int dX = (startX - touchX);
        final int width = readerView.getWidth();
        int offset;
        if (pageDirection == PageDirection.PAGE_NEXT) {
            // Runs touchX to startX - width so dx ends at width; e.g. startX 900, touchX 600,
            // width 1080 gives offset -780.
            offset = dX - width;
            scrollState = ScrollState.AnimatedScrollingForward;
        } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
            offset = width - touchX;
            scrollState = ScrollState.AnimatedScrollingBackward;
        } else {
            // A snap back from a previous drag runs touchX to 0, leaving the previous page at
            // scrollX width; from a next drag it runs touchX back to startX, giving dx 0.
            offset = pageDirection.getNextPage() != PageDirection.PAGE_NEXT ? -touchX : dX;
            scrollState = ScrollState.AnimatedScrollingCurrent;
        }
        if (width != 0) {
            // Time scales with distance: 780 px of a 1080 px page takes 361 ms, and a tiny offset
            // rounds down to 0, hence the 1 ms floor. A zero width starts no scroll at all.
            int duration = animationDuration * Math.abs(offset) / width;
            if (duration == 0) {
                duration = 1;
            }
            scroller.startScroll(touchX, 0, offset, 0, duration);
        }
    }

    @Override
    public void updateAnimation() {
        if (scrollState.animated) {
            if (scroller.computeScrollOffset()) {
                touchX = scroller.getCurrX();
            } else {
                // Once the scroller has finished, the gesture ends and all state returns to idle.
                resetState();
            }
        }
    }

}
