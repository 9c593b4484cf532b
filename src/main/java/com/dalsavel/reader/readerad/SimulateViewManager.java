/*
 * Builds and arranges the three page views for the simulated page-turn mode, keeping them as
 * container children in the fixed order next (index 0), current (index 1), previous (index 2).
 * reset fills the three slots with reader-content holders. preparePage moves the view that is no
 * longer needed to the opposite slot. loadPage swaps a slot's holder when its content type no
 * longer matches what resolveContentType asks for. At rest, every page is scrolled to 0 except the
 * previous one, which is shifted one full width sideways.
 */
package com.dalsavel.reader.readerad;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.animation.SimulateAnimationProvider;
import com.dalsavel.reader.readerad.viewholder.AdViewHolder;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.ReaderViewHolder;
import com.dalsavel.reader.readerad.widget.SimulateWidget;

public class SimulateViewManager extends ReaderAdViewManager {

	public SimulateViewManager(ReaderLayout readerLayout) {
		super(readerLayout);
	}
	
	@NonNull
	@Override
	protected AnimationProvider newAnimationProvider() {
		return new SimulateAnimationProvider(this);
	}
	
	/**
	 * Both reader types share the simulate content layout and get a ReaderViewHolder, and both ad
	 * types share the simulate ad layout and get an AdViewHolder. A type outside these four cases
	 * returns null.
	 */
	@Override
	public BaseViewHolder createViewHolder(ViewGroup parent, ViewStrategy.ContentType viewType) {
		BaseViewHolder viewHolder = null;

		switch (viewType) {
			case READER_CONTENT:
			case READER_CONTENT_MID_AD:
				View readerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_simulate_content, parent, false);
				viewHolder = new ReaderViewHolder(readerView);
				break;
			case AD_CONTENT_MIDDLE:
			case AD_CONTENT:
				View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_simulate_ad, parent, false);
				viewHolder = new AdViewHolder(adView);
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

		// The insertion order builds the slot order: current goes in first, next is inserted at
		// index 0 (pushing current to 1), and previous is appended at index 2. Only the current
		// holder passes through onViewHolderBound here.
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
		nextPage.scrollTo(0, 0);
		
		prevPageViewHolder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, currentType);
		prevPage = prevPageViewHolder.itemView;
		addView(prevPage);
		measureView(prevPage);
		layoutView(prevPage);
		// The previous page is shifted by the container width, so it sits off to the side rather
		// than over the current page.
		prevPage.scrollTo(getWidth(), 0);
	}

	@Override
	protected void preparePage(PageDirection viewPageIndex) {
		ViewStrategy.ContentType desiredType = resolveContentType(viewPageIndex);

		// For PAGE_NEXT, the view in the previous slot (index 2) is detached and reinserted at
		// index 0 as the new next page. Its holder is reused when its content type still fits.
		if (viewPageIndex == PageDirection.PAGE_NEXT) {
			View currentPage = getPageView(PageDirection.PAGE_PREVIOUS);
			((SimulateWidget) currentPage).stopAnimation();
			BaseViewHolder currentViewHolder = getViewHolder(currentPage);

			if (currentPage != null) {
				removeView(currentPage);
			}

			// The reused holder keeps its view only if the type in contentType matches what the
			// loader wants. Otherwise it goes back to the cache and a holder of the wanted type is
			// taken.
			if (currentViewHolder.contentType != desiredType) {
				recycleView(currentPage);
				currentViewHolder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, desiredType);
			}

			currentViewHolder.pageDirection = PageDirection.PAGE_NEXT;
			onViewHolderBound(currentViewHolder);
			View pageForType = currentViewHolder.itemView;
			addViewAt(0, pageForType);
			measureView(pageForType);
			layoutView(pageForType);
			pageForType.scrollTo(0, 0);
		} else if (viewPageIndex == PageDirection.PAGE_PREVIOUS) {
			View currentPage = getPageView(PageDirection.PAGE_NEXT);
			((SimulateWidget) currentPage).stopAnimation();
			BaseViewHolder currentViewHolder = getViewHolder(currentPage);

			if (currentPage != null) {
				removeView(currentPage);
			}

			if (currentViewHolder.contentType != desiredType) {
				recycleView(currentPage);
				currentViewHolder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, desiredType);
			}

			currentViewHolder.pageDirection = PageDirection.PAGE_PREVIOUS;
			onViewHolderBound(currentViewHolder);
			View pageForType = currentViewHolder.itemView;
			addView(pageForType);
			measureView(pageForType);
			layoutView(pageForType);
			pageForType.scrollTo(getWidth(), 0);
		} else if (viewPageIndex == PageDirection.PAGE_CURRENT) {
			// PAGE_CURRENT moves no views; it returns all three pages to their resting scroll
			// positions and stops each one's animation.
			View previousPage = getPageView(PageDirection.PAGE_CURRENT);
			previousPage.scrollTo(0, 0);
			((SimulateWidget) previousPage).stopAnimation();
			previousPage = getPageView(PageDirection.PAGE_PREVIOUS);
			previousPage.scrollTo(getWidth(), 0);
			((SimulateWidget) previousPage).stopAnimation();
			previousPage = getPageView(PageDirection.PAGE_NEXT);
			previousPage.scrollTo(0, 0);
			((SimulateWidget) previousPage).stopAnimation();
		}
	}
	
	/**
	 * Maps a direction to its fixed child index; any other value falls back to the current slot.
	 */
	@Override
	public View getPageView(PageDirection viewPageIndex) {
		switch (viewPageIndex) {
		case PAGE_PREVIOUS:
			return getChildViewAt(2);
		case PAGE_CURRENT:
			return getChildViewAt(1);
		case PAGE_NEXT:
			return getChildViewAt(0);
		default:
			break;
	}
		return getChildViewAt(1);
	}
	
	@Override
	protected void loadPage(PageDirection viewPageIndex) {
		View oldView = getPageView(viewPageIndex);
		BaseViewHolder currentViewHolder = getViewHolder(oldView);
		// flag32 stays set on the holder for the whole reload and is cleared only at the end.
		currentViewHolder.setFlag32();
		ViewStrategy.ContentType desiredType = resolveContentType(viewPageIndex);
		boolean replaced = false;

		// Removing one child shifts the others, so the replacement goes back in at its slot index.
		// Removing current from [next, current, previous] leaves [next, previous], and
		// addViewAt(1) restores [next, new, previous]. A removed previous leaves two children, so
		// addView appends at index 2.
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
					currentViewHolder.itemView.scrollTo(0, 0);
					break;

				case PAGE_PREVIOUS:
					addView(currentViewHolder.itemView);
					currentViewHolder.itemView.scrollTo(getWidth(), 0);
					break;

				case PAGE_CURRENT:
					addViewAt(1, currentViewHolder.itemView);
					break;

				default:
					break;
			}
		}

		// Measure and layout run for kept and replaced holders alike, after prepareAdView has been
		// applied.
		measureView(currentViewHolder.itemView);
		layoutView(currentViewHolder.itemView);
		currentViewHolder.clearFlag32();
	}

}
