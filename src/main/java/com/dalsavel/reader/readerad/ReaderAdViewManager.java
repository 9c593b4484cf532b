/*
 * Manages the pages of a reader in which text pages and ad pages take turns. It creates or reuses
 * view holders and binds each one either to a rendered text-page bitmap with an optional inline ad
 * frame, or to a full-page ad layout. After each page turn it keeps the text engine's page state
 * in step. Subclasses supply the page views, page loading and the animation; ViewStrategy picks
 * content types and builds ad views, and PageBitmapCache renders text pages and calls back through
 * onBindMidAd. A host calls setViewSize before pages are measured, loadPage or preloadPages to
 * fill the three slots, onPageSwitched after each turn, and release at the end.
 */
package com.dalsavel.reader.readerad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdCacheViewEntity;
import com.dalsavel.reader.ad.newad.ui.base.AutoPlayable;
import com.dalsavel.reader.ad.newad.ui.base.RewardAdTipsView;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.viewholder.AdViewData;
import com.dalsavel.reader.readerad.viewholder.AdViewHolder;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.BitmapHolder;
import com.dalsavel.reader.readerad.viewholder.ReaderViewHolder;
import com.dalsavel.reader.reader.loader.ReaderLayoutHelper;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * Shared base for page managers: the abstract methods supply or prepare the view for each of the
 * three page slots, and everything else here works through those views and the holders attached to
 * them.
 */
public abstract class ReaderAdViewManager implements PageBitmapCache.PaintListener {

    private static final String TAG = "ViewManager";

    /**
     * True only on API levels 18, 19 and 20; on those devices each freshly bound holder gets an
     * extra visibility toggle in onViewHolderBound to force a redraw.
     */
    static final boolean isLegacyAndroid =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH;

    /**
     * Host layout that supplies the Context, the child views that hold pages, the holder lookup
     * and the event dispatcher whose click handling follows each ad's trigger setting.
     */
    protected ReaderLayout readerLayout;
    /**
     * Pool of detached holders keyed by content type; getOrCreateViewHolder draws from it and
     * recycleView returns holders to it.
     */
    private ViewHolderCache viewHolderPool;
    /**
     * Renders text pages into bitmaps; it gets this manager as its PaintListener and is resized in
     * setViewSize.
     */
    private PageBitmapCache pageBitmapCache;
    /**
     * Decides each page's content type, places and builds ad views, and holds the mid-ad height
     * and position set here.
     */
    protected ViewStrategy viewStrategy;
    protected AnimationProvider animationProvider;
    /**
     * view 宽
     */
    private int viewWidth;
    /**
     * view 高
     */
    private int viewHeight;

    /**
     * Builds the pool, the bitmap cache and the strategy, seeds the strategy with a default mid-ad
     * height, links it to the activity's ad manager when the context is an FBReader, and creates
     * the animation provider last.
     */
    public ReaderAdViewManager(ReaderLayout readerLayout) {
        this.readerLayout = readerLayout;
        viewHolderPool = new ViewHolderCache();
        pageBitmapCache = new PageBitmapCache(this);
        viewStrategy = new ViewStrategy(this);
        // Width left for an express ad: the screen width minus twice the content padding and twice
        // the express padding. With a 1080 px screen, 40 px content padding and 20 px express
        // padding this is 1080 - 80 - 40 = 960.
        int express_width =
            DensityUtil.getScreenWidth(readerLayout.getContext()) - 2 * readerLayout.getContext().getResources()
                .getDimensionPixelSize(R.dimen.reader_ad_content_padding) - 2 * readerLayout.getContext().getResources()
                .getDimensionPixelSize(R.dimen.reader_ad_express_padding);
        // Default mid-ad height is 60 percent of that width and never below 160 px: 960 gives 576,
        // while a width of 200 would give 120 and be raised to 160. onBindMidAd later replaces it
        // with the loaded ad's own height.
        viewStrategy.setMidAdHeight(Math.max((int) (express_width * 0.6f), 160));
        // Without an FBReader context the strategy gets no ad provider.
        if (readerLayout.getContext() instanceof FBReader) {
            viewStrategy.setAdProvider(((FBReader) readerLayout.getContext()).getReaderAdManager());
        }
        // newAnimationProvider runs from this constructor, before the subclass's own field
        // initializers, so implementations must not depend on subclass fields.
        animationProvider = newAnimationProvider();
    }

    /**
     * Must not return null: isAnimationRunning calls the provider without a check.
     */
    @NonNull
    protected abstract AnimationProvider newAnimationProvider();

    /**
     * Builds a new holder for the given content type; obtainViewHolder passes readerLayout as the
     * parent and then tags the holder with its slot and type.
     */
    abstract public BaseViewHolder createViewHolder(ViewGroup parent, ViewStrategy.ContentType viewType);

    /**
     * Called at the end of onPageSwitched, after the strategy has been told of the page change, to
     * get the slots ready for the next turn.
     */
    protected abstract void preparePage(PageDirection index);

    /**
     * Returns the view now in the given slot, or null; canScroll, getCurrentPage, getPageAdType
     * and onPageSwitched all find holders through it.
     */
    abstract public View getPageView(PageDirection index);

    abstract public void reset();

