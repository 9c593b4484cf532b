/*
 * Drives a vertical slide page turn over three stacked page views (previous, current, next). Touch
 * and drag callbacks record finger or scroller positions, and startAnimation turns them into a
 * running offset, turns the page when that offset passes a full page height, and scrolls the three
 * views so they sit one page apart. On release, prepareAnimation either flings with the tracked
 * velocity or starts a fixed-distance scroll. updateAnimation then feeds each scroller position
 * back through onDragMove until checkScrollBoundary or the scroller's end stops it. For online
 * (non-local) books, crossing a chapter edge can request the neighbouring chapter through
 * canScroll.
 */
package com.dalsavel.reader.readerad.animation;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.UpdownSlideViewManager;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * Reads and writes the inherited AnimationProvider state directly: scrollState, scroller, the
 * touch coordinates, pageDirection and readerView.
 */
public class SlideScrollController extends AnimationProvider {
    /**
     * Used by applyScrollLimits as pixel step sizes for mScrollDelta in MODE_SECOND; the negative
     * set mirrors the positive one for deltas in the other direction.
     */
    private static final int SNAP_ANGLE_LOW = 45;
    private static final int SNAP_ANGLE_MID = 60;
    private static final int SNAP_ANGLE_HIGH = 75;
    private static final int SNAP_ANGLE_MAX = 90;
    private static final int SNAP_ANGLE_LOW_NEG = -45;
    private static final int SNAP_ANGLE_MID_NEG = -60;
    private static final int SNAP_ANGLE_HIGH_NEG = -75;
    private static final int SNAP_ANGLE_MAX_NEG = -90;
    /**
     * Values of sTurnState: MODE_FIRST makes isVertical true and selects a distance-based scroll,
     * while MODE_SECOND selects a fling and clamps touch deltas.
     */
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    /**
     * Local direction codes used only inside startAnimation to record which page edge was crossed.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_NEXT = 1;
    private static final int DIRECTION_PREV = 2;
    private static boolean DEBUG = false;
    private static final String TAG = SlideScrollController.class.getSimpleName();
    /**
     * Static, so every instance shares one mode; it is reset to MODE_SECOND on touch down, in
     * stopScroll, when the scroller finishes and in computeVerticalState.
     */
    private static int sTurnState = MODE_SECOND;
    /**
     * Taken from readerView on touch down; while it is zero, startAnimation detects no page turn
     * and prepareAnimation does not scale the duration.
     */
    private int mPageHeight = 0;
    /**
     * Accumulated offset of the current view; each time it passes plus or minus one page height,
     * startAnimation shifts it back by one page height.
     */
    private int mScrollOffset = 0;
    /**
     * Movement applied in the current startAnimation step, taken either from touchY minus mStartY
     * or from the scroller frame difference.
     */
    private int mScrollDelta = 0;
    /**
     * Reference Y for touch deltas; startAnimation moves it to touchY after each step so deltas
     * never add up twice.
     */
    private int mStartY = 0;
    /**
     * Last scroller Y passed to onDragMove; mPrevTouchY holds the value already consumed, and
     * their difference is the per-frame delta.
     */
    private int mTouchY;
    private int mPrevTouchY;
    private int mBaseOffset = 0;
    /**
     * Set by onDragMove and cleared on touch down, on cancel and in computeVerticalState; it
     * switches applyScrollLimits to scroller-based deltas.
     */
    private boolean mHasPendingMove = false;
    private boolean mIsPageTurning = false;
    /**
     * Set after a page turn so that the next clamped delta is limited to plus or minus
     * SNAP_ANGLE_LOW just once.
     */
    private boolean mIsSnapPending = false;
    private boolean mResetPending = false;
    /**
     * Refreshed on each touch down; while true, the chapter-edge handling in startAnimation and
     * the helper methods is skipped.
     */
    private boolean mIsLocalBook = false;
    /**
     * Direction from the previous updateDirection call, reused when the measured velocity is
     * exactly zero.
     */
    protected ReaderAdViewManager.PageDirection mLastDirection = null;
    /**
     * Captured once, when the controller is built, from the application's current view; every
     * later call uses this same view object.
     */
    private FBView mView = (FBView) ZLApplication.Instance().getCurrentView();

    public SlideScrollController(ReaderAdViewManager readerAdViewManager) {
        super(readerAdViewManager);
    }

