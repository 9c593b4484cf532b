/*
 * Moves the current page and its neighbour together so they stay edge to edge, like one strip
 * sliding under the finger. prepareAnimation picks where touchX should end and starts the
 * scroller, updateAnimation steps touchX until the scroller finishes and then resets, and
 * startAnimation places both views for the present touchX in the given direction.
 */
package com.dalsavel.reader.readerad.animation;

import android.view.View;

import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager.PageDirection;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

public class SlideAnimationProvider extends AnimationProvider {
    private static final String tag = SlideAnimationProvider.class.getSimpleName();

    public SlideAnimationProvider(ReaderAdViewManager readerView) {
        super(readerView);
    }

    @Override
    public void startAnimation(PageDirection direction) {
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
            pageView = readerView.getPageView(PageDirection.PAGE_CURRENT);
            BaseViewHolder holderCur = readerView.getViewHolder(pageView);
            holderCur.pageDirection = PageDirection.PAGE_CURRENT;
            // dx is the leftward drag, clamped at 0 so a rightward overshoot leaves the current
            // page in place.
            int dx = startX - touchX;
            if (dx < 0)
                dx = 0;
            pageView.scrollTo(dx, 0);
            // The next page sits one width to the right of the current one: dx 300 and width 1080
            // give scrollX -780, so its content starts at x 780 where the current page's ends.
            next.scrollTo(dx + (-readerView.getWidth()), 0);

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
            // Here dx is the rightward drag, so it is clamped to at most 0; startX 100 and touchX
            // 400 give dx -300, the previous page at scrollX 780 and the current page shifted 300
            // px right.
            int dx = startX - touchX;
            if (dx > 0) {
                dx = 0;
            }
            pageView.scrollTo(readerView.getWidth() + dx, 0);
            View cur = readerView.getPageView(PageDirection.PAGE_CURRENT);
            cur.scrollTo(dx, 0);
        }
    }

    @Override
    protected void prepareAnimation() {
        final int dX = (startX - touchX);
        final int width = readerView.getWidth();
        int offset;
        if (pageDirection == PageDirection.PAGE_NEXT) {
            // Runs touchX to startX - width so dx ends at width and the current page is fully off
            // to the left.
            offset = dX - width;
            scrollState = ScrollState.AnimatedScrollingForward;
        } else if (pageDirection == PageDirection.PAGE_PREVIOUS) {
            // Runs touchX to startX + width so dx ends at -width: the previous page rests at
            // scrollX 0 and the current one sits a full width to the right.
            offset = dX + width;
            scrollState = ScrollState.AnimatedScrollingBackward;
        } else {
            // Runs touchX back to startX so dx is 0 and both pages return to where they began,
            // whichever turn was abandoned.
            offset = dX;
            scrollState = ScrollState.AnimatedScrollingCurrent;
        }
        if (width != 0) {
            // Time scales with distance, with a 1 ms floor for offsets small enough to round to 0;
            // a zero width starts no scroll.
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