    /**
     * Maps a slot to the text engine's page index; any unmatched value falls back to current.
     */
    static ZLViewEnums.PageIndex toPageIndex(PageDirection pageDirection) {
        ZLViewEnums.PageIndex pageIndex;
        switch (pageDirection) {
            case PAGE_CURRENT:
                pageIndex = ZLViewEnums.PageIndex.current;
                break;
            case PAGE_NEXT:
                pageIndex = ZLViewEnums.PageIndex.next;
                break;
            case PAGE_PREVIOUS:
                pageIndex = ZLViewEnums.PageIndex.previous;
                break;
            default:
                pageIndex = ZLViewEnums.PageIndex.current;
                break;
        }
        return pageIndex;
    }

    public enum PageDirection {
        PAGE_PREVIOUS, PAGE_CURRENT, PAGE_NEXT;

        /**
         * 当前屏的下一屏是什么
         */
        PageDirection nextPage;

        /**
         * Only PAGE_CURRENT moves forward, to PAGE_NEXT; PAGE_PREVIOUS and PAGE_NEXT return
         * themselves.
         */
        public PageDirection nextDirection() {

            switch (this) {
                case PAGE_CURRENT:
                    return PAGE_NEXT;
            }
            return this;
        }

        /**
         * Only PAGE_CURRENT stores a value, and calls on the other constants are ignored. Enum
         * constants are single shared instances, so the stored value is global to every manager
         * and stays until it is overwritten.
         */
        public void setNextPage(PageDirection nextPage) {
            if (this == PAGE_CURRENT) {
                this.nextPage = nextPage;
            }
        }

        /**
         * Returns null on constants other than PAGE_CURRENT, and on PAGE_CURRENT until setNextPage
         * has been called on it.
         */
        public PageDirection getNextPage() {
            return nextPage;
        }
    }

    /**
     * Shared static wallpaper bitmap, used as the ad-page background in background mode 0.
     */
    public static Bitmap getBackgroundBitmap() {
        return PageBitmapCache.getWallpaper();
    }

