/*
 * Shows one book's detail page. The page has a collapsing header with the cover, author, category,
 * stats and a ranking slogan, a two-page pager for details and catalog, and a footer for download
 * and shelf actions. onLoadData asks BookDetailViewModel to load from the intent, and inject
 * subscribes to its live data. The book observer fills the header, feeds the shared info and
 * chapter page views and refreshes the footer, while the status observer swaps in empty or error
 * states. createSuccessView binds the layout and wires the pager, the app bar listener that fades
 * the title bar between a transparent and a white style, and the title bar clicks.
 */
package com.km.app.bookdetail.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.km.app.bookdetail.viewmodel.BookDetailViewModel;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.home.view.HomeYoungActivity;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.fast.viewpager.FastPagerAdapter;
import com.km.core.fast.viewpager.FastViewPager;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.core.net.networkmonitor.NetworkChange;
import com.km.util.device.StatusBarUtils;
import com.km.util.text.StringUtils;
import com.km.widget.KMSlidingPaneLayout;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.WordCountFormatter;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书籍详情页面
 */
public class BookDetailYoungActivity extends BaseActivity {
    @BindView(R.id.book_detail_title_bar)
    BookDetailTitleBar bookDetailTitleBar;//标题栏
    @BindView(R.id.book_detail_app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.book_detail_head_bg)
    View headBackgroundView; //顶部背景
    @BindView(R.id.book_cover_iv)
    KMImageView bookCoverIv; //顶部书封
    @BindView(R.id.book_title_tv)
    TextView bookTitleTv; //顶部书名
    @BindView(R.id.book_author_tv)
    TextView bookAuthorTv;
    /**
     * Holds the alias line when the book has an alias, otherwise the author; bookAuthorTv then
     * carries the author or is cleared, as chosen in the book observer.
     */
    @BindView(R.id.book_alis_tv)
    TextView bookAlisTv; //顶部作者，作者信息
    @BindView(R.id.book_classify)
    TextView bookClassify; //顶部分类
    @BindView(R.id.book_status_tv)
    TextView bookStatusTv; //顶部状态 完结
    @BindView(R.id.detail_head_info_ll)
    LinearLayout detailHeadInfoLl;
    @BindView(R.id.detail_head_words_tv)
    TextView detailHeadWordsTv; //顶部字数
    @BindView(R.id.book_detail_head_view)
    RelativeLayout mainHeadView; //头部布局
    @BindView(R.id.book_detail_head_line)
    View bookDetailHeadLine; //封面和阅读数的分割线
    @BindView(R.id.read_num_ll)
    LinearLayout readNumLl;
    @BindView(R.id.book_detail_sentiment)
    TextView bookDetailSentiment; //人气
    @BindView(R.id.book_detail_sentiment_info)
    TextView bookDetailSentimentInfo; //本书标签
    @BindView(R.id.tv_source)
    TextView tvSource;//评分
    @BindView(R.id.tv_source_title)
    TextView tvSourceTitle;//评分单位
    @BindView(R.id.book_detail_people)
    TextView bookDetailPeople; //追书人数
    @BindView(R.id.book_detail_people_info)
    TextView bookDetailPeopleInfo; //追书人数后面的介绍
    @BindView(R.id.ll_rank_slogan)
    LinearLayout llRankSlogan;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_rank_info_pre)
    TextView tvRankInfoPre;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_rank_info_suf)
    TextView tvRankInfoSuf;//热门榜简介
    @BindView(R.id.book_detail_tabs)
    KMViewPagerSlidingTabStrip slidingTabLayout;//切换tab的tab
    @BindView(R.id.book_detail_viewpager)
    FastViewPager fastViewPager;//详情和目录页面
    @BindView(R.id.book_detail_foot_view)
    BookDetailFootView bookDetailFootView;//下载进程，加入书架
    private Unbinder unbinder;
    /**
     * Assigned in createSuccessView and read by the observers, click listeners and page views, so
     * it is null until the success view has been created.
     */
    private Context context;//上下文
    /**
     * Built only when the pager first creates page 1; until then the book observer skips it, and
     * createPage hands it the book itself.
     */
    private BookDetailChapterView chapterView;
    /**
     * Created by whichever comes first, the book observer or the pager's page 0, so the details
     * page and the data updates share one instance.
     */
    private BookDetailInfoView infoView;

    /**
     * Cover size in pixels, read from dimens in createSuccessView and passed along with the cover
     * URL so the image is requested at that size.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Created on the first right-button click with the book id and title known at that moment,
     * then reused for later clicks.
     */
    private BookDetailMenuPopup morePopup;//popupWindow
    /**
     * bookId and bookTitle are set by the book observer; the menu button does nothing while either
     * is still null.
     */
    private String bookId;
    private String bookTitle;
    /**
     * Obtained in inject; getTitleBarName checks it for null because the title can be asked for
     * before inject has run.
     */
    private BookDetailViewModel viewModel;
    /**
     * These values are compared with the view model's source type in exitToHomeTab. Only
     * SOURCE_BOOKSHELF and SOURCE_GUIDE get special handling there; other sources simply exit.
     */
    public static final int SOURCE_BOOKSHELF = 0;
    public static final int SOURCE_GUIDE = 1;
    public static final int SOURCE_H5 = 2;
    public static final int SOURCE_PUSH = 3;
    public static final int SOURCE_SEARCH = 4;
    private FastPagerAdapter pagerAdapter;
    /**
     * Last app bar vertical offset seen. It starts at 0, so a first callback at offset 0 (fully
     * expanded) is skipped, and the transparent style comes from the book observer instead.
     */
    private volatile int scrollOffset;
    /**
     * True while the title bar shows the transparent style. applyTransparentTitleBar sets it and
     * the offset listener clears it, so each style's resources are set once per switch rather than
     * on every scroll step.
     */
    private boolean titleBarTransparent = false;//标题是否是透明状态
    /**
     * Values of attribute.leaderboard that choose the ranking icon; any other value leaves
     * ivRank's image as it was.
     */
    private static final String HOT_LIST = "hotList";   //热门
    private static final String END_LIST = "endList";   //完结
    private static final String BLACK_LIST = "blackList";//黑马


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethod.sendPv(this, "bookdetails_pv");
        // Registers for @NetworkChange callbacks, which reach onNetworkChanged; onDestroy
        // unregisters.
        NetworkMonitor.getInstance().register(this);

        initTouchIntercept();
    }

    /**
     * Lets the sliding pane ask, per touch, whether to block its side slide. Only while the pager
     * is off page 0, a touch strictly inside the pager's horizontal span and between the pager's
     * top and the footer's top returns true (logged as intercepted). Every other touch returns
     * false (logged as slide allowed).
     */
    private void initTouchIntercept() {
        mSlidingPaneLayout.setOnTouchInterceptListener(new KMSlidingPaneLayout.TouchInterceptListener() {

            // One scratch array is reused for both getLocationOnScreen calls, so each position
            // must be read out before the next call overwrites it.
            int[] location = new int[2];
            int footTop = 0;

            @Override
            public boolean shouldIntercept(int x, int y) {
                if (fastViewPager.getCurrentItem() != 0) {
                    fastViewPager.getLocationOnScreen(location);
                    int left = location[0];
                    int right = left + fastViewPager.getWidth();
                    int top = location[1];

                    bookDetailFootView.getLocationOnScreen(location);
                    footTop = location[1];
                    // Example: pager at left 0 with width 1080, pager top 600, footer top 1800. A
                    // touch at (540, 1000) returns true; a touch at (540, 1900) on the footer
                    // returns false, as does any x of exactly 0 or 1080 because the bounds are
                    // exclusive.
                    if (x > left && x < right && y > top && y < footTop) {
                        Logger.debug("TouchIntercept 拦截");
                        return true;
                    } else {
                        Logger.debug("TouchIntercept 可以侧滑");
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void inject() {
        // A null factory makes ViewModelProviders fall back to its default factory. The observers
        // below are tied to this activity's lifecycle, so they only receive updates while it is
        // active.
        viewModel = ViewModelProviders.of(this, null).get(BookDetailViewModel.class);

        //获取书籍详细信息
        viewModel.getBookLiveData().observe(this, new Observer<BookDetailResponse.DataBean.BookBean>() {
            @Override
            public void onChanged(@Nullable BookDetailResponse.DataBean.BookBean bookBean) {
                //书籍加载成功
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                // The generic title bar from the base class is hidden once a book arrives; the
                // load-failed branch of the status observer shows it again.
                if (getTitleBarView() != null) {
                    getTitleBarView().setVisibility(View.GONE);//隐藏通用标题栏
                }
                //设置透明标题栏
                applyTransparentTitleBar();
                //头图背景设置
                setHeadBackground(bookBean.dominant_hue, bookBean.image_link);
                //书籍封面
                bookCoverIv.setImageURI(bookBean.image_link, coverWidth, coverHeight);

                // Kept for the menu popup and the open event below; the menu click guard relies on
                // these being non-null.
                bookId = bookBean.id;
                bookTitle = bookBean.title;

                bookTitleTv.setText(StringUtils.safeString(bookBean.title));

                // With an alias, the alias view shows a prefix string plus the alias in white at
                // 14sp, and bookAuthorTv shows the author.
                if (StringUtils.isNotEmpty(bookBean.getAlias_title())) {//别名不为空
                    bookAlisTv.setText(StringUtils.concat(new String[]{
                            getString(R.string.book_detail_alis_title), StringUtils.safeString(bookBean.getAlias_title())}));
                    bookAlisTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    bookAlisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                    bookAuthorTv.setText(bookBean.getAuthor());
                } else {//书籍别名为空
                    // Without an alias, the alias view shows the author in a normal, dimmer, 12sp
                    // style and bookAuthorTv is blanked, so the author appears only once.
                    bookAlisTv.setText(bookBean.getAuthor());
                    bookAlisTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bookAlisTv.setTextColor(ContextCompat.getColor(context, R.color.color_b3ffffff));
                    bookAlisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
                    bookAuthorTv.setText("");
                }

                bookClassify.setText(bookBean.getCategory2_name());
                // isOver picks the finished or not-finished label.
                bookStatusTv.setText(bookBean.isOver() ? getString(R.string.book_detail_finish) : getString(R.string.book_detail_no_finish));

                detailHeadWordsTv.setText(bookBean.getWords());

                //人气、评分、阅读数、阅读数标签、排行介绍

                int count = 0;
                // count tracks how many stat rows are shown, the popularity row and the ranking
                // slogan; the divider under the cover is shown only when it ends above zero.
                final BookDetailResponse.DataBean.Attribute attribute = bookBean.getAttribute();
                // The popularity row appears only when the attribute exists and popularity is
                // non-empty. Score, score unit and reading count are then set as given, with no
                // emptiness check.
                if (attribute != null && !TextUtils.isEmpty(attribute.popularity)) {
                    readNumLl.setVisibility(View.VISIBLE);
                    bookDetailSentiment.setText(WordCountFormatter.formatCount(attribute.popularity));

                    // An empty popularity_title falls back to a fixed string; otherwise the title
                    // is put into a format string. The reading label below follows the same rule.
                    if (TextUtils.isEmpty(attribute.popularity_title)) {
                        bookDetailSentimentInfo.setText(R.string.book_detail_book_info3);
                    } else {
                        bookDetailSentimentInfo.setText(getString(R.string.book_detail_book_info1, attribute.popularity_title));
                    }

                    tvSource.setText(attribute.score);
                    tvSourceTitle.setText(attribute.score_title);
                    bookDetailPeople.setText(attribute.reading);

                    if (TextUtils.isEmpty(attribute.reading_title)) {
                        bookDetailPeopleInfo.setText(R.string.book_detail_book_info4);
                    } else {
                        bookDetailPeopleInfo.setText(getString(R.string.book_detail_book_info2, attribute.reading_title));
                    }
                    count++;
                } else {
                    readNumLl.setVisibility(View.GONE);
                }

                // The ranking slogan needs both a leaderboard key and a leaderboard title; if
                // either is missing or the attribute is null, the row is hidden.
                if (attribute != null && !TextUtils.isEmpty(attribute.leaderboard) && !TextUtils.isEmpty(attribute.leaderboard_title)) {
                    ++count;

                    llRankSlogan.setVisibility(View.VISIBLE);
                    // Java's split drops trailing empty parts. For example, "a###b###c" gives 3
                    // parts: prefix, highlighted rank and suffix. "a" gives 1 part, and only the
                    // prefix shows. "a###b" or "a###b###" give 2 parts, which hides the whole row.
                    String[] titles = attribute.leaderboard_title.split("###");

                    if (HOT_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_ranking);
                    } else if (END_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_end);
                    } else if (BLACK_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_dark_horse);
                    }

                    if (titles.length == 3) {
                        tvRankInfoPre.setText(titles[0]);
                        tvRank.setText(titles[1]);
                        tvRankInfoSuf.setText(titles[2]);
                    } else if (titles.length == 1) {
                        tvRankInfoPre.setText(titles[0]);
                        tvRank.setVisibility(View.GONE);
                        tvRankInfoSuf.setVisibility(View.GONE);
                    } else {
                        llRankSlogan.setVisibility(View.GONE);
                    }

                    // Clicks are ignored when isRapidClick reports a rapid repeat. Otherwise the
                    // click is reported and the leaderboard jump URL captured from this attribute
                    // is dispatched.
                    llRankSlogan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonMethod.isRapidClick()) {
                                CommonMethod.sendPv(context, "bookdetails_rank");
                                CommonMethod.aggregateMartialEventWithParams("detail_rank_#_click", null);
                                ChannelDispatcher.create(context, false, false).dispatchUrl(attribute.getLeaderboard_jump_url());
                            }
                        }
                    });
                } else {
                    llRankSlogan.setVisibility(View.GONE);
                }

                // Shown only when at least one stat row was counted above.
                bookDetailHeadLine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                // Shares the instance with the pager's page 0, whichever created it first.
                if (infoView == null) {
                    infoView = new BookDetailInfoView(context, BookDetailYoungActivity.this);
                }
                infoView.setBookInfoData(bookBean);

                // The footer gets the view model's book and the book's link on every book update.
                if (bookDetailFootView != null) {
                    bookDetailFootView.refreshBookDownInfo(viewModel.getBook(), bookBean.link);
                }

                // Only updates an existing chapter view; if page 1 has not been built yet,
                // createPage passes the book when it is created.
                if (chapterView != null) {
                    chapterView.setKmBook(viewModel.getBook());
                }

                CommonMethod.reportReaderEvent(2, bookId, "");

                HashMap<String, String> map = new HashMap<>();
                map.put("bookid", bookId);
                CommonMethod.aggregateMartialEventWithParams("detail_#_#_open", map);

            }
        });

        //获取猜你喜欢列表的数据
        viewModel.getAlsoLooksLiveData().observe(this, new Observer<List<BookDetailResponse.DataBean.AlsoLooksBean>>() {
            @Override
            public void onChanged(@Nullable List<BookDetailResponse.DataBean.AlsoLooksBean> alsoLooksBeans) {
                // Lists that arrive before the info view exists are dropped, and any exception
                // from setting the list is swallowed so the page keeps running.
                if (infoView != null) {
                    try {
                        infoView.setBookLikeData(alsoLooksBeans);
                    } catch (Exception ignored) {

                    }
                }
            }
        });

        //对书籍详情的返回参数进行处理
        viewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // A null status is ignored, and values other than the four cases fall through with
                // no effect.
                if (status != null)
                    switch (status) {
                        case BookDetailViewModel.STATUS_EMPTY_BOOK_ID:
                            notifyLoadStatus(3);
                            break;
                        case BookDetailViewModel.STATUS_LOAD_FAILED:
                            // A failed load is split by connectivity. With a network, the title
                            // bar hidden by the book observer is shown again, and the empty view
                            // becomes an error message whose button retries through onLoadData.
                            // Without a network, only the status changes; onNetworkChanged reloads
                            // later, on a network change, while no valid data is held.
                            if (NetworkMonitor2.isNetworkAvailable()) {
                                if (getTitleBarView() != null) {
                                    getTitleBarView().setVisibility(View.VISIBLE);
                                }
                                notifyLoadStatus(5);
                                getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                                getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                                getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onLoadData();
                                    }
                                });
                            } else {
                                notifyLoadStatus(4);
                            }
                            break;
                        case BookDetailViewModel.STATUS_BOOK_NOT_FOUND:
                            // Book not found: the empty view offers a way to the bookstore instead
                            // of a retry.
                            showGoBookstoreEmpty();
                            break;
                        case BookDetailViewModel.STATUS_NO_AD:
                            // Hides the info view's ad area; if the info view does not exist yet,
                            // nothing is hidden.
                            if (infoView != null) {
                                infoView.hideAdLayout();
                            }
                            break;
                    }
            }
        });

        //广告位配置
        viewModel.getAdConfigLiveData().observe(this, new Observer<AdDataConfig>() {
            @Override
            public void onChanged(@Nullable AdDataConfig adDataConfig) {
            }
        });
    }

    @Override
    protected View createSuccessView() {
        // Inflated without a parent; the returned view is handed back to the base class as the
        // success view.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_book_detail, null);
        // The book observer, page views and listeners read context and the bound views, so they
        // depend on this method having run before them.
        context = this;
        // The unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        coverWidth = getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        coverHeight = getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);

        fastViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 监听页面是否滑动稳定
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports a page view and an event for the details tab (0) or the catalog tab (1).
                if (position == 0) {
                    CommonMethod.sendPv(context, "bookdetails_details_tab");
                    CommonMethod.aggregateMartialEventWithParams("detail_tab_detail_click", null);

                } else if (position == 1) {
                    CommonMethod.sendPv(context, "bookdetails_catalog_tab");
                    CommonMethod.aggregateMartialEventWithParams("detail_tab_catalog_click", null);
                }
            }
        });
        setCloseSlidingPane(false);

        // The footer keeps a reference to this activity and, as a lifecycle observer, receives
        // this activity's lifecycle events.
        bookDetailFootView.setBookDetailActivity(this);
        getLifecycle().addObserver(bookDetailFootView);
        pagerAdapter = new FastPagerAdapter() {
            @Override
            public boolean isDestroyable() {
                return false;
            }


            @NonNull
            @Override
            public String getPageKey(int position) {
                // Keys for the two pages; "none" applies only past getCount, which keeps it
                // unreachable here.
                String key = "none";
                switch (position) {
                    case 0:
                        key = "BookInfo";
                        break;
                    case 1:
                        key = "BookChapter";
                        break;
                }
                return key;
            }

            @Override
            public int getCount() {
                // Two pages, matching the keys, titles and views handed out in this adapter.
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case 0:
                        title = getString(R.string.book_detail_detail);
                        break;
                    case 1:
                        title = getString(R.string.book_detail_chapter);
                        break;
                }
                return title;
            }

            @NonNull
            @Override
            public FastPageView createPage(int position) {
                // Pages are built lazily and kept in fields, so asking again for a position
                // returns the same view. The chapter view gets its setup and the current book
                // once; if the book has not loaded yet, the book observer sets it later.
                FastPageView loadSuccessView;
                switch (position) {
                    case 0:
                        if (infoView == null)
                            infoView = new BookDetailInfoView(context, BookDetailYoungActivity.this);
                        loadSuccessView = infoView;
                        break;
                    case 1:
                        if (chapterView == null) {
                            chapterView = new BookDetailChapterView(context);
                            chapterView.initView(BookDetailYoungActivity.this);
                            chapterView.setKmBook(viewModel.getBook());
                        }
                        loadSuccessView = chapterView;
                        break;
                    default:
                        loadSuccessView = FastPageView.emptyView(context);
                        break;
                }
                return loadSuccessView;
            }
        };

        fastViewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, so it can read the two page titles.
        slidingTabLayout.setViewPager(fastViewPager);

        // Fades the title bar as the header collapses. At offset 0 (expanded) the transparent
        // style returns. At full collapse the bar is opaque with a dark status bar. In between,
        // the white style is applied once and alpha follows the scroll. Exceptions inside the
        // callback are swallowed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                try {
                    // Repeated callbacks with the same offset are skipped.
                    if (scrollOffset != verticalOffset) {
                        scrollOffset = verticalOffset;
                        if (verticalOffset == 0) {

                            applyTransparentTitleBar();
                        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            // Fully collapsed: the bar is fully opaque and the status bar icons
                            // are switched to dark.
                            bookDetailTitleBar.setAlpha(1.0f);
                            StatusBarUtils.setDarkStatusBar(BookDetailYoungActivity.this, true);
                        } else {
                            //变白
                            double total = Math.abs(appBarLayout.getTotalScrollRange());
                            // Example with a total range of 600: offset -120 gives 120/600 + 0.3 =
                            // 0.5; offset -300 gives 0.5 + 0.3 = 0.8. The +0.3 keeps the bar
                            // partly visible right after leaving the expanded state.
                            float alpha = (float) (Math.abs(verticalOffset) / total) + 0.3f;
                            // On the first partial offset after the transparent style, the bar
                            // switches to the book name, dark icons and a white background; the
                            // flag stops this from repeating on later steps.
                            if (titleBarTransparent) {
                                bookDetailTitleBar.setTitleBarName(getTitleBarName());
                                bookDetailTitleBar.setRightResource(R.drawable.book_detail_selector_nav_more_default);
                                bookDetailTitleBar.setRootBackgroundResource(R.color.white);
                                bookDetailTitleBar.setLeftResource(R.drawable.km_ui_title_bar_selector_nav_back);
                                titleBarTransparent = false;
                            }
                            bookDetailTitleBar.setAlpha(alpha);

                            // Example: an alpha of 0.5 keeps the status bar icons light, while 0.8
                            // and above switches them to dark.
                            if (alpha < 0.8) {
                                StatusBarUtils.setDarkStatusBar(BookDetailYoungActivity.this, false);
                            } else {
                                StatusBarUtils.setDarkStatusBar(BookDetailYoungActivity.this, true);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        });

        //标题栏设置
        bookDetailTitleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                exitToHomeTab();
            }

            @Override
            public void onRightClick(View view, int type) {

                // Before the book has loaded there is no id or title for the menu, so the click is
                // ignored.
                if (bookId == null || bookTitle == null)
                    return;
                // The book info is set only when the popup is first created.
                if (morePopup == null) {
                    morePopup = new BookDetailMenuPopup(context);
                    morePopup.setBookInfo(bookId, bookTitle);
                }
                // A popup that is already showing is dismissed and shown again at the right-hand
                // anchor, never stacked.
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                morePopup.showAtAnchor(bookDetailTitleBar.getRightView());
            }
        });
        return rootView;
    }

    // 设置透明标题栏
    private void applyTransparentTitleBar() {
        // Resources are only reset when leaving the white style; this keeps repeated
        // expanded-state calls cheap.
        if (!titleBarTransparent) {
            bookDetailTitleBar.setRootBackgroundResource(R.color.transparent);
            bookDetailTitleBar.setTitleBarName("");
            bookDetailTitleBar.setLeftResource(R.drawable.app_bar_btn_back_white_default);
            bookDetailTitleBar.setRightResource(R.drawable.app_bar_icon_more_white_default);
            titleBarTransparent = true;
        }
    }

    @Override
    protected String getTitleBarName() {
        // Empty until the view model exists; after that the view model supplies the book name.
        return viewModel != null ? viewModel.getBookName() : "";
    }

    @NetworkChange
    public void onNetworkChanged(NetworkState oldState, NetworkState newState) {//网络变化监听
        // Reloads only while no valid data is held, so a change in connectivity does not reload a
        // page that is already filled.
        if (!hasValidData()) {
            CommonMethod.sendPv(this, "netchange_detail");//网情
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
            onLoadData();
        }
    }

    @Override
    protected void onLoadData() {
        // The view model reads the book to load from this activity's intent.
        viewModel.loadBookDetailFromIntent(this);
    }

    @Override
    public boolean isStintActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the views bound in createSuccessView and the network registration made in
        // onCreate. EventBus is only unregistered if this activity is registered, which avoids an
        // unregister call for a subscriber that was never added.
        super.onDestroy();
        unbinder.unbind();
        NetworkMonitor.getInstance().unregister(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through exitToHomeTab, the same path as the title
        // bar's left button, so the base class's back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToHomeTab();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when the intent carries the boolean extra "fs" set to true is the footer told to
        // restart.
        if (getIntent() != null && getIntent().hasExtra("fs") && getIntent().getBooleanExtra("fs", false)) {
            if (bookDetailFootView != null) {
                bookDetailFootView.restart();
            }
        }
    }

    /**
     * Colors the header background. A non-empty color string is parsed directly. Without one, API
     * 21 to 25 and 29 and up take the dominant color from the cover via Fresco and Palette. API 26
     * to 28 and below 21 get a fixed dark color. Every path except the fixed color ends with the
     * fade-in.
     */
    public void setHeadBackground(String color, String imageUrl) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // A color string that fails to parse is ignored, but the fade still runs over
                // whatever background was there before.
                headBackgroundView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception ignore) {
            }
            fadeHeadBackground();
        } else {
            boolean isOreoAndDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
            if (!isOreoAndDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An empty image URL leaves the background unchanged and runs no fade.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                            .getImagePipeline()
                            .fetchDecodedImage(imageRequest, context);

                    // With CallerThreadExecutor, these callbacks run on whichever thread the
                    // pipeline delivers them on, not necessarily the main thread.
                    dataSource.subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap itemBitmap) {
                            // The bitmap is copied because Fresco only guarantees it during this
                            // callback, while Palette.generate works asynchronously and reports
                            // its result on the main thread.
                            Palette.from(itemBitmap.copy(Bitmap.Config.ARGB_8888, false))
                                    .generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(@NonNull Palette palette) {
                                            // Without a dominant swatch the background keeps its
                                            // current color, but the fade still runs.
                                            if (palette != null) {
                                                Palette.Swatch swatch = palette.getDominantSwatch();
                                                if (swatch != null) {
                                                    headBackgroundView.setBackgroundColor(swatch.getRgb());
                                                }
                                            }
                                            fadeHeadBackground();
                                        }
                                    });
                        }

                        @Override
                        protected void onFailureImpl(DataSource dataSource) {
                            // Posted to the UI thread because this failure callback can arrive on
                            // a background thread; the fallback is the same dark color used on the
                            // skipped API levels.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    headBackgroundView.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.color_262626));
                                    fadeHeadBackground();
                                }
                            });
                        }
                    }, CallerThreadExecutor.getInstance());
                }
            } else {
                headBackgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_262626));
            }
        }
    }

    private void fadeHeadBackground() {
        // Fades the header from 0 to 0.4 alpha over 1.5 seconds. fillAfter holds it at 0.4, so the
        // color is shown at 40% strength over whatever lies beneath.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.4f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        headBackgroundView.startAnimation(alphaAnimation);
    }


    //显示前往书城弹层
    private void showGoBookstoreEmpty() {
        // Reuses the status used for load errors, then replaces the empty view's texts and button.
        notifyLoadStatus(5);

        getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.book_detail_go_bookstore));
        getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.book_detail_obtained));
        getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.book_detail_go_bookstore_look));
        getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen with the argument array {1}, then finishes this page.
                Router.startHomeActivity(context, new Integer[]{1});
                finish();
            }
        });
    }


    /**
     * Only the bookshelf and guide sources get special handling here; other sources simply exit. For each, if its home activity is not
     * in the stack and fewer than two activities exist, home is started before this page finishes,
     * so the app does not close.
     */
    public void exitToHomeTab() {
        // The source type comes from the view model and is compared with the SOURCE_ constants
        // above.
        int sourceType = viewModel.getSourceType();
        if (sourceType == SOURCE_BOOKSHELF) {
            // The bookshelf source checks for HomeActivity in the activity stack.
            if (!AppManager.getInstance().hasActivityOf(HomeActivity.class)
                    && AppManager.getInstance().getActivityCount() < 2) {
                Router.startHomeActivity(this);
                finish();
            } else {
                setExitSwichLayout();
            }
        } else if (sourceType == SOURCE_GUIDE) {
            // The guide source checks for HomeYoungActivity instead and starts it through its own
            // router call.
            if (!AppManager.getInstance().hasActivityOf(HomeYoungActivity.class)
                    && AppManager.getInstance().getActivityCount() < 2) {
                Router.startHomeYoungActivity(this, false, 0);

                finish();
            } else {
                setExitSwichLayout();
            }
        } else {
            // Search, push, H5 and any other source go straight to setExitSwichLayout.
            setExitSwichLayout();
        }
    }


}
