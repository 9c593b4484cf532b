/*
 * Draws the top bar of the reader's up-down scroll mode: a rounded "菜单" button with an icon, and
 * the current chapter or book title, pushed down by the notch height. setActivity must supply the
 * FBReader before visibility changes, taps and the ad check do anything. menuData is only filled
 * when the view becomes visible or the background is refreshed, and nothing is drawn before that.
 * Listeners for the "is_show_read_menu" preference and for background index changes are registered
 * on attach and removed on detach; they update isMenuVisible or the background color and redraw.
 * While the bar is visible, the reader's root view gets the wallpaper or a solid color, and hiding
 * clears it on a later pass.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderLayout;
import com.dalsavel.reader.readerad.ViewStrategy;
import com.dalsavel.reader.readerad.WallpaperManager;
import com.dalsavel.reader.reader.loader.ReaderMenuStyle;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.setting.model.AppNightModeObserver;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.util.CommonMethod;

import java.util.Observable;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public class UpdownTopView extends View {

    private static String TAG = UpdownTopView.class.getSimpleName();

    /**
     * Button outline size in pixels (52 by 20 dp), computed once from the application context when
     * the class loads; onMeasure's locals of the same names shadow these.
     */
    static final int width = DensityUtil.dp(MainApplication.getContext(), 52);
    static final int height = DensityUtil.dp(MainApplication.getContext(), 20);
    /**
     * Recomputed on every onDraw and reused by onTouch for hit-testing, so a tap can only hit the
     * button after a draw has placed it.
     */
    RectF bgRect;
    float radius;
    Paint bgPaint;
    Paint textPaint;
    Paint bitmapPaint;
    ReaderMenuStyle.MenuColors menuData;

    float bottomLineY;//菜单文字基线的Y坐标

    /**
     * Fallback background chosen from mBackgroundIndex by initBackgroundColor; used whenever
     * WallpaperManager has no drawable.
     */
    @ColorInt
    int mBackgroundColor;
    /**
     * Read from the "bg_index" preference at init, defaulting to 0; later replaced by values from
     * the night-mode observer.
     */
    private int mBackgroundIndex;
    /**
     * Horizontal shift of the title so it clears the menu button when the button is drawn.
     */
    private int topChapterMargin = DensityUtil.dp(MainApplication.getContext(), 64);
    private int menuMarginLeft = DensityUtil.dp(MainApplication.getContext(), 20);
    private PrefsCacheManager.OnCacheChangeListener mCacheChangeListener;
    private FBReader mFBReader;
    /**
     * Used as the top padding in onMeasure and added to the desired height.
     */
    private int mScreenBangHeight;//刘海屏高度
    /**
     * Decides whether the menu button is drawn; refreshed from ReaderMenuStyle when the view
     * becomes visible, or on a preference change in up-down mode.
     */
    private boolean isMenuVisible;


    public UpdownTopView(Context context) {
        this(context, null);
    }

    public UpdownTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdownTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The button paint only strokes an outline. The cache listener is created here but registered
     * only in onAttachedToWindow.
     */
    private void init() {
        bgRect = new RectF();

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        int bgPaintWidth = DensityUtil.dp(MainApplication.getContext(), 1);//画笔宽度
        bgPaint.setStrokeWidth(bgPaintWidth);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(DensityUtil.dp(MainApplication.getContext(), 11));

        bitmapPaint = new Paint();

        mBackgroundIndex = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("bg_index", 0);
        mCacheChangeListener = new CacheChangeListener();
        initBackgroundColor();
    }

    public void setActivity(FBReader viewer) {
        mFBReader = viewer;
    }

    /**
     * Gap from the button's left edge to the icon, and from the icon's right edge to the text.
     */
    int iconLeft = DensityUtil.dp(MainApplication.getContext(), 9);
    int textLeft = DensityUtil.dp(MainApplication.getContext(), 5);

    private void updateMenuData() {
        menuData = ReaderMenuStyle.getMenuColors();
    }

    /**
     * reader页面适配系统的RECT
     *
     * @param hideScreenBang 是否隐藏刘海屏
     * @param top            区域顶部位置
     */
    public void fitSystemView(boolean hideScreenBang, int top) {
        // A shown notch stores its height; a hidden one resets it to 0. Layout is only requested
        // on a real change, because onMeasure turns this value into top padding and extra height.
        // Example: top 80 gives padding 80 and a desired height of 50 dp plus 80 px.
        if (!hideScreenBang) {
            if (mScreenBangHeight != top) {
                mScreenBangHeight = top;
                requestLayout();
            }
        } else {
            if (mScreenBangHeight != 0) {
                mScreenBangHeight = 0;
                requestLayout();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // menuData is null until updateMenuData runs through setVisibility(VISIBLE) or
        // updateBackground, so the first frames can be blank.
        if (menuData == null) return;

        bgRect.left = paddingLeft + menuMarginLeft;
        // Centers the button in the space below the top padding, ignoring bottom padding. Example:
        // height 150, padding 80, button 60 gives a top of 80 + (150 - 80 - 60) / 2 = 85.
        bgRect.top = paddingTop + (getHeight() - paddingTop - height) / 2;
        bgRect.right = bgRect.left + width;
        bgRect.bottom = bgRect.top + height;
        radius = bgRect.width() / 2;

        FBView fbView = getFBView();
        // Cover pages and pages whose ReaderLayout content type is not reader content get neither
        // the button nor the title.
        boolean isCover = false;
        if (fbView != null) {
            ZLTextPage page = fbView.getCurrentPage();
            if (page != null) {
                isCover = page.isCover();
            }
        }
        boolean isAd = false;
        if (mFBReader != null) {
            ZLViewWidget viewWidget = mFBReader.getViewWidget();
            if (viewWidget != null) {
                // The cast expects the FBReader's view widget to be a ReaderLayout.
                ViewStrategy.ContentType curAdType = ((ReaderLayout) viewWidget).getViewType(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
                isAd = curAdType != null && !curAdType.isReaderContent;
            }
        }
        if (isMenuVisible && !isCover && !isAd) {
            bgPaint.setColor(menuData.strokeColor);
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

            PorterDuffColorFilter iconfilter = new PorterDuffColorFilter(menuData.filterColor, PorterDuff.Mode.SRC_ATOP);
            bitmapPaint.setColorFilter(iconfilter);
            int bitmapHeight = menuData.iconBitmap.getHeight();
            Bitmap menuIconBitmap = menuData.iconBitmap;
            canvas.drawBitmap(menuIconBitmap, bgRect.left + iconLeft, bgRect.top + (bgRect.height() - bitmapHeight) / 2,
                    bitmapPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Puts the center of the text's ascent-to-descent box on the button's center line.
            // Example: ascent -10, descent 3 gives (3 + 10) / 2 - 3 = 3.5, so the baseline sits
            // 3.5 px below the center.
            bottomLineY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent + bgRect.centerY();

            textPaint.setColor(menuData.textColor);
            // The label starts after the icon: left edge + iconLeft + icon width + textLeft.
            canvas.drawText("菜单", bgRect.left + iconLeft + menuData.iconBitmap.getWidth() + textLeft, bottomLineY, textPaint);
        }
        if (fbView != null) {
            if (isCover || isAd) {
                return;
            }
            ZLTextPage curPage = fbView.getCurrentPage();
            int textColumnWidth = fbView.getTextColumnWidth();
            ZLPaintContext mZlPaintContext = fbView.getTmpZlPaintContext();
            // Cover pages have already returned above, so here the shift depends only on
            // isMenuVisible.
            int topChapterMarginLeft = isMenuVisible && !isCover ? topChapterMargin : 0;
            int left = (int) bgRect.left + topChapterMarginLeft;//标题的左边
            // Example: bgRect.left 60, column width 900, left 60 + 192 = 252, and 107 dp = 321 px
            // give 120 + 900 - 252 - 321 = 447 px for the title.
            int ellipsizeWidth = (int) bgRect.left * 2 + textColumnWidth - left - DensityUtil.dp(MainApplication.getContext(), 107);//标题绘制长度
            FBReaderApp fbReaderApp = (FBReaderApp) fbView.Application;
            if (fbReaderApp != null) {
                if (curPage != null && mZlPaintContext != null) {
                    boolean useBookName = false;
                    String title = null;
                    String bookName = null;
                    BookModel bookModel = fbReaderApp.getCurrentBookModel();
                    if (bookModel != null) {
                        DescrBookWithBookModel bookModelDescr = bookModel.getDescrBook();
                        bookName = bookModelDescr.getBookName();
                        title = fbView.getCurrentPage().getChapterName();
                        // For book type "3" the chapter name comes from getEpubChapterName instead
                        // of the page.
                        if ("3".equals(bookModelDescr.getBookType()) && mFBReader != null) {
                            title = fbView.getEpubChapterName(mFBReader, curPage);
                        }
                        // The book name replaces the chapter title on a non-local, non-epub-tushu
                        // book when the page starts at the beginning of the text, and whenever the
                        // page's paint state is 6, 7 or 8.
                        useBookName = (bookModelDescr != null && !bookModelDescr.isLocalBook() && !bookModelDescr.isEpubTushu()
                                        && curPage.StartCursor.isStartOfText())
                                || curPage.getPaintState() == 6 || curPage.getPaintState() == 8
                                || curPage.getPaintState() == 7;
                    }
                    Paint paint = mZlPaintContext.getHeadPaint();
                    // Same vertical centering as the menu label, using the head paint's metrics.
                    int top = (int) (bgRect.centerY() + (paint.descent() - paint.ascent()) / 2 - paint.descent());    //垂直居中
                    if (useBookName) {
                        drawHeadString(canvas, left, top, bookName, paint, ellipsizeWidth);
                    } else {
                        drawHeadString(canvas, left, top, title, paint, ellipsizeWidth);
                    }
                }
            }
        }
    }

    /**
     * Draws nothing for null or empty text; longer text is cut to fit ellipsizeWidth with a
     * trailing ellipsis.
     */
    private void drawHeadString(Canvas canvas, int left, int top, String text, Paint paint, int ellipsizeWidth) {
        if (!TextUtils.isEmpty(text)) {
            String showText = TextUtils.ellipsize(text, new TextPaint(paint), ellipsizeWidth, TextUtils.TruncateAt.END).toString();
            canvas.drawText(showText, left, top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Each measure replaces the top padding with the notch height and keeps the other three
        // sides.
        setPadding(getPaddingLeft(), mScreenBangHeight, getPaddingRight(), getPaddingBottom());

        int width;
        int height;
        // EXACTLY takes the spec size; AT_MOST caps the desired size at the spec size; UNSPECIFIED
        // uses the desired size as is.
        if (specModeWidth == MeasureSpec.EXACTLY) {
            width = specSizeWidth;
        } else {
            width = getDesiredWidth();
            if (specModeWidth == MeasureSpec.AT_MOST) {
                width = Math.min(width, specSizeWidth);
            }
        }
        if (specModeHeight == MeasureSpec.EXACTLY) {
            height = specSizeHeight;
        } else {
            height = getDesiredHeight();
            if (specModeHeight == MeasureSpec.AT_MOST) {
                height = Math.min(height, specSizeHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Uses the parent's current width, which can still be 0 before the parent is laid out; without
     * a parent it uses the screen width.
     */
    private int getDesiredWidth() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            return viewGroup.getWidth();
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A 50 dp control bar plus the notch height.
     */
    private int getDesiredHeight() {
        int controlBarHeight = DensityUtil.dp(MainApplication.getContext(), 50);
        return controlBarHeight + mScreenBangHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The matching unregister and deleteObserver calls are in onDetachedFromWindow.
        PrefsCacheManager.getInstance().registerDefaultListeners(new String[]{"is_show_read_menu"}, mCacheChangeListener);
        AppNightModeObservable.getInstance()
                .addObserver(mAppNightModeObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCacheChangeListener != null) {
            PrefsCacheManager.getInstance().unregisterDefaultListeners(new String[]{"is_show_read_menu"}, mCacheChangeListener);
        }
        AppNightModeObservable.getInstance()
                .deleteObserver(mAppNightModeObserver);

        // 清空壁纸缓存
        WallpaperManager.instance.clearCache();
    }

    /**
     * Acts only on a real change and once an activity is set. Showing refreshes the menu colors,
     * the button flag and the root background. Hiding clears the root background in a posted
     * runnable, and only if the view is still hidden when it runs, so a quick hide and show keeps
     * the background. The super call comes last, so the runnable's getVisibility sees the new
     * value.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility() && mFBReader != null) {
            final ViewGroup rootView = mFBReader.getRootView();
            if (rootView != null) {
                if (visibility == VISIBLE) {
                    updateMenuData();
                    isMenuVisible = ReaderMenuStyle.isReadMenuShown();
                    Drawable background = WallpaperManager.instance.getBackgroundDrawable();
                    rootView.setBackground(background == null ? new ColorDrawable(mBackgroundColor) : background);
                } else {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rootView != null && getVisibility() != VISIBLE) {
                                rootView.setBackground(null);
                            }
                        }
                    });
                }
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * False when there is no current FBView or its animation is not updown.
     */
    private boolean isUpdownSlide() {
        FBView fbView = getFBView();
        ZLViewEnums.CustomAnimation customAnimation = fbView == null ? null : fbView.getCustomAnimationType();
        return customAnimation != null && customAnimation == ZLViewEnums.CustomAnimation.updown;
    }

    /**
     * Picks the background the same way setVisibility does, then refreshes the menu colors and
     * redraws.
     */
    private void updateBackground() {
        if (mFBReader != null) {
            final ViewGroup rootView = mFBReader.getRootView();
            if (rootView != null) {
                Drawable background = WallpaperManager.instance.getBackgroundDrawable();
                rootView.setBackground(background == null ? new ColorDrawable(mBackgroundColor) : background);
            }
        }
        updateMenuData();
        invalidate();
    }

    private void initBackgroundColor() {
        // Indexes 0 to 6 each map to a color resource; any other index falls back to the default
        // color.
        switch (mBackgroundIndex) {
            case 0:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_default_bg_color);
                break;
            case 1:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_eye_bg_color);
                break;
            case 2:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_refresh_bg_color);
                break;
            case 3:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_night_bg_color);
                break;
            case 4:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_yellowish_bg_color);
                break;
            case 5:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_brown_bg_color);
                break;
            case 6:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_dark_bg_color);
                break;
            default:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_default_bg_color);
                break;
        }
    }

    private FBView getFBView() {
        // Casts the current view of the global ZLApplication; the result is null when there is no
        // current view.
        return (FBView) ZLApplication.Instance().getCurrentView();
    }

    private class CacheChangeListener implements PrefsCacheManager.OnCacheChangeListener {

        @Override
        public void onCacheChanged(Preferences pref, String key) {
            // Only the read-menu key matters, and only in up-down mode.
            if ("is_show_read_menu".equals(key) && isUpdownSlide()) {
                isMenuVisible = ReaderMenuStyle.isReadMenuShown();
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int currentX = (int) motionEvent.getX();
        int currentY = (int) motionEvent.getY();
        boolean isHandle;
        // Only ACTION_DOWN is tested against the button, and returning true there claims the
        // gesture; other actions get View's default handling.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHandle = onTouch(currentX, currentY);
                break;
            default:
                isHandle = super.onTouchEvent(motionEvent);
                break;
        }
        return isHandle;
    }

    /**
     * Returns false on ad pages and for taps outside the last drawn bgRect; a hit logs the click,
     * records an event and opens the menu popup.
     */
    private boolean onTouch(float currentX, float currentY) {
        if (mFBReader != null) {
            ZLViewWidget viewWidget = mFBReader.getViewWidget();
            if (viewWidget != null) {
                ViewStrategy.ContentType curAdType = ((ReaderLayout) viewWidget).getViewType(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
                if (curAdType != null && !curAdType.isReaderContent) {
                    return false;   //如果是广告，不需要响应点击
                }
            }
            if (bgRect.contains(currentX, currentY)) {
                Logger.log( "reader_menu");
                CommonMethod.aggregateMartialEvent("reader_top_menu_click");
                mFBReader.showMenuPopup();
                return true;
            }
        }
        return false;
    }

    /**
     * Once set, refreshOpenOnlyOne does nothing more for the life of this view. It is set even
     * when the view was not visible and nothing was redrawn.
     */
    private boolean isOnlyOne = false;

    /**
     * 用于外部主动刷新top，请注意性能开销
     */
    public void refreshOpenOnlyOne() {
        if (isOnlyOne) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
        isOnlyOne = true;
    }

    private AppNightModeObserver mAppNightModeObserver = new AppNightModeObserver() {

        @Override
        public void update(Observable o, Object arg) {
            // The notification argument is expected to be an Integer background index.
            int backgroundIndex = (int) arg;
            if (mBackgroundIndex != backgroundIndex) {
                mBackgroundIndex = backgroundIndex;
                initBackgroundColor();
                // The background is only reapplied in up-down mode. Removing any pending runnable
                // before posting means several changes within 100 ms are applied once.
                if (isUpdownSlide()) {
                    removeCallbacks(mBackGroundRunable);
                    postDelayed(mBackGroundRunable, 100);
                }
            }
        }
    };

    private Runnable mBackGroundRunable = new Runnable() {

        @Override
        public void run() {
            // Skipped while hidden; setVisibility(VISIBLE) applies the current background when the
            // bar is shown again.
            if (UpdownTopView.this.getVisibility() == VISIBLE) {
                updateBackground();
            }
        }
    };

}