    /**
     * Fills a holder according to its content type. A text page gets its rendered bitmap and then,
     * as the strategy decides, an end-of-chapter ad, a mid-page ad, a reward tips view or a hidden
     * ad frame. A full ad page gets a one-time styling pass and, on every bind, a fresh chapter
     * title, ad view and click setting. Other content types are left untouched.
     */
    public void bindViewHolder(BaseViewHolder baseViewHolder) {
        switch (baseViewHolder.contentType) {
            case READER_CONTENT:
            case READER_CONTENT_MID_AD:
                ReaderViewHolder vh = (ReaderViewHolder) baseViewHolder;
                {
                    // For text pages this goes through getPageBitmap and shouldShow, so a page
                    // that should not be drawn yields view data built from a null bitmap holder.
                    AdViewData adViewData = createAdBackground(baseViewHolder);
                    vh.readerWidget.setViewData(adViewData);
                    if (null != adViewData && adViewData.isValid()) {
                        // Read before setFlag1, so a holder already bound with valid data can be
                        // told apart from a fresh one; isRetainPage then keeps a mid-ad page from
                        // being measured and laid out a second time.
                        boolean isRetainPage = baseViewHolder.isFlag1();
                        baseViewHolder.setFlag1();

                        // The strategy may turn the type into an end or mid ad type. The result is
                        // written back so that later lookups such as getPageAdType and onBindMidAd
                        // see it.
                        final ViewStrategy.ContentType type = resolveAdType(vh.pageDirection, baseViewHolder.contentType);
                        baseViewHolder.contentType = type;
                        // End ad: the frame's top-left corner is moved to the rectangle of the
                        // last character on the page, so the ad starts where the text ends.
                        if (type == ViewStrategy.ContentType.READER_CONTENT_END_AD) {
                            vh.adFrameLayout.removeAllViews();
                            vh.adFrameLayout.setVisibility(View.VISIBLE);
                            vh.adFrameLayout.setX(viewStrategy.getTextViewWrap().getLastCharRect().left);
                            vh.adFrameLayout.setY(viewStrategy.getTextViewWrap().getLastCharRect().top);
                            baseViewHolder.adData =
                                createAdView(ViewStrategy.ContentType.READER_CONTENT_END_AD, vh.adFrameLayout, vh.pageDirection);
                        } else if (type == ViewStrategy.ContentType.READER_CONTENT_MID_AD) {
                            Logger.log("chapterinner", "ViewManager onBindViewHolder READER_CONTENT_MID_AD ");
                            vh.adFrameLayout.removeAllViews();
                            vh.adFrameLayout.setVisibility(View.VISIBLE);
                            vh.adFrameLayout.setX(viewStrategy.getTextViewWrap().getAdRect().left);
                            // Mid ad: the frame goes to the strategy's ad rectangle, raised by 2
                            // dp.
                            vh.adFrameLayout.setY(viewStrategy.getTextViewWrap().getAdRect().top - DensityUtil.dpToPx(getContext(), 2));
                            baseViewHolder.adData =
                                createAdView(ViewStrategy.ContentType.READER_CONTENT_MID_AD, vh.adFrameLayout, vh.pageDirection);
                            // Only the first bind of a mid-ad page is measured and laid out here,
                            // and only while the strategy allows the mid ad.
                            if (viewStrategy.canShowMidAd() && !isRetainPage) {
                                measureView(baseViewHolder.itemView);
                                layoutView(baseViewHolder.itemView);
                            }
                            // Clicks on the reader are enabled when the ad's trigger_ad_enable is
                            // anything but "0"; an empty value counts as "0". With no ad data the
                            // dispatcher keeps its previous setting.
                            if (readerLayout != null && readerLayout.getmEventDispatcher() != null) {
                                if (baseViewHolder.adData != null) {
                                    String triggerAdEnable = baseViewHolder.adData.getConfig().getTrigger_ad_enable();
                                    if (TextUtils.isEmpty(triggerAdEnable)) {
                                        triggerAdEnable = "0";
                                    }
                                    readerLayout.getmEventDispatcher().setClickEnabled(!"0".equals(triggerAdEnable));
                                }
                            }
                        } else if (readerLayout != null && !readerLayout.isUpdownSlide() && shouldShowMidAdAtEnd(vh.pageDirection,
                            baseViewHolder.contentType)) {
                            // Reached when neither ad type applies but, outside up-down sliding,
                            // the strategy wants the mid ad at the page end. The frame is placed
                            // at the last character and gets a reward tips view instead of an ad,
                            // and no ad data is kept.
                            baseViewHolder.adData = null;
                            vh.adFrameLayout.removeAllViews();
                            vh.adFrameLayout.setVisibility(View.VISIBLE);
                            vh.adFrameLayout.setX(viewStrategy.getTextViewWrap().getLastCharRect().left);
                            vh.adFrameLayout.setY(viewStrategy.getTextViewWrap().getLastCharRect().top);
                            addPagerAdView(vh.adFrameLayout);
                        } else {
                            // No ad for this page: the frame is emptied and hidden so a reused
                            // holder does not keep a previous ad.
                            baseViewHolder.adData = null;
                            vh.adFrameLayout.removeAllViews();
                            vh.adFrameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Invalid view data clears flag1, so the next valid bind counts as a fresh
                        // one.
                        baseViewHolder.adData = null;
                        baseViewHolder.clearFlag1();
                    }
                }
                break;
            case AD_CONTENT_MIDDLE:
            case AD_CONTENT:
                AdViewHolder adViewHolder = (AdViewHolder) baseViewHolder;
                // Runs once per holder, guarded by isViewInitialized; the colors picked here
                // follow the dark mode and background mode in effect at that first bind.
                if (!adViewHolder.isViewInitialized()) {
                    adViewHolder.readerAdLayout.setViewData(createAdBackground(baseViewHolder));
                    if (AppNightModeObservable.getInstance().isDarkMode()) {
                        adViewHolder.tv_description
                            .setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_des_night));
                        adViewHolder.tv_no_ad_read
                            .setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_night));
                        adViewHolder.tv_wifi_desc.setTextColor(
                            getContext().getResources().getColor(R.color.reader_center_ad_des_arrow_night));
                    } else {
                        // In day mode, background mode 0 gets its own description color and every
                        // other mode shares one.
                        if (AppNightModeObservable.getInstance().getBgMode() == 0) {
                            adViewHolder.tv_description
                                .setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_des_day_default));
                        } else {
                            adViewHolder.tv_description
                                .setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_des_day));
                        }
                        adViewHolder.tv_no_ad_read
                            .setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_day));
                        adViewHolder.tv_wifi_desc
                            .setTextColor(getContext().getResources().getColor(R.color.color_2b000000));
                    }
                    // When the watch-video limit is reached, the no-ad text is hidden and no click
                    // listener is attached.
                    if (CommonMethod.isWatchVideoLimitReached()) {
                        adViewHolder.tv_no_ad_read.setVisibility(View.GONE);
                    } else {
                        adViewHolder.ll_no_ad_read.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.startExperienceNoAd(MainApplication.getContext(), 0);
                                // The page-view event sent depends on the ad frame's tag: "inner",
                                // "end_page", or anything else, including no tag.
                                if ("inner".equals(adViewHolder.adFrameLayout.getTag())) {
                                    CommonMethod.sendPv(getContext(), "reader_txtwrap_noadexperience_totalclicks");
                                } else if ("end_page".equals(adViewHolder.adFrameLayout.getTag())) {
                                    CommonMethod.sendPv(getContext(), "reader_chapterinsert_noadexperience_totalclicks");
                                } else {
                                    CommonMethod.sendPv(getContext(), "reader_inchapter_noadexperience_totalclicks");
                                }
                            }
                        });
                    }
                    adViewHolder.setViewInitialized();
                }
                // Every bind sets flag1 and clears flag16; onPageSwitched sets flag16 again when
                // this holder becomes the next page and reads it to decide when the text engine is
                // notified.
                adViewHolder.setFlag1();
                adViewHolder.clearFlag16();
                adViewHolder.refresh();
                //设置刘海屏的高度
                int bangHeight = ReaderLayoutHelper.getInstance().getBangHeight();
                // Only a positive notch height resizes the spacer; otherwise the spacer keeps its
                // layout height.
                if (bangHeight > 0) {
                    adViewHolder.screen_bang_hold.getLayoutParams().height = bangHeight;
                }
                // Hidden by default. Only an AD_CONTENT page shows the title, and only when the
                // text view has a title paint and the activity knows the next chapter name; the
                // title then takes the title paint's color.
                adViewHolder.tv_chapter_name.setVisibility(View.INVISIBLE);
                //章节内页面广告，章节标题的处理。
                if (adViewHolder.contentType == ViewStrategy.ContentType.AD_CONTENT) {
                    ZLView view = ZLApplication.Instance().getCurrentView();
                    if (view instanceof ZLTextView) {
                        ZLPaintContext tmpZlPaintContext = ((ZLTextView) view).getTmpZlPaintContext();
                        if (tmpZlPaintContext != null && tmpZlPaintContext.getTitlePaint() != null) {
                            Paint titlePaint = tmpZlPaintContext.getTitlePaint();
                            //获取标题颜色值
                            adViewHolder.tv_chapter_name.setTextColor(titlePaint.getColor());
                            FBReader fb = (FBReader) getContext();
                            if (fb != null && fb.getNextChapterName() != null) {
                                //给控件设置标题
                                adViewHolder.tv_chapter_name.setText(fb.getNextChapterName());
                                adViewHolder.tv_chapter_name.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                adViewHolder.tv_no_ad_read.setText(CommonMethod.getWatchVideoDesc());
                // The ad frame is rebuilt on every bind, unlike the one-time styling above.
                adViewHolder.adFrameLayout.removeAllViews();
                adViewHolder.adFrameLayout.setVisibility(View.VISIBLE);
                baseViewHolder.adData =
                    createAdView(baseViewHolder.contentType, adViewHolder.adFrameLayout, adViewHolder.pageDirection);
                if (readerLayout != null && readerLayout.getmEventDispatcher() != null) {
                    if (baseViewHolder.adData != null) {
                        String triggerAdEnable = baseViewHolder.adData.getConfig().getTrigger_ad_enable();
                        if (TextUtils.isEmpty(triggerAdEnable)) {
                            triggerAdEnable = "0";
                        }
                        readerLayout.getmEventDispatcher().setClickEnabled(!"0".equals(triggerAdEnable));
                    }
                }
                // A vertical ad shows the network hint and hides both the no-ad row and the
                // chapter title; any other ad hides the hint and shows the row.
                boolean verticalAd = AdUtils.isVerticalAd(baseViewHolder.adData);
                adViewHolder.tv_wifi_desc.setVisibility(verticalAd ? View.VISIBLE : View.GONE);
                adViewHolder.ll_no_ad_read.setVisibility(verticalAd ? View.GONE : View.VISIBLE);
                if (verticalAd) {
                    adViewHolder.tv_chapter_name.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 给章节内页面添加广告提示
     */
    public void addPagerAdView(ViewGroup container) {
        Logger.log("chapterinner", "ReaderAdLoader addReaderPagerAdView  ");
        // Builds a new tips view and adds it only if it fits within the height of the last
        // character rectangle on the page.
        FrameLayout tipsView = new RewardAdTipsView(container.getContext());
        if (!(tipsView == null)) {
            // Width is fixed to the screen width minus 30 dp. Height is left open: (1<<30)-1 is
            // the largest size a MeasureSpec can hold, so the measured height is the view's
            // natural height.
            tipsView.measure(
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(MainApplication.getContext()) - DensityUtil.dpToPx(MainApplication.getContext(), 30), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST));
            RectF rect = viewStrategy.getTextViewWrap().getLastCharRect();
            if (rect != null) {
                // Example: a rectangle from top 1500 to bottom 1800 leaves 300 px. A tips view
                // measuring 240 is added; one measuring 320, or 0, is dropped and the container is
                // left as it was.
                int realHeight = (int)(rect.bottom - rect.top);
                int height = tipsView.getMeasuredHeight();
                if ((height > realHeight) || (height == 0)) {
                    return;
                }
            }
            // Existing children are removed only once the tips view is known to fit.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(tipsView);
        }
    }

    /**
     * PaintListener callback. For a mid-ad text page with a loaded ad of positive height, it sets
     * the strategy's mid-ad height and position and enables the mid ad in the text wrapper; in
     * every other case the mid ad is disabled.
     */
    @Override
    public void onBindMidAd(BaseViewHolder baseViewHolder) {
        if (baseViewHolder.contentType == ViewStrategy.ContentType.READER_CONTENT_MID_AD) {
            AdCacheViewEntity midAdEntity = viewStrategy.getMidAdEntity(baseViewHolder.pageDirection);
            if (null != midAdEntity && midAdEntity.getmMidAdHeight() > 0) {
                int height = midAdEntity.getmMidAdHeight();
                int dp62 = MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_62);
                // The reserved height is the ad's height plus extra space: dp_208 when the
                // page-turning option is "up_down", dp_62 otherwise. With an ad height of 300 and
                // dp_62 resolving to 186 px, the strategy gets 486.
                height = midAdEntity.getmAdDataConfig() != null && "up_down".equals(midAdEntity.getmAdDataConfig().getPage_turning_options()) ? height + MainApplication.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.dp_208) : height + dp62;
                viewStrategy.setMidAdHeight(height);
                // Up-down sliding always uses position "0"; otherwise the config's inner_ad_pos is
                // used, or "0" when the entity has no config.
                if (readerLayout != null && readerLayout.isUpdownSlide()) {
                    viewStrategy.setMidAdPos("0");
                } else {
                    viewStrategy.setMidAdPos(midAdEntity.getmAdDataConfig() != null ? midAdEntity.getmAdDataConfig().getInner_ad_pos() : "0");
                }
                viewStrategy.getTextViewWrap().setCanShowMidAd(true);
            } else {
                viewStrategy.getTextViewWrap().setCanShowMidAd(false);
            }
        } else {
            viewStrategy.getTextViewWrap().setCanShowMidAd(false);
        }
    }

    /**
     * Nothing needs to be done when a holder is recycled.
     */
    @Override
    public void onViewRecycled(BaseViewHolder baseViewHolder) {

    }

    /**
     * Must run before pages are measured, since measureView and layoutView use these sizes; the
     * bitmap cache is resized to match.
     */
    public void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        pageBitmapCache.setSize(w, h);
    }

    public int getWidth() {
        return viewWidth;
    }

    public int getHeight() {
        return viewHeight;
    }

    /**
     * Requires readerLayout to be non-null.
     */
    public Context getContext() {
        return readerLayout.getContext();
    }

    public ViewStrategy getViewStrategy() {
        return viewStrategy;
    }

    public AnimationProvider getAnimationProvider() {
        return animationProvider;
    }

    /**
     * 转换成ReaderLayout 参数
     */
    public ReaderLayout.LayoutParams toReaderLayoutParams(ViewGroup.LayoutParams p) {
        // Uses the most specific copy constructor, so ReaderLayout params keep their own fields
        // and margin params keep their margins; any other params go through the plain constructor.
        if (p instanceof ReaderLayout.LayoutParams) {

            return new ReaderLayout.LayoutParams((ReaderLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ReaderLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new ReaderLayout.LayoutParams(p);
        }
    }

    /**
     * Loads the current slot first, then the next, then the previous.
     */
    public void preloadPages() {
        loadPage(PageDirection.PAGE_CURRENT);
        loadPage(PageDirection.PAGE_NEXT);
        loadPage(PageDirection.PAGE_PREVIOUS);
    }


    /**
     * Lets the text view check again whether it can scroll, then tells the application that
     * repainting is done.
     */
    public void refreshView() {
        ZLView view = ZLApplication.Instance().getCurrentView();
        if (view instanceof ZLTextView) {
            ((ZLTextView) view).checkCanScroll();
        }

        ZLApplication.Instance().onRepaintFinished();
    }


    /**
     * Always creates a new holder, parented to readerLayout, and records its slot and type. If the
     * item view already has layout params, they are converted to ReaderLayout params when needed
     * and given a back reference to the holder; an item view without params gets none.
     */
    public BaseViewHolder obtainViewHolder(PageDirection index, ViewStrategy.ContentType type) {
        BaseViewHolder baseViewHolder = createViewHolder(readerLayout, type);
        baseViewHolder.pageDirection = index;
        baseViewHolder.contentType = type;
        ViewGroup.LayoutParams params = baseViewHolder.itemView.getLayoutParams();
        if (params != null) {
            ReaderLayout.LayoutParams readerLayoutParams;
            if (params instanceof ReaderLayout.LayoutParams) {
                readerLayoutParams = (ReaderLayout.LayoutParams) params;
            } else {
                readerLayoutParams = (ReaderLayout.LayoutParams) readerLayout.generateLayoutParams(params);
                baseViewHolder.itemView.setLayoutParams(readerLayoutParams);
            }
            readerLayoutParams.viewHolder = baseViewHolder;
        }
        return baseViewHolder;
    }

    /**
     * Binds the holder and, on API levels 18 to 20, forces a redraw by toggling visibility.
     */
    public void onViewHolderBound(final BaseViewHolder viewHolder) {
        bindViewHolder(viewHolder);
        if (isLegacyAndroid) {
            refreshAdVisibility(viewHolder);
        }
    }

    public void refreshAdVisibility(BaseViewHolder viewHolder) {
        toggleVisibility(viewHolder.itemView);
    }


    /**
     * Resets the holder's flags before binding, then forces a redraw. On API levels 18 to 20 the
     * toggle runs twice, once inside onViewHolderBound and once here.
     */
    protected void prepareAdView(BaseViewHolder adView) {
        if (adView != null) {
            adView.resetFlags();
            onViewHolderBound(adView);
            refreshAdVisibility(adView);
        }
    }

    /**
     * The current slot asks the text view directly. Next and previous ask it only when the slot is
     * empty or holds a text page; an ad page in that slot can always be scrolled to.
     */
    public boolean canScroll(PageDirection index) {
        boolean canScroll = true;
        ZLView view = ZLApplication.Instance().getCurrentView();
        switch (index) {
            case PAGE_CURRENT:
                canScroll = view.canScroll(ZLViewEnums.PageIndex.current);
                break;
            case PAGE_NEXT:
                BaseViewHolder holder = getViewHolder(getPageView(PageDirection.PAGE_NEXT));
                if (holder == null || holder.contentType.isReaderContent) {
                    canScroll = view.canScroll(ZLViewEnums.PageIndex.next);
                }

                break;
            case PAGE_PREVIOUS:
                BaseViewHolder holderPre = getViewHolder(getPageView(PageDirection.PAGE_PREVIOUS));
                if (holderPre == null || holderPre.contentType.isReaderContent) {
                    canScroll = view.canScroll(ZLViewEnums.PageIndex.previous);
                }

                break;
            default:
                canScroll = false;
                break;
        }

        return canScroll;

    }

    /**
     * Hook for page-turn work; it does nothing in this class.
     */
    public void onPageTurn(PageDirection direction) {
    }

    /**
     * Passed to the bitmap cache in getPageBitmap; this class returns false.
     */
    public boolean shouldRenderAd() {
        return false;
    }

    /**
     * Returns false in this class.
     */
    public boolean isVerticalScroll() {
        return false;
    }

    /**
     * Relies on the provider created in the constructor.
     */
    public boolean isAnimationRunning() {
        return animationProvider.isScrolling();
    }

    public BaseViewHolder getCurrentPage() {
        return getPage(getPageView(PageDirection.PAGE_CURRENT));
    }

    public BaseViewHolder getPage(View view) {
        return view != null ? getViewHolder(view) : null;
    }

    public BaseViewHolder getViewHolder(View view) {
        return readerLayout.getChildViewHolder(view);
    }

    /**
     * Null when the slot has no view or the view has no holder.
     */
    public ViewStrategy.ContentType getPageAdType(PageDirection index) {
        BaseViewHolder baseViewHolder = getViewHolder(getPageView(index));
        return baseViewHolder != null ? baseViewHolder.contentType : null;
    }

    /**
     * Resets the strategy and does nothing else.
     */
    public void resumeAds() {
        if (null != viewStrategy) {
            viewStrategy.reset();
        }
    }

    /**
     * Returns the view's holder to the pool; the view itself stays in readerLayout until
     * removeView is called.
     */
    protected void recycleView(View view) {
        BaseViewHolder viewHolder = getViewHolder(view);
        viewHolderPool.recycle(viewHolder);
    }

    protected void addView(View child) {
        readerLayout.addView(child);
    }

    protected void addViewAt(int index, View child) {
        readerLayout.addView(child, index);
    }

    /**
     * Hands off to the strategy. The returned wrapper is stored on the holder and may be null, in
     * which case bindViewHolder leaves the click setting alone.
     */
    protected AdResponseWrapper createAdView(ViewStrategy.ContentType type, ViewGroup container,
                                             PageDirection direction) {
        return viewStrategy.createAdView(container, type, direction);
    }

    /**
     * Returns null for an index past the last child instead of throwing.
     */
    protected View getChildViewAt(int index) {
        return readerLayout.getChildCount() > index ? readerLayout.getChildAt(index) : null;
    }

    protected void removeView(View child) {
        readerLayout.removeView(child);
    }

    protected int getChildCount() {
        return readerLayout.getChildCount();
    }

    /**
     * Exact full-page size; before setViewSize has run, the view is measured at 0 x 0.
     */
    protected void measureView(View itemView) {
        itemView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
    }

    /**
     * Looks at the second child of readerLayout. If its ad is a video with advertiser code "2",
     * "3" or "4", the page is measured and laid out again at full size.
     */
    protected void refreshNextAd() {
        View child = getChildViewAt(1);
        if (null != child) {
            BaseViewHolder baseViewHolder = getViewHolder(child);
            Logger.print(baseViewHolder);
            Logger.print(baseViewHolder.adData == null);
            if (null != baseViewHolder.adData && baseViewHolder.adData.getVideo()) {
                if ("3".equals(baseViewHolder.adData.getConfig().getAdvertiser()) || "4".equals(
                        baseViewHolder.adData.getConfig().getAdvertiser()) || "2".equals(
                        baseViewHolder.adData.getConfig().getAdvertiser())) {
                    measureView(child);
                    layoutView(child);
                }
            }
        }
    }

    /**
     * Places the view at the origin, covering the whole page.
     */
    protected void layoutView(View child) {
        child.layout(0, 0, getWidth(), getHeight());
    }

    protected ViewStrategy.ContentType resolveContentType(PageDirection index) {
        return viewStrategy.resolveContentType(index);
    }

    protected ViewStrategy.ContentType resolveAdType(PageDirection index, ViewStrategy.ContentType type) {
        return viewStrategy.adjustContentType(index, type);
    }

    protected boolean shouldShowMidAdAtEnd(PageDirection index, ViewStrategy.ContentType type) {
        return viewStrategy.shouldShowMidAdAtEnd(index, type);
    }

    /**
     * Tries the pool for a holder of the same type first and builds a new one only when the pool
     * has none. A pooled holder is returned as it is, with its old slot and flags.
     */
    protected BaseViewHolder getOrCreateViewHolder(PageDirection index, ViewStrategy.ContentType type) {
        BaseViewHolder baseViewHolder = viewHolderPool.obtain(type);
        if (baseViewHolder == null) {
            baseViewHolder = obtainViewHolder(index, type);
        }
        return baseViewHolder;
    }

    /**
     * Returns null when shouldShow rules the page out. shouldShow also sets or clears flag8 on the
     * holder, so this call changes the holder as well as reading it.
     */
    protected BitmapHolder getPageBitmap(BaseViewHolder baseViewHolder) {
        return shouldShow(baseViewHolder) ? pageBitmapCache.getPage(baseViewHolder, shouldRenderAd()) : null;
    }

    /**
     * Fills the given slot; preloadPages calls it for all three slots.
     */
    protected abstract void loadPage(PageDirection direction);


    /**
     * Runs after a page turn completes. It decides whether the text engine must be told the turn
     * finished, based on which slots hold text pages and on flag16 of ad pages, then updates the
     * strategy and prepares the slots.
     */
    public void onPageSwitched(PageDirection index) {

        BaseViewHolder holderCurrent = getViewHolder(getPageView(PageDirection.PAGE_CURRENT));
        BaseViewHolder holderNext = getViewHolder(getPageView(PageDirection.PAGE_NEXT));
        BaseViewHolder holderPrevious = getViewHolder(getPageView(PageDirection.PAGE_PREVIOUS));

        switch (index) {
            // Backward turn: nothing is reported when the previous slot holds an ad page. A turn
            // into a text page is reported, except when the current page is an ad page that still
            // has flag16 set.
            case PAGE_PREVIOUS:
                if (holderPrevious.contentType.isReaderContent) {
                    if (!holderCurrent.contentType.isReaderContent) {
                        if (!holderCurrent.isFlag16()) {
                            notifyScrollingFinished(index);
                        }
                    } else {
                        notifyScrollingFinished(index);
                    }
                }

                break;
            // Forward turn onto an ad page: its video may start and flag16 is set, but the text
            // engine is not moved. Otherwise, if the current page is an ad page, the turn is
            // reported only when flag16 is set, and flag16 is then cleared; in all remaining cases
            // the turn is reported.
            case PAGE_NEXT:
                if (!holderNext.contentType.isReaderContent) {
                    autoPlayVideo(holderNext);
                    holderNext.setFlag16();
                } else if (!holderCurrent.contentType.isReaderContent) {
                    if (holderCurrent.isFlag16()) {
                        notifyScrollingFinished(index);
                        holderCurrent.clearFlag16();
                    }

                } else if (!holderPrevious.contentType.isReaderContent) {
                    notifyScrollingFinished(index);
                } else {
                    notifyScrollingFinished(index);
                }

                break;
            default:

                break;
        }
        // The strategy and the subclass are updated for every direction, including PAGE_CURRENT.
        viewStrategy.onPageChanged(index);
        this.preparePage(index);
    }

    /**
     * Rotates the bitmap cache forward for next and backward for previous, and only then moves the
     * text view to that page; PAGE_CURRENT only notifies the view.
     */
    protected void notifyScrollingFinished(PageDirection index) {
        final ZLView view = ZLApplication.Instance().getCurrentView();
        switch (index) {
            case PAGE_CURRENT:
                view.onScrollingFinished(ZLViewEnums.PageIndex.current);
                break;
            case PAGE_NEXT:
                pageBitmapCache.shiftPageIndexes(true);
                view.onScrollingFinished(ZLViewEnums.PageIndex.next);

                break;
            case PAGE_PREVIOUS:
                pageBitmapCache.shiftPageIndexes(false);
                view.onScrollingFinished(ZLViewEnums.PageIndex.previous);
                break;
        }
    }

    /**
     * 视频广告自动播放
     */
    protected void autoPlayVideo(BaseViewHolder baseViewHolder) {
        // Needs a holder with ad data and an ad object; anything else is ignored.
        if (baseViewHolder != null && baseViewHolder.adData != null && baseViewHolder.adData.getAdObject() != null) {
            if (baseViewHolder.adData.getAdObject() instanceof NativeUnifiedADData) {
                //视频广告在WiFi下自动播放
                if (((NativeUnifiedADData) baseViewHolder.adData.getAdObject()).getAdPatternType() == 2) {
                    if (NetworkState.WIFI == NetworkMonitor.getNetworkState()) {
                        AutoPlayable videoView = (AutoPlayable) baseViewHolder.itemView.findViewById(R.id.base_ad_view);
                        if (videoView != null) {
                            videoView.autoPlay();
                        }
                    }
                }
            } else if (baseViewHolder.adData.getAdObject() instanceof NativeResponse) {
                //百度的自动播放
                if (((NativeResponse) baseViewHolder.adData.getAdObject()).getMaterialType()
                    == NativeResponse.MaterialType.VIDEO) {
                    // Video material plays with no network check.
                    AutoPlayable videoView = (AutoPlayable) baseViewHolder.itemView.findViewById(R.id.base_ad_view);
                    if (videoView != null) {
                        videoView.autoPlay();
                    }
                }
            }

        }
    }

    /**
     * Empties the pool and the bitmap cache, and recycles the static wallpaper that
     * getBackgroundBitmap returns for every manager.
     */
    public void release() {
        viewHolderPool.clear();
        pageBitmapCache.clearAll();
        PageBitmapCache.recycleWallpaper();
    }

    /**
     * Decides whether a page bitmap should be drawn for the holder, and sets flag8 when the page
     * it needs is loading or in an error state. flag8 is cleared first so that an old value never
     * carries over.
     */
    private boolean shouldShow(BaseViewHolder viewHolder) {
        viewHolder.clearFlag8();
        final PageDirection index = viewHolder.pageDirection;
        boolean isMidAd = viewHolder.isFlag2();

        final ZLView view = ZLApplication.Instance().getCurrentView();
        if (view instanceof ZLTextView) {
            // At the start of the text there is no earlier text page, so the previous slot is
            // drawn only for a holder with flag2 set.
            if (index == PageDirection.PAGE_PREVIOUS) {

                final ZLTextWordCursor cursor = ((ZLTextView) view).getStartCursor();
                if (cursor == null || cursor.isNull() || cursor.isStartOfText()) {
                    final ZLTextPage page = ((ZLTextView) view).getPage(ZLViewEnums.PageIndex.previous);
                    if (isMidAd) {
                        if (page.isLoadOrErrorState()) {
                            viewHolder.setFlag8();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

            } else if (index == PageDirection.PAGE_NEXT) {

                final ZLTextWordCursor cursor = ((ZLTextView) view).getEndCursor();
                // The same rule applies at the end of the text for the next slot, using the end
                // cursor.
                if (cursor == null || cursor.isNull() || cursor.isEndOfText()) {
                    final ZLTextPage page = ((ZLTextView) view).getPage(ZLViewEnums.PageIndex.next);
                    if (isMidAd) {
                        if (page.isLoadOrErrorState()) {
                            viewHolder.setFlag8();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

            } else if (index == PageDirection.PAGE_CURRENT) {
                // The current page is always drawn; flag8 only records whether it is loading or in
                // an error state.
                final ZLTextPage page = ((ZLTextView) view).getPage(ZLViewEnums.PageIndex.current);
                if (page.isLoadOrErrorState()) {
                    viewHolder.setFlag8();
                }
            }
        }

        // Also reached when the current view is not a text view, or when the cursor still has text
        // in that direction.
        return true;
    }


    /**
     * 切换一次可见性，促使 view 重绘
     */
    private void toggleVisibility(View view) {
        // An invisible view is made visible and then invisible again; any other view is made
        // invisible and then restored to its own state, so the final state always matches the
        // starting one.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        } else {
            int visibility = view.getVisibility();
            view.setVisibility(View.INVISIBLE);
            view.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when there is no strategy.
     */
    public void resetPageCount() {
        if (viewStrategy != null) {
            viewStrategy.resetPageCount();
        }
    }

    /**
     * Ad pages get a plain background: the wallpaper in background mode 0, otherwise the solid
     * color from getNightBgColor. Every other type gets the rendered page bitmap, or a null holder
     * when shouldShow rules the page out.
     */
    private AdViewData createAdBackground(BaseViewHolder baseViewHolder) {
        switch (baseViewHolder.contentType) {
            case AD_CONTENT:
            case AD_CONTENT_MIDDLE:
                AdViewData adViewData;
                if (AppNightModeObservable.getInstance().getBgMode() == 0) {
                    adViewData = new AdViewData(getBackgroundBitmap());
                } else {
                    int color = getNightBgColor();
                    adViewData = new AdViewData(color);
                }

                return adViewData;
            default:
                BitmapHolder holder = getPageBitmap(baseViewHolder);
                return new AdViewData(holder);
        }

    }

    /**
     * Maps background modes 1 to 6 to their color resources; any other value, including 0, gets
     * the same color as mode 1.
     */
    public static int getNightBgColor() {
        int color;
        switch (AppNightModeObservable.getInstance().getBgMode()) {
            case 1:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_eye_bg_color);
                break;
            case 2:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_refresh_bg_color);
                break;
            case 3:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_night_bg_color);
                break;
            case 4:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_yellowish_bg_color);
                break;
            case 5:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_brown_bg_color);
                break;
            case 6:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_dark_bg_color);
                break;
            default:
                color = MainApplication.getContext().getResources().getColor(R.color.reader_eye_bg_color);
                break;
        }
        return color;
    }


    /**
     * Compares the current page's chapter index with its virtual chapter index. Both 0, or equal
     * and nonzero, returns false. When they differ, a clone of the activity's book model is set on
     * the application and true is returned. True is also returned when the activity or application
     * is null, and false when the activity has no book model.
     */
    public boolean cloneBookModelIfNeeded(){
        // A null current view returns false.
        final FBView view = (FBView) ZLApplication.Instance().getCurrentView();
        if (null != view) {
            final ZLTextPage page = view.getCurrentPage();
            if (null != page) {
                int pageIndex = page.getChapterIndex();
                int index = page.getVirtualChapterIndex();
                if(pageIndex == index && pageIndex == 0){
                    return false;
                }
                if(pageIndex != index){
                    final FBReader reader = (FBReader) getContext();
                    if (null != reader) {
                        final FBReaderApp fbReaderApp = (FBReaderApp) view.Application;
                        if (null != fbReaderApp) {
                            final BookModel bookModel = reader.getCurrentBookModel();
                            if (null != bookModel) {
                                fbReaderApp.setCurrentBookModel((BookModel) bookModel.clone());
                            } else {
                                return false;
                            }
                        }
                    }

                    return true;
                }

            }
        }

        return false;
    }
}