    @Override
    public void onTouchDown(int x, int y) {
        // While an animation runs, the start coordinates and scrollState are left alone, but the
        // fields below are still reset for the new gesture.
        if (!scrollState.animated) {
            scrollState = ScrollState.PreManualScrolling;
            startX = x;
            touchX = x;
            startY = y;
            touchY = y;
            downX = x;
        }
        mHasPendingMove = false;
        mIsLocalBook = mView.isLocalBook();
        mPageHeight = readerView.getHeight();
        mStartY = startY;
        mTouchY = 0;
        mPrevTouchY = 0;
        // Each new touch starts in MODE_SECOND, so touch deltas are clamped until prepareAnimation
        // picks a mode again.
        sTurnState = MODE_SECOND;
    }

    @Override
    public void onTouchCancel(int x, int y) {
        // Resets the same positions as onTouchDown but leaves scrollState, mIsLocalBook,
        // mPageHeight and sTurnState unchanged.
        startX = x;
        touchX = x;
        startY = y;
        touchY = y;
        downX = x;
        mHasPendingMove = false;
        mStartY = startY;
        mTouchY = 0;
        mPrevTouchY = 0;
    }

    /**
     * Applies one movement step: it computes the delta, turns the page when the offset crosses a
     * full page, binds the neighbouring view holder when needed, scrolls the three views and may
     * stop a running animation. The pageDirection argument is replaced by the crossed direction
     * when a page turn happens.
     */
    @Override
    public void startAnimation(ReaderAdViewManager.PageDirection pageDirection) {
        int direction = DIRECTION_NONE;
        int cnt = 0;
        mIsPageTurning = false;
        // Sets mScrollDelta, which every offset test below depends on.
        applyScrollLimits();
        if (mPageHeight > 0) {
            // Example with mPageHeight 1000: offset -980 plus delta -45 gives -1025, which is at
            // most -1000, so the page turns forward and the new base is -1025 + 1000 = -25.
            if (mScrollOffset <= -mPageHeight || (mScrollOffset + mScrollDelta) <= -mPageHeight) {
                direction = DIRECTION_NEXT;
                mIsPageTurning = true;
                mBaseOffset = mScrollOffset + mScrollDelta + mPageHeight;
                mScrollOffset = mBaseOffset;
                mScrollDelta = 0;
                // The page end is read after onPageTurn; cnt becomes 1 when it ends the text of an
                // online book. A nonzero cnt later skips view holder rebinding and can stop the
                // scroll.
                readerView.onPageTurn(ReaderAdViewManager.PageDirection.PAGE_NEXT);
                ZLTextWordCursor end = mView.getCurrentPage().getEnd();
                if (end != null) {
                    if (end.isEndOfText() && !mIsLocalBook) {
                        cnt = 1;
                        if (DEBUG)
                            Log.d(TAG, "Chapter\uFF1AisEndOfText : " + mView.getCurrentPage());
                    }
                }
            } else if (mScrollOffset >= mPageHeight
                    || (mScrollOffset + mScrollDelta) >= mPageHeight) {
                direction = DIRECTION_PREV;
                mIsPageTurning = true;
                // Example with mPageHeight 1000: offset 990 plus delta 45 gives 1035, which is at
                // least 1000, so the page turns back and the new base is 1035 - 1000 = 35.
                mBaseOffset = mScrollOffset + mScrollDelta - mPageHeight;
                mScrollOffset = mBaseOffset;
                mScrollDelta = 0;
                readerView.onPageTurn(
                        ReaderAdViewManager.PageDirection.PAGE_PREVIOUS);
                ZLTextWordCursor start = mView.getCurrentPage().getStart();
                if (start != null) {
                    if (start.isStartOfText() && !mIsLocalBook) {
                        cnt = 1;
                        if (DEBUG)
                            Log.d(TAG, "Chapter\uFF1AisStartOfText: " + mView.getCurrentPage());
                    }
                }
            }
        }
        if (mIsPageTurning) {
            // Makes the next clamped delta in applyScrollLimits limited to plus or minus 45.
            mIsSnapPending = true;
            if (direction == DIRECTION_NEXT) {
                pageDirection = ReaderAdViewManager.PageDirection.PAGE_NEXT;
            } else if (direction == DIRECTION_PREV) {
                pageDirection = ReaderAdViewManager.PageDirection.PAGE_PREVIOUS;
            }

            ZLTextWordCursor start = mView.getCurrentPage().getStart();
            ZLTextWordCursor end = mView.getCurrentPage().getEnd();
            // Only for online books with both cursors known: this checks whether a page at a
            // chapter edge needs the neighbouring chapter requested.
            if (start != null && end != null && !mIsLocalBook) {
                int curPageIndex = -1;
                int lastBookIndex = -1;
                if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                    // Going forward on a page that starts the text but does not end it: when the
                    // current chapter index differs from the neighbour model's index and the next
                    // book model holds the current chapter, the next page is requested.
                    if (!end.isEndOfText() && start.isStartOfText()) {
                        ZLTextModel neighBorTextModel = mView.getNeighBorTextModel();
                        if (neighBorTextModel != null) {
                            curPageIndex = mView.getPage(ZLViewEnums.PageIndex.current)
                                    .getChapterIndex();
                            lastBookIndex = neighBorTextModel.getChapterIndex();
                            if (curPageIndex != lastBookIndex) {
                                if (DEBUG)
                                    Log.d(TAG, "mIsTurnPage PAGE_NEXT：" + "cPIndex = " + curPageIndex
                                            + ", nBIndex: " + lastBookIndex);
                                BookModel model = getReader().getNextBookModel();
                                if (model != null && model.getDescrBook() != null) {
                                    int chIndex = model.getDescrBook().getChapterIndex();
                                    if (chIndex == curPageIndex) {
                                        Log.d(TAG, "mIsTurnPage PAGE_NEXT：" + "cPIndex ok ");
                                        getReader().canScroll(ZLViewEnums.PageIndex.next);
                                    }
                                }
                            }
                        }
                    }
                } else if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
                    // Mirror of the forward case: going back on a page that ends the text but does
                    // not start it, checked against the previous book model.
                    if (end.isEndOfText() && !start.isStartOfText()) {
                        ZLTextModel neighBorTextModel = mView.getNeighBorTextModel();
                        if (neighBorTextModel != null) {
                            curPageIndex = mView.getPage(ZLViewEnums.PageIndex.current)
                                    .getChapterIndex();
                            lastBookIndex = neighBorTextModel.getChapterIndex();
                            if (curPageIndex != lastBookIndex) {
                                if (DEBUG)
                                    Log.d(TAG, "mIsTurnPage PAGE_PREVIOUS：" + "cPIndex = "
                                            + curPageIndex + ", nBIndex: " + lastBookIndex);
                                BookModel model = getReader().getPrevBookModel();
                                if (model != null && model.getDescrBook() != null) {
                                    int chIndex = model.getDescrBook().getChapterIndex();
                                    if (chIndex == curPageIndex) {
                                        if (DEBUG)
                                            Log.d(TAG, "mIsTurnPage PAGE_PREVIOUS：" + "cPIndex ok ");
                                        getReader().canScroll(ZLViewEnums.PageIndex.previous);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Whatever the sign of the offset, next sits one page below and previous one page above
        // the current view; for example, height 1000 and offset -300 give next 700, current -300
        // and previous -1300.
        int offset = mScrollOffset + mScrollDelta;
        int prevY =  0;
        int curY = 0;
        int nextY = 0;
        if (offset > 0) {
            prevY = offset - mPageHeight;
            nextY = offset + mPageHeight;
            curY = offset;
        } else if (offset < 0) {
            nextY = offset + mPageHeight;
            prevY = offset - mPageHeight;
            curY = offset;
        } else {
            nextY = mPageHeight;
            prevY = -mPageHeight;
            curY = 0;
        }
        // Ordered next, current, previous; passed on only after a page turn, when the view manager
        // must reassign the views.
        int[] scrollOffsets = {nextY, curY, prevY};
        if (mIsPageTurning) {
            ((UpdownSlideViewManager) readerView).applyScrollOffsets(pageDirection, scrollOffsets);
        }
        View prevView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_PREVIOUS);
        View curView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
        View nextView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_NEXT);
        FBReaderApp fbReaderApp = (FBReaderApp) mView.Application;
        BookModel bookModel = null;
        if (fbReaderApp != null) {
            bookModel = fbReaderApp.getCurrentBookModel();
        }
        // Moving forward while the current view is not pushed down: the next view holder is
        // rebound unless isFlag1 is already set or the page ended the text (cnt nonzero). setFlag2
        // is held only for the duration of onViewHolderBound.
        if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT && offset <= 0) {
            BaseViewHolder viewHolder = readerView.getViewHolder(nextView);
            viewHolder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_NEXT;
            if (!viewHolder.isFlag1() && cnt == 0) {
                if (DEBUG)
                    Log.d(TAG, "Chapter\uFF1aPAGE_NEXT");
                // moveToNextModel returns true only at the end of an online book's text; the
                // cursor then moves to the next chapter only when a current book model exists.
                if (moveToNextModel()) {
                    if (bookModel != null)
                        mView.moveCursorToNextChapter();
                }
                viewHolder.setFlag2();
                readerView.onViewHolderBound(viewHolder);
                viewHolder.clearFlag2();
                // Ad visibility is refreshed only when binding left isFlag1 set.
                if (viewHolder.isFlag1()) {
                    readerView.refreshAdVisibility(viewHolder);
                }
            }
            viewHolder = readerView.getViewHolder(curView);
            viewHolder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_CURRENT;
        } else if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS
                && offset >= 0) {
            // Mirror of the forward case for the previous view holder, used when moving back while
            // the current view is not pushed up.
            BaseViewHolder viewHolder = readerView.getViewHolder(prevView);
            viewHolder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_PREVIOUS;
            if (!viewHolder.isFlag1() && cnt == 0) {
                if (DEBUG)
                    Log.d(TAG, "Chapter\uFF1aPAGE_PREVIOUS");
                if (moveToPrevChapter()) {
                    if (bookModel != null)
                        mView.moveCursorToPreChapter();
                }
                viewHolder.setFlag2();
                readerView.onViewHolderBound(viewHolder);
                viewHolder.clearFlag2();
                if (viewHolder.isFlag1()) {
                    readerView.refreshAdVisibility(viewHolder);
                }
            }
        }

        // scrollTo takes the negated offset, because a positive scroll value moves content up; an
        // offset of 300 therefore shows the view 300 pixels lower.
        prevView.scrollTo(0, -prevY);
        curView.scrollTo(0, -curY);
        nextView.scrollTo(0, -nextY);
        // After a page turn mScrollDelta is already zero, so mScrollOffset stays at mBaseOffset;
        // otherwise the delta is added to it.
        mStartY = touchY;
        mScrollOffset = mScrollOffset + mScrollDelta;
        // A page turn during an animated scroll stops the scroller in any of these cases: on a
        // cover page not moving forward, in MODE_FIRST at the end or start of the text, when no
        // chapter is loading and the inherited pageDirection field is PAGE_NEXT, or when the view
        // is in its pre-paint state.
        if (mIsPageTurning && scrollState.animated) {
            if (mView.getCurrentPage().isCover() && pageDirection != ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                stopScroll();
            }
            if (isVertical() && cnt != 0) {
                stopScroll();
            }
            if (!isChapterLoading() && this.pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                stopScroll();
            } else if (mView.isPrePaintState()) {
                stopScroll();
            }
        }
    }

    /**
     * Returns true when the current page ends an online book's text. It also calls canScroll(next)
     * unless the current chapter index is exactly one less than the neighbour's; for example,
     * chapter 4 with neighbour 5 requests nothing, while neighbour 3 triggers the request.
     */
    private boolean moveToNextModel() {
        boolean result = false;
        ZLTextWordCursor end = mView.getCurrentPage().getEnd();
        if (end != null) {
            if (end.isEndOfText() && !mIsLocalBook) {
                result = true;
                ZLTextModel otherBookModel = mView.getNeighBorTextModel();
                if (otherBookModel != null) {
                    int chapterIndex = mView.getPage(ZLViewEnums.PageIndex.current).getChapterIndex();
                    int chapterCount = otherBookModel.getChapterIndex();
                    if (chapterIndex != chapterCount - 1) {
                        getReader().canScroll(ZLViewEnums.PageIndex.next);
                        if (DEBUG)
                            Log.d(TAG, " moveToNextModel：" + "curPageChapterIndex = " + chapterIndex
                                    + ", lastNeighBor: " + chapterCount
                                    + ", curNeighBor: " + mView.getNeighBorTextModel().getChapterIndex());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the current page starts an online book's text. It also calls
     * canScroll(previous) unless the current chapter index is exactly one more than the
     * neighbour's; for example, chapter 5 with neighbour 4 requests nothing.
     */
    private boolean moveToPrevChapter() {
        ZLTextWordCursor start = mView.getCurrentPage().getStart();
        boolean result = false;
        if (start != null) {
            if (start.isStartOfText() && !mIsLocalBook) {
                ZLTextModel otherBookModel = mView.getNeighBorTextModel();
                result = true;
                if (otherBookModel != null) {
                    int curPageChapterIndex = mView.getPage(ZLViewEnums.PageIndex.current).getChapterIndex();
                    int neighBorChapterIndex = otherBookModel.getChapterIndex();
                    if (curPageChapterIndex != neighBorChapterIndex + 1) {
                        getReader().canScroll(ZLViewEnums.PageIndex.previous);
                        if (DEBUG)
                            Log.d(TAG, " moveToPrevChapter：" + "curPageChapterIndex = " + curPageChapterIndex
                                    + ", neighBorChapterIndex: " + neighBorChapterIndex);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the running animation must stop at a book edge. Real checks happen only
     * for local books, for chapter index 1 or lower, or for the last chapter index or beyond; in
     * every other case it returns false.
     */
    private boolean checkScrollBoundary() {
        boolean result = true;
        ZLTextPage currentPage = mView.getCurrentPage();
        int chapterIndex = currentPage.getChapterIndex();
        if (mIsLocalBook || chapterIndex <= 1 || chapterIndex >= (currentPage.getChapterSize() - 1)) {
            View curView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            // A cover page whose content is already scrolled up can keep moving, so false is
            // returned.
            if (currentPage.isCover() && curView.getScrollY() > 0) {
                result = false;
            } else {
                FBReader reader = getReader();
                ZLTextWordCursor end = currentPage.getEnd();
                ZLTextWordCursor start = currentPage.getStart();
                if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
                    // When the page has no start cursor, the view's start cursor is used instead;
                    // the end cursor below falls back the same way.
                    if (start == null) {
                        start = mView.getStartCursor();
                    }
                    if (!mView.isLocalBook()) {
                        // For an online book at the start of chapter 1 and not pushed up, this
                        // notifies the reader that the cover comes next and returns true.
                        if (!currentPage.isCover() && currentPage.getChapterIndex() == 1 && start.isStartOfText() && curView.getScrollY() <= 0) {
                            if (reader != null) {
                                reader.notifyIsCover();
                            }
                            return result;
                        }
                    } else {
                        // For a local book, reaching the start of the text always stops the
                        // scroll; the cover is signalled only when the view is not scrolled up.
                        if (start.isStartOfText()) {
                            if (curView.getScrollY() <= 0) {
                                if (reader != null) {
                                    reader.notifyIsCover();
                                }
                            }
                            return result;
                        }
                    }
                } else if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                    if (end == null) {
                        end = mView.getEndCursor();
                    }
                    // At the end of the last chapter this always stops; the reader is told about
                    // the last chapter only when the view's scroll is zero or more.
                    if (currentPage.isLastChapter() && ((UpdownSlideViewManager) readerView).isEndCursor(end)) {
                        if (curView.getScrollY() >= 0) {
                            if (reader != null) {
                                reader.notifyIsLastChapter();
                            }
                        }
                        return result;
                    }
                }
                // Outside the edge cases above, this stops only when the view reports that it
                // cannot scroll toward the page index.
                result = !mView.canScrollWithUpDown(toPageIndex(pageDirection));
            }
        } else {
            // Inside a middle chapter scrolling is never blocked; only the view is told about it.
            mView.canScrollWithUpDown(toPageIndex(pageDirection));
            result = false;
        }
        return result;
    }

    /**
     * Does nothing while scroller is null; otherwise it ends the animation at once and sets the
     * state and mode back to defaults.
     */
    private void stopScroll() {
        if (scroller != null) {
            scrollState = ScrollState.NoScrolling;
            scroller.forceFinished(true);
            scroller.abortAnimation();
            sTurnState = MODE_SECOND;
        }
    }

    /**
     * Computes mScrollDelta for startAnimation, either from the finger movement since mStartY or,
     * during animation, from the scroller's frame step.
     */
    private void applyScrollLimits() {
        mScrollDelta = touchY - mStartY;
        boolean shouldClamp = true;
        // Scroller-driven deltas are taken as they are and never clamped; mPrevTouchY starts at 0
        // on touch down, matching the scroller's 0 start point.
        if (mHasPendingMove) {
            if (scrollState.animated) {
                mScrollDelta = mTouchY - mPrevTouchY;
                mPrevTouchY = mTouchY;
                shouldClamp = false;
            } else {
                // A pending move without animation only logs, and the touch-based delta still goes
                // through clamping.
                Logger.log(TAG, "updown only the up");
            }
        }
        // Touch-driven deltas are snapped to a few fixed step sizes.
        if (sTurnState == MODE_SECOND && shouldClamp) {
            // Example: right after a page turn a delta of 70 becomes 45; otherwise 50 becomes 45,
            // 70 becomes 60, 80 becomes 75 and 120 becomes 90, and values from -45 to 45 stay
            // unchanged.
            if (mIsSnapPending) {
                if (mScrollDelta < SNAP_ANGLE_LOW_NEG) {
                    mScrollDelta = SNAP_ANGLE_LOW_NEG;
                } else if (mScrollDelta > SNAP_ANGLE_LOW) {
                    mScrollDelta = SNAP_ANGLE_LOW;
                }
                mIsSnapPending = false;
            } else {
                if (mScrollDelta > SNAP_ANGLE_LOW) {
                    if (mScrollDelta > SNAP_ANGLE_MAX) {
                        mScrollDelta = SNAP_ANGLE_MAX;
                    } else if (mScrollDelta > SNAP_ANGLE_HIGH) {
                        mScrollDelta = SNAP_ANGLE_HIGH;
                    } else if (mScrollDelta <= SNAP_ANGLE_MID) {
                        mScrollDelta = SNAP_ANGLE_LOW;
                    } else {
                        mScrollDelta = SNAP_ANGLE_MID;
                    }
                } else if (mScrollDelta < SNAP_ANGLE_LOW_NEG) {
                    if (mScrollDelta < SNAP_ANGLE_MAX_NEG) {
                        mScrollDelta = SNAP_ANGLE_MAX_NEG;
                    } else if (mScrollDelta < SNAP_ANGLE_HIGH_NEG) {
                        mScrollDelta = SNAP_ANGLE_HIGH_NEG;
                    } else if (mScrollDelta >= SNAP_ANGLE_MID_NEG) {
                        mScrollDelta = SNAP_ANGLE_LOW_NEG;
                    } else {
                        mScrollDelta = SNAP_ANGLE_MID_NEG;
                    }
                }
            }
        }
    }

    /**
     * Picks the direction from vertical velocity in pixels per second: a positive (downward)
     * velocity means previous page, a negative one means next page, and zero falls back to the
     * last direction or to the current page.
     */
    @Override
    public ReaderAdViewManager.PageDirection updateDirection(int x, int y, boolean reverseDirection) {
        VelocityTracker velocityTracker = ((UpdownSlideViewManager) readerView).getVelocityTracker();
        int velocityY = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityY = (int) velocityTracker.getYVelocity();
        }
        if (velocityY > 0) {
            pageDirection = ReaderAdViewManager.PageDirection.PAGE_PREVIOUS;
        } else if (velocityY < 0) {
            pageDirection = ReaderAdViewManager.PageDirection.PAGE_NEXT;
        } else {
            if (mLastDirection != null) {
                pageDirection = mLastDirection;
            } else {
                pageDirection = ReaderAdViewManager.PageDirection.PAGE_CURRENT;
            }
        }
        mLastDirection = pageDirection;
        return pageDirection;
    }

    /**
     * Records the touch position and recomputes scrollState only while not already scrolling;
     * returns false only when computeScrollState still reports no scrolling.
     */
    @Override
    public boolean updateScrollState(int x, int y) {
        boolean isHorizontal = true;
        if (!isScrolling()) {
            touchX = x;
            touchY = y;
            scrollState = computeScrollState();
            if (!isScrolling()) {
                isHorizontal = false;
            }
        }
        return isHorizontal;
    }

    /**
     * Only records the position and promotes PreManualScrolling to ManualScrolling; the offsets
     * change later, when startAnimation reads touchY.
     */
    @Override
    public void onTouchMove(int x, int y) {
        currentX = x;
        currentY = y;
        touchX = x;
        touchY = y;
        switch (scrollState) {
            case PreManualScrolling:
                scrollState = ScrollState.ManualScrolling;
                break;
            default:
                break;
        }
    }

    /**
     * Sets the animated state from pageDirection, then lets updateTurnState choose the mode.
     * MODE_SECOND flings from 0 with the tracked Y velocity, with positions bounded to plus or
     * minus 3500. MODE_FIRST scrolls a computed distance, its duration scaled by the page
     * fraction; for example, a duration of 300 with distance -600 over height 1000 gives 180.
     */
    @Override
    protected void prepareAnimation() {
        if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
            scrollState = ScrollState.AnimatedScrollingForward;
        } else if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
            scrollState = ScrollState.AnimatedScrollingBackward;
        } else {
            scrollState = ScrollState.AnimatedScrollingCurrent;
        }
        boolean isCheckScrolling = checkTurnState(pageDirection, true);
        if (isCheckScrolling) {
            VelocityTracker velocityTracker = ((UpdownSlideViewManager) readerView).getVelocityTracker();
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                scroller.fling(0, 0, 0, velocityY, 0, 0, -3500, 3500);
            }
        } else {
            int distance = computeScrollDistance(pageDirection);
            int duration = animationDuration;
            if (mPageHeight != 0) {
                duration = (int) (animationDuration * (Math.abs(distance) / (float) mPageHeight));
            }
            scroller.startScroll(0, 0, 0, distance, duration);
        }
    }

    /**
     * Returns the scroll distance for MODE_FIRST and 0 in any other mode. For example, with height
     * 1000 and offset -300 going forward, it returns -700 so that the offset reaches -1000 and
     * turns the page, or 300 to settle back to zero when the current view is scrolled negative and
     * no chapter is loading.
     */
    public int computeScrollDistance(ReaderAdViewManager.PageDirection direction) {
        int distance = 0;
        if (isVertical()) {
            View viewCur = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            int scrollCur = viewCur.getScrollY();
            if (!isChapterLoading()) {
                if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                    if (scrollCur < 0) {
                        return -mScrollOffset;
                    }
                    return -(mPageHeight + mScrollOffset);
                } else if (scrollCur > 0) {
                    return -mScrollOffset;
                }
            }

            // General rules: forward always travels to the next page boundary. Backward goes to
            // the previous boundary, except on a cover page, where it settles to zero. Any other
            // direction settles to zero.
            if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT && mScrollOffset <= 0) {
                distance = -(mPageHeight + mScrollOffset);
            } else if (direction == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS
                    && mScrollOffset >= 0) {
                if (mView.getCurrentPage().isCover()) {
                    return -mScrollOffset;
                } else {
                    return mPageHeight - mScrollOffset;
                }
            } else if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                distance = -(mPageHeight + mScrollOffset);
            } else if (direction == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
                if (mView.getCurrentPage().isCover()) {
                    return -mScrollOffset;
                } else {
                    return mPageHeight - mScrollOffset;
                }
            } else {
                return -mScrollOffset;
            }
        }
        return distance;
    }

    @Override
    public void onTouchUp(int x, int y) {
        touchX = x;
        touchY = y;
        // The release animation starts only when the view manager allows a page switch; otherwise
        // the views stay where they are.
        if (((UpdownSlideViewManager) readerView).isSwitchAllowed()) {
            prepareAnimation();
        }
    }

    /**
     * Called by updateAnimation with the scroller's current Y; applyScrollLimits uses the stored
     * value in the next step.
     */
    public void onDragMove(int x, int y, int distance) {
        mTouchY = y;
        mHasPendingMove = true;
    }

    private ZLViewEnums.PageIndex toPageIndex(ReaderAdViewManager.PageDirection direction) {
        // The default label falls into PAGE_CURRENT, so any unlisted direction maps to the current
        // page index.
        switch (direction) {
            default:
            case PAGE_CURRENT:
                return ZLViewEnums.PageIndex.current;
            case PAGE_NEXT:
                return ZLViewEnums.PageIndex.next;
            case PAGE_PREVIOUS:
                return ZLViewEnums.PageIndex.previous;
        }
    }

    @Override
    public void updateAnimation() {
        // Runs once per frame during animation. While the scroller is active, its Y is fed back as
        // a drag unless a boundary is reached. When the scroller is done, the inherited state is
        // reset and the mode returns to MODE_SECOND.
        if (scrollState.animated) {
            if (scroller.computeScrollOffset()) {
                touchY = scroller.getCurrY();
                if (!checkScrollBoundary()) {
                    onDragMove(0, touchY, 0);
                } else {
                    stopScroll();
                }
            } else {
                resetState();
                sTurnState = MODE_SECOND;
            }
        }
    }

    @Override
    public boolean isHorizontal() {
        return false;
    }

    /**
     * Chooses MODE_FIRST when the page both starts and ends the text, when a cover page moves
     * forward or has a negative offset, when the current page is in a pending paint state, or when
     * no chapter is loading and the move is forward or the view is scrolled positive. Every other
     * case gets MODE_SECOND.
     */
    private void updateTurnState(ReaderAdViewManager.PageDirection direction) {
        ZLTextWordCursor end = mView.getCurrentPage().getEnd();
        ZLTextWordCursor start = mView.getCurrentPage().getStart();
        boolean isEnd = end != null && end.isEndOfText();
        boolean isBegin = start != null && start.isStartOfText();
        if (isBegin && isEnd) {
            sTurnState = MODE_FIRST;
        } else if (mView.getCurrentPage().isCover() && (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT || mScrollOffset < 0)) {
            sTurnState = MODE_FIRST;
        } else if (isPaintPending(ZLViewEnums.PageIndex.current)) {
            sTurnState = MODE_FIRST;
        } else {
            View viewCur = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            int scrollCur = viewCur.getScrollY();
            if (!isChapterLoading()) {
                if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
                    sTurnState = MODE_FIRST;
                    return;
                } else if (scrollCur > 0) {
                    sTurnState = MODE_FIRST;
                    return;
                }
            }
            sTurnState = MODE_SECOND;
        }
    }

    @Override
    public boolean isVertical() {
        return sTurnState == MODE_FIRST;
    }

    /**
     * True only for paint state codes 6, 7 and 8 of the page at the given index.
     */
    private boolean isPaintPending(ZLViewEnums.PageIndex index) {
        int paintState = mView.getPage(index).getPaintState();
        return paintState == 6 || paintState == 8 || paintState == 7;
    }

    /**
     * Returns true for MODE_SECOND; with update false it only reads the mode set by an earlier
     * call.
     */
    private boolean checkTurnState(ReaderAdViewManager.PageDirection direction, boolean update) {
        if (update) {
            updateTurnState(direction);
        }
        return sTurnState == MODE_SECOND;
    }

    /**
     * Returns the controller to its rest position: views one page apart and all offsets, deltas
     * and the pending move cleared.
     */
    public void computeVerticalState() {
        resetPageOffsets();
        touchY = 0;
        mStartY = 0;
        mScrollDelta = 0;
        mHasPendingMove = false;
        mScrollOffset = 0;
        sTurnState = MODE_SECOND;
    }

    private void resetPageOffsets() {
        View prevView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_PREVIOUS);
        View curView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
        View nextView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_NEXT);
        // Matches the offset-zero layout of startAnimation: previous one page above, current in
        // place and next one page below.
        prevView.scrollTo(0, readerView.getHeight());
        curView.scrollTo(0, 0);
        nextView.scrollTo(0, -readerView.getHeight());
    }

