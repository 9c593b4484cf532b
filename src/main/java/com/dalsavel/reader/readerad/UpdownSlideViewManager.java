/*
 * Runs the vertical slide mode, using the same three child slots (next 0, current 1, previous 2)
 * offset by one view height instead of sideways, with a SlideScrollController as the animation
 * provider. Here preparePage does nothing; applyScrollOffsets reattaches the page left behind
 * using offsets from the caller and then reports the switch to the layout. canScroll asks the
 * current FBReader text view whether the reader is at the start or end of the book and records in
 * switchAllowed whether a page switch, not just a scroll, may follow. onPageTurn uses flag16 on ad
 * holders to decide when to call notifyScrollingFinished.
 */
package com.dalsavel.reader.readerad;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.animation.SlideScrollController;
import com.dalsavel.reader.readerad.viewholder.AdViewHolder;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.ReaderViewHolder;

import java.util.Arrays;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class UpdownSlideViewManager extends ReaderAdViewManager {
	private static final String TAG = "UpdownSlideViewManager";
	private static boolean DEBUG = false;

	public UpdownSlideViewManager(ReaderLayout readerLayout) {
		super(readerLayout);
	}

	@NonNull
	@Override
	protected AnimationProvider newAnimationProvider() {
		return new SlideScrollController(this);
	}

	/**
	 * Ad holders also get the slide-specific description text when their layout has that TextView;
	 * a type outside the four cases yields null.
	 */
	@Override
	public BaseViewHolder createViewHolder(ViewGroup parent, ViewStrategy.ContentType viewType) {
		BaseViewHolder viewHolder = null;

		switch (viewType) {
			case READER_CONTENT:
			case READER_CONTENT_MID_AD:
				View readerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_updownslide_content, parent, false);
				viewHolder = new ReaderViewHolder(readerView);
				break;
			case AD_CONTENT_MIDDLE:
			case AD_CONTENT:
				View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_updownslide_ad, parent, false);
				viewHolder = new AdViewHolder(adView);
				TextView tv_description = ((AdViewHolder) viewHolder).tv_description;

				if (tv_description != null) {
					tv_description.setText(parent.getContext().getText(R.string.ad_slide_blank_area_desc));
				}
				break;
		}
		return viewHolder;
	}
	
	@Override
	public void reset() {
		ViewStrategy.ContentType currentType = ViewStrategy.ContentType.READER_CONTENT;
		BaseViewHolder currentPageViewHolder;
		View currentPage;
		View nextPage;
		View prevPage;
		BaseViewHolder nextPageViewHolder;
		BaseViewHolder prevPageViewHolder;

		// The same insertion order as the simulate mode yields [next, current, previous]. Next and
		// previous are then scrolled by minus and plus one full height, so they sit on opposite
		// sides of the current page.
		currentPageViewHolder = getOrCreateViewHolder(PageDirection.PAGE_CURRENT, currentType);
		onViewHolderBound(currentPageViewHolder);
		currentPage = currentPageViewHolder.itemView;
		addView(currentPage);
		measureView(currentPage);
		layoutView(currentPage);
		
		nextPageViewHolder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, currentType);
		nextPage = nextPageViewHolder.itemView;
		addViewAt(0, nextPage);
		measureView(nextPage);
		layoutView(nextPage);
		nextPage.scrollTo(0, -getHeight());
		
		prevPageViewHolder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, currentType);
		prevPage = prevPageViewHolder.itemView;
		addView(prevPage);
		measureView(prevPage);
		layoutView(prevPage);
		prevPage.scrollTo(0, getHeight());
	}

	/**
	 * This mode does no work here; the reattachment that other modes do in preparePage happens in
	 * applyScrollOffsets.
	 */
	@Override
	protected void preparePage(PageDirection viewPageIndex) {

	}
	
	/** Moves the page left behind to the other side after a switch and scrolls it to the given offset. */
	public void applyScrollOffsets(PageDirection viewPageIndex, int[] arraysInt) {
		// arraysInt needs at least one entry for PAGE_NEXT and three for PAGE_PREVIOUS, since
		// entries 0 and 2 are read. Each entry is negated before scrolling; for example,
		// arraysInt[0] = 1920 gives scrollTo(0, -1920). PAGE_CURRENT moves nothing but still
		// dispatches the switch.
		ViewStrategy.ContentType desiredType = resolveContentType(viewPageIndex);
		View currentPage;
		BaseViewHolder currentViewHolder;
		BaseViewHolder prevOrNextViewHolder;
		View prevOrNextPage;
		int scrollToY;

		// For PAGE_NEXT, the previous-slot view is detached and reinserted at index 0. It is
		// swapped for a holder of the resolved type if its type differs.
		if (viewPageIndex == PageDirection.PAGE_NEXT) {
			currentPage = getPageView(PageDirection.PAGE_PREVIOUS);
			currentViewHolder = getViewHolder(currentPage);

			if (currentPage != null) {
				removeView(currentPage);
			}

			if (currentViewHolder.contentType != desiredType) {
				recycleView(currentPage);
				currentViewHolder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, desiredType);
			}

			currentViewHolder.pageDirection = PageDirection.PAGE_NEXT;
			onViewHolderBound(currentViewHolder);
			prevOrNextPage = currentViewHolder.itemView;
			addViewAt(0, prevOrNextPage);
			measureView(prevOrNextPage);
			layoutView(prevOrNextPage);
			scrollToY = -arraysInt[0];

			if (DEBUG) {
				Log.d(TAG, "removeAndAddViewAfterSwitchPage() -- > PAGE_NEXT  scrollTo: " + scrollToY + " arraysInt: " + Arrays.toString(arraysInt));
			}

			prevOrNextPage.scrollTo(0, scrollToY);
		} else if (viewPageIndex == PageDirection.PAGE_PREVIOUS) {
			prevOrNextPage = getPageView(PageDirection.PAGE_NEXT);
			prevOrNextViewHolder = getViewHolder(prevOrNextPage);

			if (prevOrNextPage != null) {
				removeView(prevOrNextPage);
			}

			if (prevOrNextViewHolder.contentType != desiredType) {
				recycleView(prevOrNextPage);
				prevOrNextViewHolder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, desiredType);
			}

			prevOrNextViewHolder.pageDirection = PageDirection.PAGE_PREVIOUS;
			onViewHolderBound(prevOrNextViewHolder);
			View pageForType = prevOrNextViewHolder.itemView;
			addView(pageForType);
			measureView(pageForType);
			layoutView(pageForType);
			scrollToY = -arraysInt[2];

			if (DEBUG) {
				Log.d(TAG, "removeAndAddViewAfterSwitchPage() -- > PAGE_PREVIOUS  scrollTo: " + scrollToY + " arraysInt: " + Arrays.toString(arraysInt));
			}

			pageForType.scrollTo(0, scrollToY);
		}

		// Runs for every direction once readerLayout exists.
		if (readerLayout != null) {
			readerLayout.dispatchPageSwitched();
		}
	}

	@Override
	public void onPageSwitched(PageDirection viewPageIndex) {

	}

	@Override
	public void onPageTurn(PageDirection viewPageIndex) {
		if (DEBUG) {
			Log.d(TAG, "onMoveToSatisfySwitchPage() -- > viewPageIndex:" + viewPageIndex);
		}

		View currentPageView = getPageView(PageDirection.PAGE_CURRENT);
		BaseViewHolder currentViewHolder = getViewHolder(currentPageView);
		View nextPageView = getPageView(PageDirection.PAGE_NEXT);
		BaseViewHolder nextViewHolder = getViewHolder(nextPageView);
		View prevPageView = getPageView(PageDirection.PAGE_PREVIOUS);
		BaseViewHolder prevViewHolder = getViewHolder(prevPageView);

		// flag16 is only set and checked on non-reader holders. Going forward with an ad in the
		// next slot only sets the flag. If the current page is an ad instead, scrolling is
		// reported finished only when the flag is set, and the flag is then cleared. Going back
		// with an ad in the previous slot reports nothing, and with an ad as the current page it
		// reports only when the flag is not set. Every other case reports finished, and
		// viewStrategy.onPageChanged runs afterward in all cases.
		switch (viewPageIndex) {
			case PAGE_NEXT:
				if (!nextViewHolder.contentType.isReaderContent) {
					nextViewHolder.setFlag16();
				} else if (!currentViewHolder.contentType.isReaderContent) {

					if (currentViewHolder.isFlag16()) {
						notifyScrollingFinished(viewPageIndex);
						currentViewHolder.clearFlag16();
					}
				} else if (!prevViewHolder.contentType.isReaderContent) {
					notifyScrollingFinished(viewPageIndex);

				} else {
					notifyScrollingFinished(viewPageIndex);
				}

				break;

			case PAGE_PREVIOUS:
				if (!prevViewHolder.contentType.isReaderContent) {
					// previous page is not reader content: nothing to do
				} else if (!currentViewHolder.contentType.isReaderContent) {
					if (!currentViewHolder.isFlag16()) {
						notifyScrollingFinished(viewPageIndex);
					}
				} else {
					notifyScrollingFinished(viewPageIndex);
				}

				break;

			default:
				break;
		}

		viewStrategy.onPageChanged(viewPageIndex);
	}
	
	@Override
	public View getPageView(PageDirection viewPageIndex) {
		switch (viewPageIndex) {
			case PAGE_NEXT:
				return getChildViewAt(0);
			case PAGE_PREVIOUS:
				return getChildViewAt(2);
			case PAGE_CURRENT:
				return getChildViewAt(1);
			default:
				break;
		}
		
		return getChildViewAt(1);
	}
	
	@Override
	protected void loadPage(PageDirection viewPageIndex) {
		// Same slot reload as the simulate mode, but replaced next and previous pages are offset
		// vertically by one height.
		View oldView = getPageView(viewPageIndex);
		BaseViewHolder currentViewHolder = getViewHolder(oldView);
		currentViewHolder.setFlag32();
		final ViewStrategy.ContentType desiredType = resolveContentType(viewPageIndex);
		boolean replaced = false;

		if (desiredType != currentViewHolder.contentType) {
			removeView(oldView);
			recycleView(oldView);
			currentViewHolder = getOrCreateViewHolder(viewPageIndex, desiredType);
			replaced = true;
		}

		currentViewHolder.pageDirection = viewPageIndex;
		prepareAdView(currentViewHolder);

		if (replaced) {
			switch (viewPageIndex) {
				case PAGE_NEXT:
					addViewAt(0, currentViewHolder.itemView);
					currentViewHolder.itemView.scrollTo(0, -getHeight());
					break;

				case PAGE_PREVIOUS:
					addView(currentViewHolder.itemView);
					currentViewHolder.itemView.scrollTo(0, getHeight());
					break;

				case PAGE_CURRENT:
					addViewAt(1, currentViewHolder.itemView);
					break;

				default:
					break;
			}
		}

		measureView(currentViewHolder.itemView);
		layoutView(currentViewHolder.itemView);
		currentViewHolder.clearFlag32();
	}

	/**
	 * Returns null when there is no readerLayout.
	 */
	public VelocityTracker getVelocityTracker() {
		return readerLayout != null ? readerLayout.getVelocityTracker() : null;
	}
	
	/**
	 * The cast relies on animationProvider being the SlideScrollController that
	 * newAnimationProvider builds.
	 */
	public void stopAnimation() {
		if (animationProvider != null) {
			((SlideScrollController) animationProvider).computeVerticalState();
		}
	}

	/**
	 * This mode always asks for ads to be rendered.
	 */
	@Override
	public boolean shouldRenderAd() {
		return true;
	}

	/**
	 * Holds the switching decision from the last canScroll call. At the book's edges it can be
	 * false while canScroll returns true: the current page may still scroll back, but no page
	 * switch should follow.
	 */
	private boolean switchAllowed = true;

	@Override
	public boolean canScroll(PageDirection viewPageIndex) {
		// When there is no current FBView, the parent class decides.
		FBView fbView = (FBView) ZLApplication.Instance().getCurrentView();

		if (fbView != null) {
			FBReaderApp readerApp = (FBReaderApp) fbView.Application;
			FBReader fbReader = null;

			if (readerApp != null) {
				fbReader = (FBReader) readerApp.getWindow();
			}

			ZLTextPage textPage = fbView.getCurrentPage();
			View contentChildView = getChildViewAt(1);

			// A cover page with a positive scrollY may both scroll and switch.
			if (textPage.isCover() && contentChildView.getScrollY() > 0) {
				switchAllowed = true;
				return true;
			}

			ZLTextWordCursor startCursor = textPage.getStart();
			ZLTextWordCursor endCursor = textPage.getEnd();

			if (viewPageIndex == PageDirection.PAGE_PREVIOUS) {
				// 检查用户是否到达阅读页最头部，如果用户到达，则阻止继续往前翻页
				if (startCursor == null) {
					startCursor = fbView.getStartCursor();
				}

				// Online books stop going backward only when all of these hold: not the cover,
				// chapter index 1, start of text, and scrollY at or below 0; the activity is then
				// told it reached the cover. Local books stop at the start of text in any chapter:
				// scrollY > 0 still lets the page scroll (true) but forbids switching, while
				// scrollY ≤ 0 blocks and notifies.
				if (!fbView.isLocalBook()) {
					if (!textPage.isCover() && textPage.getChapterIndex() == 1 && startCursor.isStartOfText() && contentChildView.getScrollY() <= 0) {
						if (fbReader != null) {
							fbReader.notifyIsCover();
						}

						switchAllowed = false;
						return false;
					}
				} else {
					if (startCursor.isStartOfText()) {
						if (contentChildView.getScrollY() > 0) {
							switchAllowed = false;
							return true;
						} else {
							if (fbReader != null) {
								fbReader.notifyIsCover();
							}

							switchAllowed = false;
							return false;
						}
					}
				}
			}

			if (viewPageIndex == PageDirection.PAGE_NEXT) {
				// 检查用户是否到达阅读页最末尾，如果用户到达，则阻止继续往后翻页
				if (endCursor == null) {
					endCursor = fbView.getEndCursor();
				}

				// At the end of the last chapter, scrollY ≥ 0 blocks and notifies the activity. A
				// negative scrollY still lets the page scroll back but forbids switching.
				if (textPage.isLastChapter() && isEndCursor(endCursor)) {
					if (contentChildView.getScrollY() >= 0) {
						if (fbReader != null) {
							fbReader.notifyIsLastChapter();
						}

						switchAllowed = false;
						return false;
					} else {
						switchAllowed = false;
						return true;
					}
				}
			}
		}

		// Any case not caught above uses the parent's rule, which is also stored as switchAllowed.
		switchAllowed = super.canScroll(viewPageIndex);
		return switchAllowed;
	}

	/**
	 * && binds tighter than ||, so this is true at end of text, or when the cursor has no
	 * paragraph cursor and its element and char index are both 0.
	 */
	public boolean isEndCursor(ZLTextWordCursor cursor) {
		return cursor.isEndOfText() || cursor.getParagraphCursor() == null && cursor.getElementIndex() == 0 && cursor.getCharIndex() == 0;
	}

	public boolean isSwitchAllowed() {
		return switchAllowed;
	}

	@Override
	public boolean isVerticalScroll() {
		// Only in the updown animation type: a current page with a nonzero scrollY counts as
		// vertical scrolling. Its scroll state is settled through stopAnimation before returning
		// true.
		if (ZLApplication.Instance().getCurrentView().getCustomAnimationType() == ZLViewEnums.CustomAnimation.updown) {
			View contentView = getPageView(PageDirection.PAGE_CURRENT);
			if (contentView != null && contentView.getScrollY() != 0) {
				stopAnimation();
				return true;
			}
		}

		return false;
	}
}
