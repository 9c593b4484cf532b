/*
 * Shows bookshelf recommendation entries as a carousel in a RecyclerView that snaps one page at a
 * time, advances itself on a main-thread Handler, draws a row of page indicators, and clips its
 * own drawing to rounded corners. setRvBannerData fills mData, resets the position and starts or
 * stops playback through setPlaying. playTask then moves currentIndex forward every mInterval ms
 * and reposts itself. With two or more entries the adapter reports maxItemCount virtual rows and
 * maps each one to an entry by modulo, so the carousel loops. Attach, detach, window focus and
 * touch events all start or stop the loop through setPlaying, whose guards share the isPlaying,
 * isAutoPlaying and isVisible flags.
 */
package com.km.app.bookshelf.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.core.statistics.StatisticsUtil;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.bookshelf.model.response.BookShelfRecommendBannerResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.widget.KMLineSpaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ConstraintLayout so the inflated banner layout becomes its direct children, and so draw
 * can be overridden to clip the corners.
 */
public class KMBookShelfBanner extends ConstraintLayout {


    /**
     * Backing list for the adapter; setRvBannerData clears and refills it in place, so the adapter
     * always reads this same list.
     */
    private List<BookShelfRecommendBannerResponse.BookShelfAdBannerEntity> mData = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView mRecyclerView;

    /**
     * The layout manager is built once in initView with the orientation read from attributes;
     * after construction this setter only changes which drag direction dispatchTouchEvent treats
     * as the banner's own.
     */
    public void setRecyclerOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
    public boolean needSmoothScroll() {
        return true;
    }

    public static final int MODE_NONE = 0;   //该模式下，不做任何裁切，不要设置圆角，以提高性能。
    public static final int MODE_ALL = 1;     //四个角都进行裁切，都是圆角。
    public static final int MODE_LEFT = 2;    //只裁切左边的两个角，变成右边直角，左边圆角。
    public static final int MODE_TOP = 3;     //只裁切上边的两个角，变成下边直角,上边圆角。
    public static final int MODE_RIGHT = 4;    //只裁切右边的两个角，变成左边直角，右边圆角。
    public static final int MODE_BOTTOM = 5;   //只裁切下边的两个角，变成上边直角，下边圆角。
    private static final int DEFAULT_INDICATOR_WIDTH = 12;  //默认指示器宽度

    private static final int DEFAULT_INDICATOR_HEIGHT = 2;  //默认指示器高度

    private static final int DEFAULT_INDICATOR_RADIUS = 2;  //默认指示器圆角大小

    private static final int DEFAULT_SELECTED_COLOR = 0xFFFCC800; //默认指示器选中颜色

    private static final int DEFAULT_UNSELECTED_COLOR = 0x80CCCCCC; //默认指示器未选中颜色

    /**
     * Adapter row index of the shown page, not an mData index; indicators and wrapping use
     * currentIndex % mData.size().
     */
    private int currentIndex;

    /**
     * Touch-down coordinates that dispatchTouchEvent compares against to judge drag direction.
     */
    private int startX;
    private int startY;
    private LinearLayout mLinearLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private BookStoreItemCallback bookstoreClickListener;

    protected int getLayoutResId() {
        return R.layout.book_shelf_banner_view_layout;
    }

    /**
     * Needs recyclerOrientation already read from attributes, because the layout manager is built
     * from it here. The PagerSnapHelper makes flings stop on whole pages.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        mRecyclerView = findViewById(R.id.app_recycler_view);
        mLinearLayout = findViewById(R.id.book_banner_linear_view);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context, recyclerOrientation, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new BannerAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page is known only once scrolling settles and a single row fills the
                // viewport (first equals last); states where two rows are partly visible are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (first == last && currentIndex != last) {
                        currentIndex = last;
                        if (isShowIndicator) {
                            switchIndicator();
                        }
                    }
                }
            }
        });
        // The indicator row is laid out horizontally even when the pages scroll vertically.
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        mRecyclerView.setFocusable(false);
        // The layout editor supplies no data, so three blank entries give the preview its
        // indicator dots.
        if (isInEditMode()) {
            for (int i = 0; i < 3; i++) {
                BookShelfRecommendBannerResponse.BookShelfAdBannerEntity information = new BookShelfRecommendBannerResponse.BookShelfAdBannerEntity();
                mData.add(information);
            }
            createIndicators();
        }
    }

    /**
     * Builds the default indicator bar from the size constants; at density 3 it is 36 by 6 px with
     * 6 px corners.
     */
    private GradientDrawable generateDefaultDrawable(int color) {
        GradientDrawable indicator = new GradientDrawable();
        indicator.setSize(dp2px(DEFAULT_INDICATOR_WIDTH), dp2px(DEFAULT_INDICATOR_HEIGHT));
        indicator.setCornerRadius(dp2px(DEFAULT_INDICATOR_RADIUS));
        indicator.setColor(color);
        return indicator;
    }