    /**
     * Returns null when the view has no application; otherwise it casts the application's window
     * to FBReader.
     */
    private FBReader getReader() {
        FBReader reader = null;
        FBReaderApp app = (FBReaderApp) mView.Application;
        if (app != null) {
            reader = (FBReader) app.getWindow();
        }
        return reader;
    }

    /**
     * Returns true unless the current page's end cursor is the end cursor. At that end it returns
     * false for the last chapter. For other chapters it returns true only when both the current
     * and next book descriptions report a load status of 1.
     */
    private boolean isChapterLoading() {
        boolean result = true;

        ZLTextPage page = mView.getCurrentPage();
        if (((UpdownSlideViewManager) readerView).isEndCursor(page.EndCursor)) {
            if (!page.isLastChapter()) {
                result = false;
                FBReader reader = getReader();
                if (reader != null) {
                    BookModel nextModel = reader.getNextBookModel();
                    BookModel bookModel = reader.getCurrentBookModel();
                    if (nextModel != null && bookModel != null) {
                        DescrBookWithBookModel descrBook = nextModel.getDescrBook();
                        DescrBookWithBookModel currentBook = bookModel.getDescrBook();
                        if (currentBook != null && currentBook.getLoadStatus() == 1) {
                            result = descrBook != null && descrBook.getLoadStatus() == 1;
                        }
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }
}
