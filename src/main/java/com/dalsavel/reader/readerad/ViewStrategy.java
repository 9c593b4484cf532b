/*
 * Decides for each page whether it shows plain reader text, a full-page ad, or text with an
 * embedded middle or end ad. pageCount goes up on each forward turn and resets to 1 on a backward
 * turn. It is tested against adInterval to place the middle ads. The page adapter's view holders
 * tell whether a neighbouring page already shows an ad, which blocks two ads in a row. Callers run
 * resolveContentType first and then pass its result to adjustContentType. Until setAdProvider is
 * given a provider, every ad check returns false and createAdView returns null. Continuous speech
 * reading always gets plain content.
 */
package com.dalsavel.reader.readerad;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdCacheViewEntity;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.util.Logger;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * 决定每一页显示阅读内容还是广告
 */

public class ViewStrategy {
    /**
     * When adInterval is this value or lower, both middle-ad checks return false.
     */
    private static final int MIN_AD_PAGE_INTERVAL = 2;
    private static final int MAX_AD_PAGE_INTERVAL = 3;
    ReaderAdViewManager pageAdapter;
    /**
     * Modulus for pageCount in the middle-ad checks; setAdInterval stores one more than the value
     * it is given.
     */
    private int adInterval = 5;
    private TextViewWrap textViewWrap;
    /**
     * Counts forward page turns since the last reset; it never goes below 1.
     */
    private int pageCount = 1;
    private ReaderAdManager adProvider;
    /**
     * When true, getMidAdEntity returns the cached embedded ad without checking where the page
     * lies in the text.
     */
    private boolean canShowMidAd = false;

    public ViewStrategy(ReaderAdViewManager pageAdapter) {
        this.pageAdapter = pageAdapter;
        textViewWrap = new TextViewWrap();
    }

    public void setMidAdHeight(int midAdHeight) {
        textViewWrap.setMidAdHeight(midAdHeight);
    }

    public void reset() {
        textViewWrap.reset();
    }

    public void setCanShowMidAd(boolean isCanShow) {
        this.canShowMidAd = isCanShow;
        // Also tells the text view whether ads may show at the beginning and end.
        textViewWrap.setShowAdBeginEnd(isCanShow);
    }

    public boolean canShowMidAd() {
        return canShowMidAd;
    }

    public void setMidAdPos(String adPos) {
        // Integer.parseInt throws NumberFormatException if the string is null or not a number.
        final int adposition = Integer.parseInt(adPos);
        textViewWrap.setMidAdPos(adposition);

    }

    public void setAdInterval(int adInterval) {
        // Values of 1 or less are ignored. A value of 3 is stored as 4, so the modulus test passes
        // at pageCount 4, 8, 12, leaving three pages between ads. A value of 2 becomes 3, which
        // just clears MIN_AD_PAGE_INTERVAL.
        if (adInterval > 1) {
            this.adInterval = adInterval+1;
        }
    }

    public TextViewWrap getTextViewWrap() {
        return textViewWrap;
    }

    /**
     * 页面翻动后的广告位置变化
     */
    public void onPageChanged(ReaderAdViewManager.PageDirection direction) {
        // PAGE_CURRENT leaves the count unchanged. Any backward turn restarts the count, so middle
        // ads are spaced only by forward reading.
        switch (direction) {
            case PAGE_NEXT:
                pageCount++;
                break;
            case PAGE_PREVIOUS:
                pageCount = 1;
                break;
        }
    }

    /**
     * 返回 {@link ContentType}
     * 哪些情况, 下一页显示默认页, 中部广告, 或者底部 Banner
     *
     */
    protected ContentType resolveContentType(ReaderAdViewManager.PageDirection direction) {

        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            return ContentType.READER_CONTENT;
        }