    //指示器间隔
    private int mInterval;
    //是否显示指示器
    private boolean isShowIndicator;
    //选中时指示器的图片
    private Drawable mSelectedDrawable;
    //未选中时指示器的图片
    private Drawable mUnselectedDrawable;
    //指示器的大小，宽高相等
    private int mSize;
    //指示器之间的间距
    private int mSpace;

    public void setShowIndicator(boolean isShowIndicator) {
        this.isShowIndicator = isShowIndicator;
    }

    public void setIndicatorInterval(int interval) {
        this.mInterval = interval;
    }

    /**
     * Bound to the main looper so playTask's scrolls run on the UI thread; playTask is the only
     * thing this class posts to it, so clearing all of its callbacks stops just the loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * isAutoPlaying gates only setPlaying; isPlaying records whether playTask is queued and keeps
     * it from being posted twice.
     */
    private boolean isAutoPlaying = true;
    private boolean isPlaying;

    /**
     * Synchronized with setRvBannerData. It only starts the loop while isAutoPlaying is true, and
     * it only stops the loop when called with false.
     */
    public synchronized void setPlaying(boolean overwrite) {
        // Example: a first setPlaying(true) posts playTask; a second one does nothing, because
        // canPlaying needs !isPlaying; a later setPlaying(false) clears the queue.
        if (isAutoPlaying && canPlaying(overwrite)) {
            handler.postDelayed(playTask, mInterval);
            isPlaying = true;
        } else if (isPlaying && !overwrite) {
            handler.removeCallbacksAndMessages(null);
            isPlaying = false;
        }
    }

    /**
     * All must hold: not already running, a start request, more than one row, and isVisible(); a
     * banner with 0 or 1 entries therefore never plays.
     */
    protected boolean canPlaying(boolean overwrite) {
        return !isPlaying && overwrite && adapter != null && adapter.getItemCount() > 1 && isVisible();
    }

    public void setRvAutoPlaying(boolean ap) {
        this.isAutoPlaying = ap;
    }

    /**
     * Unlike setPlaying, this ignores isAutoPlaying and drops any pending playTask before posting,
     * so the next tick is a full mInterval away.
     */
    public void setAutoPlaying(boolean overwrite) {
        if (canPlaying(overwrite)) {
            handler.removeCallbacks(playTask);
            handler.postDelayed(playTask, mInterval);
            isPlaying = true;
        } else if (isPlaying && !overwrite) {
            handler.removeCallbacksAndMessages(null);
            isPlaying = false;
        }
    }

    /**
     * False when there are 0 or 1 entries; touches then pass straight through with no direction
     * checks and no change to parent interception.
     */
    private boolean needTouchIntercept = true;

    public synchronized void setRvBannerData(List<BookShelfRecommendBannerResponse.BookShelfAdBannerEntity> data, BookStoreItemCallback bookstoreClickListener) {
        this.bookstoreClickListener = bookstoreClickListener;
        // A null list leaves mData empty, which falls into the else branch below and stops the
        // loop.
        mData.clear();
        if (null != data) {
            //新的数据重新设置之前，关掉轮播
            setPlaying(false);
            mData.addAll(data);
        }
        if (mData.size() > 1) {
            // Starting at mData.size() instead of 0 leaves rows to swipe to on both sides; with 3
            // entries it starts at row 3, which shows entry 0 (3 % 3 = 0) and matches indicator 0.
            currentIndex = mData.size();
            getRecyclerView().scrollToPosition(currentIndex);
            needTouchIntercept = true;
            mLinearLayout.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            //数据大于1打开
            setPlaying(true);
        } else {
            // With one entry the adapter reports one row, so nothing loops; INVISIBLE hides the
            // indicator row but keeps its space in the layout.
            needTouchIntercept = false;
            currentIndex = 0;
            adapter.notifyDataSetChanged();
            mLinearLayout.setVisibility(INVISIBLE);
            //数据小于等于1关闭
            setPlaying(false);
        }
        if (isShowIndicator) {
            createIndicators();
        }
    }

