/*
 * A ConstraintLayout that shows banner entities as an endless, auto-advancing carousel, using a
 * RecyclerView with a PagerSnapHelper and a row of indicator images. setRvBannerData fills mData.
 * With two or more entries, the adapter reports Integer.MAX_VALUE items and maps each position to
 * an entry by modulo, so the user can swipe either way. A main-looper Handler runs playTask, which
 * moves one page forward and posts itself again. setPlaying and setAutoPlaying start and stop it,
 * driven by attach and detach, window focus and touches. currentIndex holds an adapter position,
 * and switchIndicator reduces it modulo the list size to pick the highlighted indicator.
 */
package com.km.widget.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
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

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.core.statistics.StatisticsUtil;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class KMBookStoreBanner extends ConstraintLayout {
    private static final int DEFAULT_SELECTED_COLOR = 0xFFFCC800;
    private static final int DEFAULT_UNSELECTED_COLOR = 0x80CCCCCC;

    /**
     * Indicator sizes in dp; generateDefaultDrawable converts them with dp2px.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 12;
    private static final int DEFAULT_INDICATOR_HEIGHT = 2;
    private static final int DEFAULT_INDICATOR_RADIUS = 2;
    private RecyclerView mRecyclerView;
    private List<BookStoreBannerEntity> mData = new ArrayList<>();

    private BannerAdapter adapter;
    /**
     * Holds an adapter position, which can be far larger than mData.size(), not an index into
     * mData.
     */
    private int currentIndex;
    /**
     * Pointer coordinates from ACTION_DOWN, compared against later MOVE events to decide the drag
     * direction.
     */
    private int startX, startY;
    /**
     * Bound to the main looper so playTask and its scrolling run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, setPlaying returns at once, but setAutoPlaying ignores this flag.
     */
    private boolean isAutoPlaying = true;
    private LinearLayout mLinearLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set to false when there are fewer than two entries, so dispatchTouchEvent stops managing
     * parent interception.
     */
    private boolean needTouchIntercept = true;
    private int recyclerOrientation = LinearLayoutManager.HORIZONTAL;
    /**
     * Horizontal bias for the indicator row: 0.0, 0.5 or 1.0, set from the indicatorGravity
     * attribute.
     */
    private float gravity;
    private boolean bannerCanClick = true;

    /**
     * Returns true here, so playTask animates each step; a subclass returning false makes it jump
     * instead.
     */
    public boolean needSmoothScroll() {
        return true;
    }

    /**
     * Only stores the value; the layout manager is built in initView during construction, so a
     * later call changes just the drag-direction test in dispatchTouchEvent.
     */
    public void setRecyclerOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }

    protected int getLayoutResId() {
        return R.layout.book_store_banner_view_layout;

    }

    public KMBookStoreBanner(Context context) {
        this(context, null);
    }

    public KMBookStoreBanner(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMBookStoreBanner(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are read before initView because initView depends on recyclerOrientation
        // and gravity.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KMBookStoreBanner);
        mInterval = a.getInt(R.styleable.KMBookStoreBanner_interval, 5 * 1000);
        isShowIndicator = a.getBoolean(R.styleable.KMBookStoreBanner_showIndicator, true);
        isAutoPlaying = a.getBoolean(R.styleable.KMBookStoreBanner_autoPlaying, true);
        Drawable mSelectDrawable = a.getDrawable(R.styleable.KMBookStoreBanner_indicatorSelectedSrc);
        Drawable mUnSelectDrawable = a.getDrawable(R.styleable.KMBookStoreBanner_indicatorUnselectedSrc);
        // A plain ColorDrawable is rebuilt as a GradientDrawable of the same color, so the
        // indicator gets the default 12x2 dp rounded bar shape.
        if (mSelectDrawable == null) {
            this.mSelectedDrawable = generateDefaultDrawable(DEFAULT_SELECTED_COLOR);
        } else if (mSelectDrawable instanceof ColorDrawable) {
            this.mSelectedDrawable = generateDefaultDrawable(((ColorDrawable) mSelectDrawable).getColor());
        } else {
            this.mSelectedDrawable = mSelectDrawable;
        }
        if (mUnSelectDrawable == null) {
            this.mUnselectedDrawable = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR);
        } else if (mUnSelectDrawable instanceof ColorDrawable) {
            this.mUnselectedDrawable = generateDefaultDrawable(((ColorDrawable) mUnSelectDrawable).getColor());
        } else {
            this.mUnselectedDrawable = mUnSelectDrawable;
        }
        this.recyclerOrientation = a.getInt(R.styleable.KMBookStoreBanner_orientation, LinearLayoutManager.HORIZONTAL);
        // A default of 0 makes createIndicators keep WRAP_CONTENT with a 2 dp minimum instead of a
        // fixed square size.
        this.mSize = a.getDimensionPixelSize(R.styleable.KMBookStoreBanner_indicatorSize, 0);
        this.mSpace = a.getDimensionPixelSize(R.styleable.KMBookStoreBanner_indicatorSpace, dp2px(4));
        this.margin = a.getDimensionPixelSize(R.styleable.KMBookStoreBanner_indicatorMargin, dp2px(20));
        /**
         * 设置指示器的位置
         */
        int gravityType = a.getInt(R.styleable.KMBookStoreBanner_indicatorGravity, 1);
        // Maps 0 to 0.0 (start) and 2 to 1.0 (end); the default 1 and any other value give 0.5
        // (centered).
        if (gravityType == 0) {
            gravity = 0.0f;
        } else if (gravityType == 2) {
            gravity = 1.0f;
        } else {
            gravity = 0.5f;
        }
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        mRecyclerView = findViewById(R.id.app_recycler_view);
        mLinearLayout = findViewById(R.id.book_banner_linear_view);
        // Snaps each fling to exactly one page, so only one item is fully visible at rest.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context, recyclerOrientation, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new BannerAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only at rest when first and last visible positions match, meaning a single
                // page fills the view; that position becomes currentIndex so manual swipes keep
                // the indicator in step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (firstVisibleItemPosition == lastVisibleItemPosition && currentIndex != lastVisibleItemPosition) {
                        currentIndex = lastVisibleItemPosition;
                        if (isShowIndicator) {
                            switchIndicator();
                        }
                    }

                }
            }
        });
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        // The inflated layout params are changed in place, so the bias from the attribute applies
        // on the next layout pass.
        ConstraintLayout.LayoutParams params = (LayoutParams) mLinearLayout.getLayoutParams();
        //设置小圆点的水平位置（沿用原本的layoutParams）
        params.horizontalBias = gravity;
        mRecyclerView.setFocusable(false);
        // In the layout editor, three empty entities give the preview a row of indicators.
        if (isInEditMode()) {
            for (int i = 0; i < 3; i++) {
                BookStoreBannerEntity data = new BookStoreBannerEntity();
                mData.add(data);
            }
            createIndicators();
        }
    }

    /**
     * generate default drawables
     */
    private GradientDrawable generateDefaultDrawable(int color) {
        // Builds a bar of DEFAULT_INDICATOR_WIDTH by DEFAULT_INDICATOR_HEIGHT dp with rounded
        // corners, filled with the given color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(dp2px(DEFAULT_INDICATOR_WIDTH), dp2px(DEFAULT_INDICATOR_HEIGHT));
        drawable.setCornerRadius(dp2px(DEFAULT_INDICATOR_RADIUS));
        drawable.setColor(color);
        return drawable;
    }

    //当前时间间隔
    private int mInterval;
    //是否正在自动播放
    private boolean isPlaying;
    //是否显示指示器
    private boolean isShowIndicator;

    //选中状态
    private Drawable mSelectedDrawable;
    //未选中状态
    private Drawable mUnselectedDrawable;
    //indicator大小
    private int mSize;
    //indicator间距
    private int mSpace;
    //indicator边距
    private int margin;

    /**
     * @param isShowIndicator 是否显示指示器
     */
    public void setShowIndicator(boolean isShowIndicator) {
        // Applies from the next setRvBannerData or indicator switch; existing indicator views are
        // not removed here.
        this.isShowIndicator = isShowIndicator;
    }

    /**
     * 设置指示器时间间隔
     *
     */
    public void setIndicatorInterval(int interval) {
        // Milliseconds passed to postDelayed; a change takes effect when playTask is next
        // scheduled.
        this.mInterval = interval;
    }

    /**
     * 设置是否自动播放
     */
    public synchronized void setPlaying(boolean isPlayingOnScreen) {
        if (!isAutoPlaying) {
            return;
        }
        // Posts only when not already playing, so two playTask chains never run side by side
        // through this path.
        if (canPlaying(isPlayingOnScreen)) {
            handler.postDelayed(playTask, mInterval);
            isPlaying = true;
        } else if (isPlaying && !isPlayingOnScreen) {
            handler.removeCallbacksAndMessages(null);
            isPlaying = false;
        }
    }

    protected boolean canPlaying(boolean isPlayingOnScreen) {
        // getItemCount returns the real size below two and Integer.MAX_VALUE otherwise, so this is
        // true only for two or more entries.
        return !isPlaying && isPlayingOnScreen && adapter != null && adapter.getItemCount() > 2;
    }

    public void setRvAutoPlaying(boolean autoPlaying) {
        isAutoPlaying = autoPlaying;
    }

    /**
     * Unlike setPlaying, skips the isAutoPlaying check and first removes any pending playTask
     * before posting a fresh one.
     */
    public void setAutoPlaying(boolean isPlayingOnScreen) {
        if (canPlaying(isPlayingOnScreen)) {
            handler.removeCallbacks(playTask);
            handler.postDelayed(playTask, mInterval);
            isPlaying = true;
        } else if (isPlaying && !isPlayingOnScreen) {
            handler.removeCallbacksAndMessages(null);
            isPlaying = false;
        }
    }

    private BookStoreItemCallback bookstoreClickListener;

    public synchronized void setRvBannerData(List<? extends BookStoreBannerEntity> banners, BookStoreItemCallback bookstoreClickListener) {
        this.bookstoreClickListener = bookstoreClickListener;
        // When the incoming list equals the current one element by element, nothing is rebuilt,
        // though the click listener is still replaced.
        if (null == mData || null == banners || (mData.size() != banners.size() || !mData
                .equals(banners))) {
            mData.clear();
            if (banners != null) {
                mData.addAll(banners);
            }
            if (mData.size() > 1) {
                needTouchIntercept = true;
                mLinearLayout.setVisibility(VISIBLE);
                // Starting at position size maps to entry 0 (size % size) and leaves size
                // positions behind for backward swipes; with 5 entries it starts at position 5.
                currentIndex = mData.size();
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(currentIndex);
                // Starts only when attached; otherwise onAttachedToWindow starts playback later.
                if (getWindowToken() != null) {
                    setPlaying(true);
                }
            } else {
                // With zero or one entry, touches pass through, the indicators are hidden and any
                // running playback is stopped.
                needTouchIntercept = false;
                currentIndex = 0;
                adapter.notifyDataSetChanged();
                mLinearLayout.setVisibility(INVISIBLE);
                setPlaying(false);
            }
            // Rebuilt indicators mark index 0 as selected, which matches the starting position
            // chosen above.
            if (isShowIndicator) {
                createIndicators();
            }
        }
    }

    /**
     * Adds one image per entry; mSpace is split between both sides, so 4 dp in pixels gives half
     * on the left and half on the right (integer division).
     */
    private void createIndicators() {
        mLinearLayout.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            AppCompatImageView indicator = new AppCompatImageView(getContext());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mSpace / 2;
            params.rightMargin = mSpace / 2;
            // A configured size of at least 4 dp becomes a fixed square; anything smaller keeps
            // WRAP_CONTENT with a 2 dp minimum.
            if (this.mSize >= dp2px(4)) {
                params.width = params.height = this.mSize;
            } else {
                indicator.setMinimumWidth(dp2px(2));
                indicator.setMinimumHeight(dp2px(2));
            }
            indicator.setImageDrawable(i == 0 ? mSelectedDrawable : mUnselectedDrawable);
            mLinearLayout.addView(indicator,params);
        }
    }







    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!needTouchIntercept) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录开始的坐标
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                //禁止父控件拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                int disX = endX - startX;
                int disY = endY - startY;
                boolean scrollX = false;
                // A horizontal banner claims the drag when |dx|*2 > |dy|. For dx=30 and dy=50, 60
                // > 50, so it claims it; for dx=20 and dy=50, 40 < 50, so the parent may take the
                // gesture to scroll vertically.
                if (recyclerOrientation == LinearLayoutManager.HORIZONTAL) {
                    scrollX = (Math.abs(disX) * 2 > Math.abs(disY));
                }
                if (recyclerOrientation == LinearLayoutManager.VERTICAL) {
                    scrollX = (Math.abs(disY) * 2 > Math.abs(disX));
                }
                getParent().requestDisallowInterceptTouchEvent(scrollX);
                // Autoplay pauses while the user drags along the banner's axis.
                if (scrollX) {
                    setPlaying(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel, setPlaying resumes playback only if isAutoPlaying is set and
                // canPlaying passes.
                if (!isPlaying) {
                    setPlaying(true);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Item layout for each page; subclasses may return another layout that contains
     * banner_image_view.
     */
    protected int getItemLayoutResource(){
        return R.layout.bookstore_ad_banner_view;
    }

    private class BannerAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(getItemLayoutResource(), parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The modulo turns an endless adapter position into an entry index; below two entries
            // the count equals the size, so it maps each position to itself.
            final BookStoreBannerEntity bannerEntity = mData.get(position % mData.size());
            ((BannerViewHolder) holder).bannerImageView.setImageURI(StringUtils.defaultIfEmpty(bannerEntity.getImage_link(), ""));
            ((BannerViewHolder) holder).bannerImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CommonMethod.isDoubleClick reports as repeated are ignored
                    // entirely, statistics included.
                    if (!CommonMethod.isDoubleClick()) {
                        StatisticsUtil.onEvent(v.getContext(), bannerEntity.getStatistical_code());
                        String statCode = bannerEntity.getStat_code();
                        // The "[action]" placeholder in the stat codes is replaced with "_click"
                        // before reporting.
                        statCode = statCode.replace("[action]", "_click");
                        CommonMethod.reportEvent(statCode);
                        StatisticsUtil.onEvent(v.getContext(), bannerEntity.getBannersStatisticalCode());
                        String statCodeNew = bannerEntity.getBannersStatisticalCodeNew();
                        statCodeNew = statCodeNew.replace("[action]", "_click");
                        CommonMethod.reportEvent(statCodeNew);
                        // Statistics are reported even when clicks are disabled; the callback
                        // needs clicks enabled, a non-empty jump URL and a listener.
                        if (isBannerCanClick()) {
                            if (!TextUtils.isEmpty(bannerEntity.getJump_url())) {
                                if (null != bookstoreClickListener) {
                                    bookstoreClickListener.onBannerClick(bannerEntity);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE makes the list effectively endless for two or more entries; this
            // value is also what canPlaying compares with 2.
            return mData == null ? 0 : (mData.size() < 2 ? mData.size() : Integer.MAX_VALUE);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            private KMImageView bannerImageView;

            public BannerViewHolder(View view) {
                super(view);
                bannerImageView = view.findViewById(R.id.banner_image_view);
            }
        }
    }

    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Resyncs from the first visible position so a manual swipe since the last tick is not
            // undone, then advances one page.
            if (mLinearLayoutManager != null) {
                currentIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
            }
            if (needSmoothScroll()) {
                mRecyclerView.smoothScrollToPosition(++currentIndex);
            } else {
                mRecyclerView.scrollToPosition(++currentIndex);
            }
            Logger.log(String.format("%1s BannerViewHolder position = %2s", source, currentIndex), "");
            if (isShowIndicator) {
                switchIndicator();
            }
            // Reposts itself, so playback continues until a handler clear removes the pending
            // post.
            handler.postDelayed(this, mInterval);
        }
    };

    /**
     * Updated only by attach and detach; this class exposes it through the getter and does not
     * read it otherwise.
     */
    public boolean visibleOnScreen = false;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("KMBookStoreBanner onAttachedToWindow", "");
        // Attaching starts playback through setPlaying, which respects isAutoPlaying and needs two
        // or more entries.
        setVisibleOnScreen(true);
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("KMBookStoreBanner onDetachedFromWindow", "");
        setVisibleOnScreen(false);
        // Uses setAutoPlaying so detaching stops playback even when isAutoPlaying is false.
        setAutoPlaying(false);
    }
    public boolean isVisibleOnScreen() {
        return visibleOnScreen;
    }

    public void setVisibleOnScreen(boolean visibleOnScreen) {
        this.visibleOnScreen = visibleOnScreen;
    }
    /**
     * Records whether playback was running when focus was lost, so regaining focus resumes it only
     * in that case.
     */
    private boolean tempIsPlaying = false;

    /**
     * Runtime simple class name, so log lines from subclasses carry their own name.
     */
    public String source = getClass().getSimpleName();
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.log(String.format("BannerViewHolder hasWindowFocus = %s visible = %2s", hasWindowFocus, hasWindowFocus && tempIsPlaying), "");
        if (hasWindowFocus && tempIsPlaying) {
            setPlaying(true);
        } else if (!hasWindowFocus) {
            // Captured before setPlaying(false) clears isPlaying.
            tempIsPlaying = isPlaying;
            setPlaying(false);
        }
    }

    /**
     * Highlights the child at currentIndex % mData.size(); with 5 entries and currentIndex 12,
     * indicator 2 is selected. The method returns early when no indicators exist.
     */
    private void switchIndicator() {
        if (mLinearLayout == null || mLinearLayout.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            AppCompatImageView imageView = (AppCompatImageView) mLinearLayout.getChildAt(i);
            imageView.setImageDrawable(i == currentIndex % mData.size() ? mSelectedDrawable : mUnselectedDrawable);
        }
    }

    private int dp2px(int dp) {
        // Uses system display metrics rather than the view's context, and the cast truncates the
        // fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Gates only the onBannerClick callback; click statistics are still reported.
     */
    public void setBannerCanClick(boolean bannerCanClick) {
        this.bannerCanClick = bannerCanClick;
    }

    public boolean isBannerCanClick() {
        return bannerCanClick;
    }
}