        // Checks run in priority order: full-page middle ad, then the full-page ad at the end of
        // text, then the embedded middle ad. A backward page always gets plain content.
        switch (direction) {
            case PAGE_PREVIOUS:
                break;
            case PAGE_CURRENT:
            case PAGE_NEXT:
                if (shouldShowMiddleAd(direction)) {
                    return ContentType.AD_CONTENT_MIDDLE;
                } else if (shouldShowEndPageAd(direction)) {
                    return ContentType.AD_CONTENT;
                } else if (shouldShowMidAd(direction)) {
                    Logger.d("chapterinner", "ViewStrategy CanShowMidAd  ");
                    return ContentType.READER_CONTENT_MID_AD;
                }
                break;
        }
        return ContentType.READER_CONTENT;
    }

    /**
     * 可能显示阅读器内容, 也可能显示底部 Banner
     * 哪些情况会显示底部 Banner, 当 resolveContentType 是显示阅读内容时继续判断
     */
    protected ContentType adjustContentType(ReaderAdViewManager.PageDirection direction, ContentType contentType) {
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            return ContentType.READER_CONTENT;
        }

        switch (direction) {
            case PAGE_PREVIOUS:
                break;
            case PAGE_CURRENT:
            case PAGE_NEXT:
                // An embedded middle ad needs an ad rectangle laid out on the page. If there is
                // none, the pageCount step is undone so the next page meets the interval again.
                // For example, with a stored interval of 4, pageCount 8 falls back to 7 and the
                // next forward turn brings it to 8 again.
                if (contentType == ContentType.READER_CONTENT_MID_AD) {
                    if (!hasPageAd(direction)) {
                        rewindPageCount();
                        if (shouldShowEndAd(direction)) {
                            // END_AD
                            contentType = ContentType.READER_CONTENT_END_AD;
                        } else {
                            //降级,  没有中部,没有底部直接渲染内容页
                            contentType = ContentType.READER_CONTENT;
                        }
                    }
                } else if (contentType == ContentType.READER_CONTENT) {

                    //判断底部是否有广告
                    if (shouldShowEndAd(direction)) {
                        return ContentType.READER_CONTENT_END_AD;
                    }
                }
                break;
        }
        return contentType;
    }

    /**
     * 此处只是判断, 是否展示中部广告
     *
     */
    protected boolean shouldShowMidAdAtEnd(ReaderAdViewManager.PageDirection direction, ContentType contentType) {
        // Returns true only for a plain content page, when a middle-ad loader exists, the page
        // ends the text, and computeAdArea leaves at least 100dp.
        boolean shouldShow = false;
        switch (direction) {
            case PAGE_PREVIOUS:
                break;
            case PAGE_CURRENT:
            case PAGE_NEXT:
                if (contentType == ContentType.READER_CONTENT && adProvider != null
                        && adProvider.hasLoader(ContentType.READER_CONTENT_MID_AD)) {
                    ZLTextView textView = (ZLTextView) ZLApplication.Instance().getCurrentView();
                    ZLTextWordCursor EndCursor = null;
                    switch (direction) {
                        case PAGE_PREVIOUS:
                            EndCursor = textView.getPage(ZLViewEnums.PageIndex.previous).EndCursor;
                            break;
                        case PAGE_CURRENT:
                            EndCursor = textView.getPage(ZLViewEnums.PageIndex.current).EndCursor;
                            break;
                        case PAGE_NEXT:
                            EndCursor = textView.getPage(ZLViewEnums.PageIndex.next).EndCursor;
                            break;
                    }
                    // A missing end cursor leaves shouldShow false.
                    if (EndCursor == null) break;
                    // The assignment keeps the end-of-text result, which the height check then
                    // replaces.
                    if ( (shouldShow = EndCursor.isEndOfText())) {
                        shouldShow = isRectTallEnough(direction);// 的确是最后一页
                    }
                }
                break;
        }
        return shouldShow;
    }

    /**
     * 判断原文后面是否显示底部广告
     */
    private boolean shouldShowEndAd(ReaderAdViewManager.PageDirection direction) {
        // The next page is checked whatever direction is asked, so an ad already on the next page
        // blocks the end ad.
        if (isAdShown(ReaderAdViewManager.PageDirection.PAGE_NEXT)) return false; //已经有广告了, 就不用显示了
        if (adProvider == null) return false;

        if (!adProvider.hasLoader(ContentType.READER_CONTENT_END_AD)) return false;

        ZLTextView textView = (ZLTextView) ZLApplication.Instance().getCurrentView();
        ZLTextWordCursor EndCursor = null;
        switch (direction) {
            case PAGE_PREVIOUS:
                EndCursor = textView.getPage(ZLViewEnums.PageIndex.previous).EndCursor;
                break;
            case PAGE_CURRENT:
                EndCursor = textView.getPage(ZLViewEnums.PageIndex.current).EndCursor;
                break;
            case PAGE_NEXT:
                EndCursor = textView.getPage(ZLViewEnums.PageIndex.next).EndCursor;
                break;
        }
        // An end ad needs all three: the page ends the text, there is enough room below the last
        // character, and the provider has an ad ready. Having only a loader is not enough.
        if (EndCursor == null) return false;
        boolean endOfText = EndCursor.isEndOfText();

        if (endOfText) {
            //还要判断高度是否足够
            if (!isRectTallEnough(direction)) {
                return false;
            } else {
                //判断广告是否准备好
                return adProvider.hasAd(ContentType.READER_CONTENT_END_AD);
            }
        }
        return false;
    }

    public boolean hasPageAd(ReaderAdViewManager.PageDirection direction) {
        return getTextViewWrap().getPageAdRect(direction) != null;
    }

    public AdCacheViewEntity getMidAdEntity(ReaderAdViewManager.PageDirection direction) {
        if (null == adProvider) {
            return null;
        }
        // get custom ad
        AdCacheViewEntity adCacheViewEntity = adProvider
                .getAdCacheView(ContentType.READER_CONTENT_MID_AD);
        // A cached embedded ad whose height is under 100 is dropped.
        if (adCacheViewEntity != null && adCacheViewEntity.getmMidAdHeight() < 100) {
            return null;
        }

        if (canShowMidAd) {
            return adCacheViewEntity;
        }
        //paging 
        ZLTextView textView = (ZLTextView) ZLApplication.Instance().getCurrentView();
        // For the current page, the ad is given only when the page neither begins nor ends the
        // text. For the next page, only the start is checked.
        if (direction == ReaderAdViewManager.PageDirection.PAGE_CURRENT) {
            ZLTextWordCursor startCursor = textView.getPage(ZLViewEnums.PageIndex.current).StartCursor;
            ZLTextWordCursor endCursor = textView.getPage(ZLViewEnums.PageIndex.current).EndCursor;
            if (startCursor != null && !startCursor.isNull() && !startCursor.isStartOfText() && endCursor != null && !endCursor.isEndOfText()) {
                return adCacheViewEntity;
            }
        } else if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT) {

            ZLTextWordCursor startCursor = textView.getPage(ZLViewEnums.PageIndex.next).StartCursor;
            if (startCursor != null && !startCursor.isNull() && !startCursor.isStartOfText()) {
                return adCacheViewEntity;
            }
        }
        return null;
    }

    /**
     * 判断是否应该显示中部广告
     */
    private boolean shouldShowMidAd(ReaderAdViewManager.PageDirection direction) {
        if (adProvider == null) return false;
        // Checks run from cheapest to costliest, and any failure returns false before the modulus
        // test.
        if (adInterval <= MIN_AD_PAGE_INTERVAL) return false;

        if (!adProvider.hasLoader(ContentType.READER_CONTENT_MID_AD)) return false;

        //是否已经展示了中部广告
        boolean isMidAdShown = isAdShown(ReaderAdViewManager.PageDirection.PAGE_NEXT);
        if (isMidAdShown) return false;

        //是否已经展示了底部广告
        boolean isEndAdShown = isAdShown(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
        if (isEndAdShown) return false;

        //前一页是否是广告
        View prePageView = pageAdapter.getPageView(direction);
        BaseViewHolder baseViewHolder = pageAdapter.getViewHolder(prePageView);

        // When the holder of the page in this direction reports isFlag32 and more than one page
        // has been counted, one is taken off before the modulus test. This subtraction applies
        // only in the current direction.
        int contentPageCount = pageCount;

        //前一页是广告就减一, 获取经过的内容页数
        if (direction == ReaderAdViewManager.PageDirection.PAGE_CURRENT && baseViewHolder.isFlag32() && contentPageCount > 1) {
            contentPageCount -= 1;
        }

        // Example: with a stored interval of 4, pageCount 8 passes (8 % 4 == 0) and pageCount 9
        // does not. Even when the test passes, the ad must also be ready.
        if (contentPageCount % adInterval == 0) {
            //都能满足相等,还要判断广告是否可以展示
            return adProvider.hasAd(ContentType.READER_CONTENT_MID_AD);
        }
        return false;
    }

    private void rewindPageCount() {
        pageCount -= 1;
        // Keeps the count at 1 or more, so rewinding at 1 has no effect.
        if (pageCount < 1) {
            pageCount = 1;
        }
    }

    public boolean shouldShowMiddleAd(ReaderAdViewManager.PageDirection direction) {
        if (adProvider == null) return false;
        if (adInterval <= MIN_AD_PAGE_INTERVAL) return false;

        if (!adProvider.hasLoader(ContentType.AD_CONTENT_MIDDLE)) return false;

        //是否已经展示了中部广告
        boolean isMidAdShown = isAdShown(ReaderAdViewManager.PageDirection.PAGE_NEXT);
        if (isMidAdShown) return false;

        //是否已经展示了底部广告
        boolean isEndAdShown = isAdShown(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
        if (isEndAdShown) return false;

        //前一页是否是广告
        View prePageView = pageAdapter.getPageView(direction);
        BaseViewHolder baseViewHolder = pageAdapter.getViewHolder(prePageView);

        int contentPageCount = pageCount;

        // Unlike shouldShowMidAd, an isFlag32 holder here stops the full-page middle ad instead of
        // adjusting the count.
        if (direction == ReaderAdViewManager.PageDirection.PAGE_CURRENT && baseViewHolder.isFlag32()) {
            return false;
        }

        if (contentPageCount % adInterval == 0) {
            //都能满足相等,还要判断广告是否可以展示
            return adProvider.hasAd(ContentType.AD_CONTENT_MIDDLE);
        }
        return false;
    }

    /**
     * 判断是否应该显示底部文章内广告
     */
    public boolean shouldShowEndPageAd(ReaderAdViewManager.PageDirection direction) {
        // 是否为文章尾部页

        ZLTextView textView = (ZLTextView) ZLApplication.Instance().getCurrentView();
        // The current page's end cursor is used whatever direction is asked.
        ZLTextWordCursor EndCursor = textView.getPage(ZLViewEnums.PageIndex.current).EndCursor;
        View nexterPageView = pageAdapter.getPageView(ReaderAdViewManager.PageDirection.PAGE_NEXT);
        BaseViewHolder nextViewHolder = pageAdapter.getViewHolder(nexterPageView);

        // 是否已展示底部广告

        boolean isEndAdShown = isAdShown(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
        if (isEndAdShown) return false;

        if (adProvider == null)
            return false;

        if (!adProvider.hasLoader(ContentType.AD_CONTENT))
            return false;
        //下一页是否已是广告页
        if (EndCursor == null || !EndCursor.isEndOfText() || (nextViewHolder.contentType == ContentType.AD_CONTENT || nextViewHolder.contentType == ContentType.AD_CONTENT_MIDDLE) && !nextViewHolder.isFlag32()) {
            return false;
        }
        return adProvider != null && adProvider.hasAd(ContentType.AD_CONTENT);

    }

    private boolean isRectTallEnough(ReaderAdViewManager.PageDirection direction) {
        RectF rect = textViewWrap.computeAdArea(direction);
        RectF rectF = rect;
        // 高度是否足够
        return ((int) (rectF.bottom - rectF.top) >= DensityUtil.dp2px(MainApplication.getContext(), 100.0F));
    }

    public void setAdProvider(ReaderAdManager adProvider) {
        if (adProvider != null) {
            this.adProvider = adProvider;
            // A null argument is ignored, and any earlier provider stays in place.
            this.adProvider.setAdListener(this);
        }
    }

    public AdResponseWrapper createAdView(ViewGroup viewGroup, ContentType adType, ReaderAdViewManager.PageDirection pageDirection) {
        // Each known ad type tags the container with its own string. The default case passes the
        // type through without a tag.
        switch (adType) {
            case AD_CONTENT_MIDDLE:
                if (adProvider != null) {
                    viewGroup.setTag("middle_page");
                    return adProvider.getAdView(viewGroup, ContentType.AD_CONTENT_MIDDLE);
                }
                break;
            case AD_CONTENT:
                if (adProvider != null) {
                    viewGroup.setTag("end_page");
                    return adProvider.getAdView(viewGroup, ContentType.AD_CONTENT);
                }
                break;
            case READER_CONTENT_MID_AD:
                if (adProvider != null) {
                    Logger.d("chapterinner", "ViewStrategy addView READER_CONTENT_MID_AD ");
                    viewGroup.setTag("inner");
                    return adProvider.getAdView(viewGroup, ContentType.READER_CONTENT_MID_AD);
                }
                break;
            default:
                if (adProvider != null) {
                    return adProvider.getAdView(viewGroup, adType);
                }

                break;
        }
        return null;
    }

    public void resetPageCount() {
        pageCount = 1;
    }

    public boolean isAdShown(ReaderAdViewManager.PageDirection pageDirection) {
        if (pageAdapter == null) return false;
        View pageView = pageAdapter.getPageView(pageDirection);
        BaseViewHolder viewHolder = pageAdapter.getViewHolder(pageView);
        // Counts READER_CONTENT_END_AD and READER_CONTENT_MID_AD pages as showing an ad, as well
        // as the full-page types. An isFlag32 holder never counts.
        return viewHolder != null && !viewHolder.isFlag32() && viewHolder.contentType != ContentType.READER_CONTENT;
    }

    /**
     * 父类, 显示的页面的类型
     */
    public enum ContentType {
        /**
         * 阅读内容页
         */
        READER_CONTENT(true),
        /**
         * 阅读内容页, 底部广告
         */
        READER_CONTENT_END_AD(true),
        /**
         * 阅读内容页, 中部广告
         */
        READER_CONTENT_MID_AD(true),

        /**
         * 广告页, 整个页面展示广告
         */
        AD_CONTENT(false),
        /**
         * 广告页, 整页中部广告
         */
        AD_CONTENT_MIDDLE(false),;

        /**
         * True for the three READER_ types, which keep text on the page; false for the full-page
         * ad types.
         */
        public final boolean isReaderContent;

        ContentType(boolean isReaderContent) {
            this.isReaderContent = isReaderContent;
        }
    }
}