    /**
     * Creates one image per entry, with the first one selected to match the start row chosen in
     * setRvBannerData. Each image gets half of mSpace on both sides, so neighbours end up mSpace
     * apart.
     */
    private void createIndicators() {
        mLinearLayout.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mSpace / 2;
            params.rightMargin = mSpace / 2;
            // An indicatorSize under 4 dp, including the default 0, lets each view wrap its
            // drawable with a 2 dp minimum.
            if (mSize >= dp2px(4)) {
                params.width = params.height = mSize;
            } else {
                imageView.setMinimumWidth(dp2px(DEFAULT_INDICATOR_RADIUS));
                imageView.setMinimumHeight(dp2px(DEFAULT_INDICATOR_RADIUS));
            }
            imageView.setImageDrawable(i == 0 ? mSelectedDrawable : mUnselectedDrawable);
            mLinearLayout.addView(imageView, params);
        }
    }

    private int recyclerOrientation = RecyclerView.HORIZONTAL;

    /**
     * Lets the banner scroll inside a parent that scrolls the other way, and pauses the loop while
     * the user drags.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!needTouchIntercept) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) e.getX();
                startY = (int) e.getY();
                // On touch-down the parent is blocked from intercepting, so the gesture reaches
                // this view until its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) e.getX();
                int moveY = (int) e.getY();
                int disX = moveX - startX;
                int disY = moveY - startY;
                //如果滑动的是水平方向，就让ViewPager/Recyclerview来拦截事件
                //否则的话，就去拦截事件
                boolean disAllow = false;
                if (recyclerOrientation == RecyclerView.HORIZONTAL) {
                    // A drag counts as along the banner when its main-axis distance is more than
                    // half the cross-axis distance. Horizontal example: dx 30 and dy 50 give 60 >
                    // 50, so the parent stays blocked; dx 20 and dy 50 give 40 > 50, which is
                    // false, so the parent may take the vertical scroll.
                    disAllow = Math.abs(disX) * 2 > Math.abs(disY);
                }
                if (recyclerOrientation == RecyclerView.VERTICAL) {
                    disAllow = Math.abs(disY) * 2 > Math.abs(disX);
                }
                getParent().requestDisallowInterceptTouchEvent(disAllow);
                //当用户手指触摸了，关闭轮播
                if (disAllow) {
                    setPlaying(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //当用户手指离开时，重新开启轮播
                if (!isPlaying) {
                    setPlaying(true);
                }
                break;
        }
        // The event is always forwarded, so the RecyclerView still scrolls; this method only
        // adjusts parent interception and playback.
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("KMBookStoreBanner onAttachedToWindow", "");
        // visibleOnScreen is only recorded here for callers; canPlaying checks the separate
        // isVisible flag.
        setVisibleOnScreen(true);
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("KMBookStoreBanner onDetachedFromWindow", "");
        // Stopping on detach leaves no playTask queued on the main looper for a view that is off
        // screen.
        setVisibleOnScreen(false);
        setPlaying(false);
    }

    public boolean isVisibleOnScreen() {
        return visibleOnScreen;
    }

    public void setVisibleOnScreen(boolean visibleOnScreen) {
        this.visibleOnScreen = visibleOnScreen;
    }

    public boolean visibleOnScreen = false;
    /**
     * Records, across a loss of focus, whether the loop was running; it starts true so the first
     * gain of focus may start the loop.
     */
    private boolean playingBeforeFocusLoss = true;

    //适用于弹窗场景，打开弹窗时，就可以关闭轮播
    //如果activity在后台了，也可以关闭轮播，相当于onPause了一样
    //启动新的activity时，也会走这个
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.debug(String.format("BannerViewHolder hasWindowFocus = %s visible = %2s", hasWindowFocus, hasWindowFocus && playingBeforeFocusLoss), "");
        // On regaining focus the loop restarts only if it had been playing. On loss the state is
        // recorded first, because setPlaying(false) clears isPlaying.
        if (hasWindowFocus && playingBeforeFocusLoss) {
            setPlaying(true);
        } else if (!hasWindowFocus) {
            playingBeforeFocusLoss = isPlaying;
            setPlaying(false);
        }
    }

    /**
     * Reads the visible row rather than trusting currentIndex, since manual swipes may have moved
     * it; it then advances one row and reposts itself.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (mLinearLayoutManager != null) {
                currentIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
            }
            currentIndex++;
            // Past the last row, jump without animation back to the earlier row that shows the
            // next item. Smooth-scrolling across 30 rows would visibly rewind the banner.
            if (currentIndex >= maxItemCount) {
                // Example with 3 entries: row 29 advances to 30, 30 % 3 = 0, so the view jumps to
                // row 0, which binds the same entry row 30 would.
                currentIndex = currentIndex % mData.size();
                mRecyclerView.scrollToPosition(currentIndex);
            } else {
                mRecyclerView.smoothScrollToPosition(currentIndex);
            }
            Logger.debug(String.format("%1s BannerViewHolder position = %2s", source, currentIndex), "");
            if (isShowIndicator) {
                switchIndicator();
            }
            // Reposting at the end gives one tick per mInterval; setPlaying(false) breaks the
            // chain by removing the pending post.
            handler.postDelayed(this, mInterval);
        }
    };

    /**
     * Rows beyond mData.size() reuse entries by modulo. The sizes below are read once, when
     * initView builds the adapter.
     */
    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int iconWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dp_28);
        private int iconHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_18);
        private int coverSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_84);
        private int titleOffset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_36);
        /**
         * Example: with the screen less both paddings at 1000 px, and the three subtracted
         * dimensions summing to 350 px, this gives 714.28 − 350 = 364.28, truncated to 364.
         */
        private int titleMaxWidth = (int) ((getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.book_case_padding) * 2) * 0.71428f
                - getContext().getResources().getDimensionPixelSize(R.dimen.dp_84)
                - getContext().getResources().getDimensionPixelSize(R.dimen.dp_8)
                - getContext().getResources().getDimensionPixelSize(R.dimen.dp_25));

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(getItemLayoutResource(), parent, false);
            return new BannerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // Maps a virtual row to its entry; row 7 with 3 entries binds entry 1.
            BookShelfRecommendBannerResponse.BookShelfAdBannerEntity entity = mData.get(position % mData.size());
            bannerHolder.bannerImageView.setImageURI(StringUtils.nullToDefault(entity.getImage_link(), ""), coverSize, coverSize);
            // Each bind sets a new listener that captures this row's entity, so a recycled holder
            // never clicks through to an earlier entry.
            bannerHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped. Otherwise both statistics events fire even
                    // when clicks are disabled, and the callback runs only with clicks enabled, a
                    // non-empty jump URL and a listener set.
                    if (!CommonMethod.isRapidClick()) {
                        StatisticsUtil.onEvent(v.getContext(), entity.getStatistical_code());
                        StatisticsUtil.onEvent(v.getContext(), entity.getBannersStatisticalCode());
                        if (isBannerCanClick() && !TextUtils.isEmpty(entity.getJump_url()) && bookstoreClickListener != null) {
                            bookstoreClickListener.onBannerClick(entity);
                        }
                    }
                }
            });
            bannerHolder.subTitleView.setText(entity.getSubTitle());

            String iconTag = entity.getIcon_tag();
            if (StringUtils.isNotEmpty(iconTag)) {
                bannerHolder.iconTagView.setVisibility(VISIBLE);
                bannerHolder.iconTagView.setImageURI(iconTag, iconWidth, iconHeight);
            } else {
                bannerHolder.iconTagView.setVisibility(GONE);
            }

            Logger.print(String.format("titleMaxWidth = %1s", titleMaxWidth));
            //有图标时标题需要给图标留出宽度
            if (StringUtils.isNotEmpty(iconTag)) {
                bannerHolder.titleView.setMaxWidth(titleMaxWidth);
            } else {
                bannerHolder.titleView.setMaxWidth(titleMaxWidth + titleOffset);
            }
            bannerHolder.titleView.setText(entity.getTitle());
        }


        @Override
        public int getItemCount() {
            // Returns the real count for 0 or 1 entries; with 2 or more it returns maxItemCount
            // virtual rows so the loop can keep moving forward.
            return mData == null ? 0 : (mData.size() <= 1 ? mData.size() : maxItemCount);
        }

        /**
         * Looks up the child views once per inflated item, so binds do not repeat findViewById.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            private KMImageView bannerImageView;
            private KMLineSpaceTextView titleView;
            private TextView subTitleView;
            private KMImageView iconTagView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                bannerImageView = itemView.findViewById(R.id.banner_image_view);
                titleView = itemView.findViewById(R.id.banner_ad_title);
                subTitleView = itemView.findViewById(R.id.banner_ad_sub_title);
                iconTagView = itemView.findViewById(R.id.image_icon_tag);
            }
        }
    }

    protected int getItemLayoutResource() {
        return R.layout.bookshelf_ad_banner_view;
    }


    /**
     * Highlights the indicator at currentIndex % mData.size(); row 5 with 3 entries selects index
     * 2. The child-count check skips the work when no indicators were built.
     */
    private void switchIndicator() {
        if (mLinearLayout != null && mLinearLayout.getChildCount() > 0) {
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                AppCompatImageView imageView = (AppCompatImageView) mLinearLayout.getChildAt(i);
                imageView.setImageDrawable(i == (currentIndex % mData.size())
                        ? mSelectedDrawable : mUnselectedDrawable);
            }
        }
    }


    /**
     * Converts dp to px with the system display metrics and truncates; at density 2.0, 4 dp gives
     * 8 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Number of virtual rows for a looping list; playTask wraps back when currentIndex reaches it.
     */
    private int maxItemCount = 30;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setBannerCanClick(boolean bannerCanClick) {
        this.bannerCanClick = bannerCanClick;
    }

    private boolean bannerCanClick = true;

    public boolean isBannerCanClick() {
        return bannerCanClick;
    }

    /**
     * canPlaying reads this flag; clearing it blocks later start requests but does not stop a loop
     * that is already running.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    private boolean isVisible = true;

    /**
     * Simple class name used as a prefix in playTask's log line, so a subclass logs under its own
     * name.
     */
    public String source = getClass().getSimpleName();

    public KMBookShelfBanner(Context context) {
        this(context, null);
    }

    public KMBookShelfBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView, because the layout manager and indicators depend on
     * them; init then sets up clipping.
     */
    public KMBookShelfBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KMBookStoreBanner);
        // The defaults are a 5000 ms interval, indicators shown and autoplay on.
        mInterval = ta.getInt(R.styleable.KMBookStoreBanner_interval, 5000);
        isShowIndicator = ta.getBoolean(R.styleable.KMBookStoreBanner_showIndicator, true);
        isAutoPlaying = ta.getBoolean(R.styleable.KMBookStoreBanner_autoPlaying, true);
        Drawable selected = ta.getDrawable(R.styleable.KMBookStoreBanner_indicatorSelectedSrc);
        Drawable unselected = ta.getDrawable(R.styleable.KMBookStoreBanner_indicatorUnselectedSrc);
        // A missing attribute gets the default coloured bar, and a plain colour is turned into the
        // same bar shape in that colour; any other drawable is used as given.
        if (null == selected) {
            mSelectedDrawable = generateDefaultDrawable(DEFAULT_SELECTED_COLOR);
        } else if (selected instanceof ColorDrawable) {
            mSelectedDrawable = generateDefaultDrawable(((ColorDrawable) selected).getColor());
        } else {
            mSelectedDrawable = selected;
        }

        if (null == unselected) {
            mUnselectedDrawable = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR);
        } else if (unselected instanceof ColorDrawable) {
            mUnselectedDrawable = generateDefaultDrawable(((ColorDrawable) unselected).getColor());
        } else {
            mUnselectedDrawable = unselected;
        }
        recyclerOrientation = ta.getInt(R.styleable.KMBookStoreBanner_orientation, RecyclerView.HORIZONTAL);
        mSize = ta.getDimensionPixelSize(R.styleable.KMBookStoreBanner_indicatorSize, 0);
        // Default spacing is 4 dp, split into half on each side of every indicator.
        mSpace = ta.getDimensionPixelSize(R.styleable.KMBookStoreBanner_indicatorSpace, dp2px(4));
        // Must come after every read, since recycle hands the TypedArray back for reuse.
        ta.recycle();
        initView(context);
        init();
    }

    /**
     * 裁剪的路径
     */
    private Path mPath;

    /**
     * 圆角大小
     */
    private int mRadius;

    /**
     * 最后一次裁切的圆角大小
     */
    private int mLastRadius;

    /**
     * 圆角的裁切方式，见上方的常量说明
     */
    private int mRoundMode = MODE_ALL;

    /**
     * Size at which mPath was last built; checkPathChanged compares against it so the path is not
     * rebuilt every frame.
     */
    private int mWidth;
    private int mHeight;

    private void init() {
        // Giving the view a background drawable makes the framework call draw() on this ViewGroup,
        // which is where the clipping happens.
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        mPath = new Path();
        // A single rounded rectangle under EVEN_ODD still fills its inside, so the clip keeps the
        // rounded area.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_8));
    }

    /**
     * 设置圆角的裁剪模式
     *
     * @param roundMode 裁剪模式
     */
    public void setRoundMode(int roundMode) {
        // Takes one of the MODE_ constants; checkPathChanged reads it when width, height or radius
        // differ from the last build.
        mRoundMode = roundMode;
    }

    /**
     * 设置圆角的大小
     */
    public void setCornerRadius(int radius) {
        // The path is not rebuilt here; the next draw rebuilds it once it sees the radius has
        // changed.
        mRadius = radius;
    }

    /**
     * 检查裁剪的路径是否有发生变化，如果有变化，在下一次绘制之前需要重新设置裁剪
     */
    private void checkPathChanged() {
        // Rebuilds only when size or radius changed since the last build; mWidth and mHeight start
        // at 0, so the first draw at a real size builds the path.
        if (getWidth() == mWidth && getHeight() == mHeight && mLastRadius == mRadius) {
            return;
        }
        mWidth = getWidth();
        mHeight = getHeight();
        mLastRadius = mRadius;
        mPath.reset();
        switch (mRoundMode) {
            case MODE_NONE:
                break;
            case MODE_ALL:
                RectF rect = new RectF(0, 0, mWidth, mHeight);
                mPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
                break;
            case MODE_LEFT:
                RectF rectLeft = new RectF(0, 0, mWidth, mHeight);
                // The radii come in x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, in that order; here the first and last pairs round the two left
                // corners.
                mPath.addRoundRect(rectLeft, new float[] {mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius}, Path.Direction.CW);
                break;
            case MODE_RIGHT:
                RectF rectRight = new RectF(0, 0, mWidth, mHeight);
                mPath.addRoundRect(rectRight, new float[] {0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0}, Path.Direction.CW);
                break;
            case MODE_TOP:
                RectF rectTop = new RectF(0, 0, mWidth, mHeight);
                mPath.addRoundRect(rectTop, new float[] {mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            case MODE_BOTTOM:
                RectF rectBottom = new RectF(0, 0, mWidth, mHeight);
                mPath.addRoundRect(rectBottom, new float[] {0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius}, Path.Direction.CW);
                break;
        }
    }

    /**
     * 重写绘制函数，在此处做圆角裁剪
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // The editor preview always uses left-only rounding.
        if (isInEditMode()) {
            mRoundMode = MODE_LEFT;
        }
        if (mRoundMode == MODE_NONE) {
            super.draw(canvas);
        } else {
            // save and restoreToCount keep the clip from carrying over into the parent's later
            // drawing.
            int saveCount = canvas.save();
            checkPathChanged();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
