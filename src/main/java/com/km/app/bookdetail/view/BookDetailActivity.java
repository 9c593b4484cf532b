/*
 * Builds and runs the book detail screen. onLoadData reads a bid from the intent and hands it to
 * the detail and comment view models. The observers registered in inject then fill the header, the
 * tab strip and the embedded comment list as LiveData values arrive. createSuccessView inflates
 * and binds the layout, builds the pager whose first page is the shared BookDetailInfoV4View, and
 * links the app bar's collapse offset to the title bar's look and the status bar mode. Comment
 * actions go from the comment view's listener into BookAllCommentImpleViewModel and return through
 * its LiveData into the same views, while pendingLikeViews ties each like request still in flight
 * to the views that started it.
 */
package com.km.app.bookdetail.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.km.app.app.entity.Pair;
import com.km.app.bookdetail.viewmodel.BookDetailViewModel;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.comment.custom.BookAllCommentView;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.view.dialog.ModifyNickNameDialog;
import com.km.app.comment.view.dialog.PromptDialog;
import com.km.app.comment.viewmodel.BookAllCommentImpleViewModel;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.user.model.AllowModifyCountResponse;
import com.km.app.user.model.ModifyNicknameResponse;
import com.km.app.user.viewmodel.ModifyNicknameViewModel;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.fast.viewpager.FastPagerAdapter;
import com.km.core.fast.viewpager.FastViewPager;
import com.km.core.log.Logger;
import com.km.core.net.networkmonitor.NetworkChange;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.StatusBarUtils;
import com.km.util.text.StringUtils;
import com.km.widget.KMNestedSlidingTabStrip;
import com.km.widget.KMSlidingPaneLayout;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.util.WordCountFormatter;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for one book's detail page. Most setup happens in BaseActivity hook overrides (inject,
 * initData, createSuccessView, onLoadData) rather than in onCreate, so the view models exist
 * before the observers use them and the bound views exist before book data fills them.
 */
public class BookDetailActivity extends BaseActivity {

    /**
     * Positions in slidingTabLayout's title list. The comment-loaded observer builds the list with
     * the detail title at index 0 and the comment title at TAB_COMMENT_INDEX, and
     * refreshCommentTab relies on that position when it replaces the comment entry.
     */
    public static final int TAB_DETAIL_INDEX = 0;
    public static final int TAB_COMMENT_INDEX = 1;
    public static final int TAB_CATALOG_INDEX = 2;
    public static final int TAB_EXTRA_INDEX = 3;
    public static final int TAB_LAST_INDEX = 4;

    /**
     * Values of attribute.leaderboard that pick the ranking badge drawable. Any other value leaves
     * ivRank's current image unchanged, while the slogan text is still filled from
     * leaderboard_title.
     */
    private static final String LEADERBOARD_HOT_LIST = "hotList";
    private static final String LEADERBOARD_END_LIST = "endList";
    private static final String LEADERBOARD_BLACK_LIST = "blackList";

    /**
     * Views bound by ButterKnife.bind in createSuccessView. They are null before that call, and
     * ButterKnife clears them again when unbinder.unbind runs in onDestroy, so callbacks that
     * arrive outside that window must not touch them.
     */
    @BindView(R.id.detail_head_info_ll)
    LinearLayout detailHeadInfoLl;
    @BindView(R.id.book_detail_head_view)
    RelativeLayout mainHeadView;
    @BindView(R.id.book_cover_iv)
    KMImageView bookCoverIv;
    @BindView(R.id.book_title_tv)
    TextView bookTitleTv;
    @BindView(R.id.book_author_tv)
    TextView bookAuthorTv;
    @BindView(R.id.book_classify)
    TextView bookClassify;
    @BindView(R.id.book_status_tv)
    TextView bookStatusTv;
    @BindView(R.id.detail_head_words_tv)
    TextView detailHeadWordsTv;
    @BindView(R.id.book_detail_sentiment)
    TextView bookDetailSentiment;
    @BindView(R.id.book_detail_sentiment_info)
    TextView bookDetailSentimentInfo;
    @BindView(R.id.book_detail_people)
    TextView bookDetailPeople;
    @BindView(R.id.book_detail_people_info)
    TextView bookDetailPeopleInfo;

    /**
     * Score value and its caption from the book attribute. They are written only inside the
     * popularity branch, so a book without a popularity value leaves both untouched and hidden
     * with readNumLl.
     */
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_source_title)
    TextView tvSourceTitle;

    /**
     * Holds the alias title, prefixed by a fixed label, when the book has one, with white 14sp
     * text. Otherwise it shows the author in 12sp, normal, translucent-white text. bookAuthorTv
     * carries the author only in the alias case and is cleared otherwise, so the author appears
     * exactly once either way.
     */
    @BindView(R.id.book_alis_tv)
    TextView bookAlisTv;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_rank_info_pre)
    TextView tvRankInfoPre;
    @BindView(R.id.tv_rank_info_suf)
    TextView tvRankInfoSuf;
    /**
     * Row for popularity, score and reader count. It is visible only when the attribute exists and
     * its popularity string is non-empty.
     */
    @BindView(R.id.read_num_ll)
    LinearLayout readNumLl;
    /**
     * Leaderboard slogan: the badge ivRank followed by prefix, rank and suffix texts taken from
     * leaderboard_title split on "###".
     */
    @BindView(R.id.ll_rank_slogan)
    LinearLayout llRankSlogan;
    /**
     * Bottom action bar. createSuccessView hands it this activity and registers it as a lifecycle
     * observer, and each book update refreshes its download info with the view model's book and
     * the book link.
     */
    @BindView(R.id.book_detail_foot_view)
    BookDetailFootView bookDetailFootView;

    /**
     * Collapsing header. Its vertical offset listener in createSuccessView drives the title bar's
     * alpha and style and the status bar's dark mode.
     */
    @BindView(R.id.book_detail_app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.book_detail_title_bar)
    BookDetailTitleBar bookDetailTitleBar;

    /**
     * Tab strip whose titles are rebuilt from comment responses. Tab taps scroll
     * bookDetailInfoView, and module changes reported by bookDetailInfoView select tabs here.
     */
    @BindView(R.id.book_detail_tabs)
    KMNestedSlidingTabStrip slidingTabLayout;
    @BindView(R.id.book_detail_viewpager)
    FastViewPager fastViewPager;

    /**
     * Backdrop behind the header. It is tinted from dominant_hue or from the cover's Palette
     * dominant swatch, then faded to 0.4 alpha by startHeadAnimation.
     */
    @BindView(R.id.book_detail_head_bg)
    View headBackgroundView;
    /**
     * Divider under the header info. It is shown only when at least one optional section
     * (popularity row or rank slogan) was counted in headViewCutNt.
     */
    @BindView(R.id.book_detail_head_line)
    View bookDetailHeadLine;

    /**
     * Floating write-comment button. Its visibility copies the bottom-bar visibility that
     * bookDetailInfoView reports, and a tap opens the comment editor for bookId after the login
     * check.
     */
    @BindView(R.id.image_write_comment)
    View imageWriteComment;
    /**
     * Found by id rather than bound, and read only by getTopOffset.
     */
    private CoordinatorLayout coordinatorLayout;
    private FastPagerAdapter viewPagerAdapter;
    /**
     * Set to this activity in createSuccessView. Click handlers, the pager adapter and the Fresco
     * fetch read it, so none of them may run before that method.
     */
    private Context context;
    private BookDetailViewModel bookDetailViewModel;
    private BookAllCommentImpleViewModel bookCommentViewModel;
    private ModifyNicknameViewModel modifyNicknameViewModel;
    /**
     * Latest comment response from either view model. The tab-click and exposure handlers call
     * hasComment on it. It is assigned before the comment_switch check, so it may hold a response
     * whose comments are switched off, or null.
     */
    private BookCommentResponse commentResponse;
    private BookDetailChapterView bookDetailChapterView;
    /**
     * Created lazily by initInfoView and shared by pager page 0, the book observer and every
     * comment callback. The comment observers use it directly, so initInfoView must have run
     * before comment data arrives.
     */
    private BookDetailInfoV4View bookDetailInfoView;
    /**
     * Created on the first right title-bar tap with the bookId and bookTitle of that moment, then
     * reused for later taps.
     */
    private BookDetailMenuPopup shareDialog;
    private String bookId;
    private String bookTitle;
    /**
     * Last vertical offset handled by the app bar listener. An offset equal to the stored one is
     * skipped, so repeated callbacks for the same position do no work.
     */
    private volatile int appBarOffset;
    /**
     * Pixel size from dimens, read in createSuccessView and passed with the cover URL to
     * setImageURI.
     */
    private int coverWidth;
    private int coverHeight;
    private Unbinder unbinder;
    /**
     * True while the title bar shows its transparent style with white icons.
     * setTitleBarTransparent sets it, and the partial-collapse branch restores the
     * white-background style and clears it, so each style switch runs once per transition rather
     * than on every offset.
     */
    private boolean titleBarReset = false;
    /**
     * Ensures the comment-show log events fire at most once per activity instance: on the first
     * time the bottom bar is reported visible.
     */
    private boolean commentExposureSent = false;
    private ModifyNickNameDialog modifyNickNameDialog;
    private PromptDialog promptDialog;
    /**
     * Maps a comment whose like request is in flight to the icon and count views that were tapped.
     * While a key is present, further taps on that comment send nothing; the like observer removes
     * the entry when the result returns. Matching uses BookCommentDetailEntity's equals and
     * hashCode.
     */
    private HashMap<BookCommentDetailEntity, Pair<ImageView, TextView>> pendingLikeViews = new HashMap<>();

    /**
     * Logs the page view and registers with NetworkMonitor so onNetworkChanged can reload when no
     * data has loaded yet. It then installs the swipe-back touch filter. The monitor registration
     * is undone in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethod.sendPv(this, "bookdetails_pv");
        NetworkMonitor.getInstance().register(this);
        initTouchIntercept();
    }

    /**
     * Registers for greenrobot EventBus events delivered to onEventMainThread.
     */
    @Override
    protected void initData() {
        super.initData();
        // greenrobot EventBus throws when the same subscriber registers twice, so the isRegistered
        // check lets initData run more than once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 非首页时，触摸点位于 ViewPager 与底栏之间则拦截，不触发侧滑返回
     */
    private void initTouchIntercept() {
        // The listener keeps one location array and reuses it on every touch check. The pager's
        // position is read first and the footer's position then overwrites it.
        mSlidingPaneLayout.setOnTouchInterceptListener(new KMSlidingPaneLayout.TouchInterceptListener() {
            int[] location = new int[2];
            int bottom = 0;

            @Override
            public boolean shouldIntercept(int x, int y) {
                // On page 0 nothing is intercepted, so swipe-back always works there. On other
                // pages, a touch strictly inside the pager's left and right edges and between the
                // pager's top and the foot view's top is claimed. Example: pager at (0, 300) with
                // width 1080 and footer top at 1800 — a touch at (500, 900) returns true, while
                // one at (500, 1850) returns false.
                if (fastViewPager.getCurrentItem() != 0) {
                    fastViewPager.getLocationOnScreen(location);
                    int left = location[0];
                    int right = left + fastViewPager.getWidth();
                    int top = location[1];
                    // left, right and top were copied into locals first, because this call
                    // overwrites the shared array with the footer's coordinates.
                    bookDetailFootView.getLocationOnScreen(location);
                    bottom = location[1];
                    if (x > left && x < right && y > top && y < bottom) {
                        com.dalsavel.reader.util.Logger.d("TouchIntercept 拦截");
                        return true;
                    }
                    com.dalsavel.reader.util.Logger.d("TouchIntercept 可以侧滑");
                }
                return false;
            }
        });
    }

    /**
     * Obtains the three view models and registers every LiveData observer. The comment view model
     * starts with sort type "0" and filter type "0" before any load is requested by onLoadData.
     */
    @Override
    protected void inject() {
        bookDetailViewModel = ViewModelProviders.of(this, null).get(BookDetailViewModel.class);
        modifyNicknameViewModel = ViewModelProviders.of(this, null).get(ModifyNicknameViewModel.class);
        bookCommentViewModel = ViewModelProviders.of(this, null).get(BookAllCommentImpleViewModel.class);
        bookCommentViewModel.setSortType("0").setFilterType("0");
        // Runs on each book detail delivery. It marks loading as successful, swaps the base title
        // bar for the layout's own transparent one, fills every header view from the book, makes
        // sure the info page exists, and forwards the book to the info, foot and chapter views.
        bookDetailViewModel.getBookLiveData().observe(this, new Observer<BookDetailResponse.DataBean.BookBean>() {
            @Override
            public void onChanged(@Nullable BookDetailResponse.DataBean.BookBean book) {
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                if (getTitleBarView() != null) {
                    getTitleBarView().setVisibility(View.GONE);
                }
                setTitleBarTransparent();

                // A non-empty dominant_hue is used directly, and only without it is a color
                // extracted from image_link; see setHeadBackground.
                setHeadBackground(book.dominant_hue, book.image_link);
                bookCoverIv.setImageURI(book.image_link, coverWidth, coverHeight);
                // bookId and bookTitle feed the share menu, the write-comment button, the report
                // action and the book-id filter in onEventMainThread.
                bookId = book.id;
                bookTitle = book.title;
                bookTitleTv.setText(StringUtils.toDisplayText(book.title));
                // With an alias, bookAlisTv shows the fixed alias label followed by the alias and
                // bookAuthorTv shows the author. Without one, bookAlisTv shows the author in the
                // smaller dimmer style and bookAuthorTv is cleared.
                if (StringUtils.isNotEmpty(book.getAlias_title())) {//有别名
                    bookAlisTv.setText(StringUtils.concat(new String[]{getString(R.string.book_detail_alis_title),
                            StringUtils.toDisplayText(book.getAlias_title())}));
                    bookAlisTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    bookAlisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                    bookAuthorTv.setText(book.getAuthor());
                } else {
                    bookAlisTv.setText(book.getAuthor());
                    bookAlisTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bookAlisTv.setTextColor(ContextCompat.getColor(context, R.color.color_b3ffffff));
                    bookAlisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
                    bookAuthorTv.setText("");
                }
                bookClassify.setText(book.getCategory2_name());
                // The header info row becomes clickable only when the second-level category name
                // is non-empty. A tap opens the category channel with both category levels, the
                // category type and "all".
                if (book.getCategory2_name().length() > 0) {
                    detailHeadInfoLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonMethod.isRapidClick()) {
                                Router.startCategoryChanelActivity(context, book.getCategory1(), book.getCategory_type(),
                                        book.getCategory1_name(), "", book.getCategory2(), "all", true);
                            }
                        }
                    });
                }
                bookStatusTv.setText(book.isOver() ? getString(R.string.book_detail_finish) : getString(R.string.book_detail_no_finish));
                detailHeadWordsTv.setText(book.getWords());
                // headViewCutNt counts how many optional header sections are shown (popularity
                // row, rank slogan), from 0 to 2, and decides the divider's visibility below.
                int headViewCutNt = 0;
                BookDetailResponse.DataBean.Attribute attribute = book.getAttribute();
                if (attribute != null && !TextUtils.isEmpty(attribute.popularity)) {
                    readNumLl.setVisibility(View.VISIBLE);
                    // Popularity is formatted by WordCountFormatter. Its caption puts
                    // popularity_title into a format string, or uses a fixed fallback string when
                    // the title is empty. The reader-count caption follows the same pattern with
                    // reading_title.
                    bookDetailSentiment.setText(WordCountFormatter.formatCount(attribute.popularity));
                    if (TextUtils.isEmpty(attribute.popularity_title)) {
                        bookDetailSentimentInfo.setText(R.string.book_detail_book_info3);
                    } else {
                        bookDetailSentimentInfo.setText(getString(R.string.book_detail_book_info1, attribute.popularity_title));
                    }
                    headViewCutNt++;
                    tvSource.setText(attribute.score);
                    tvSourceTitle.setText(attribute.score_title);
                    bookDetailPeople.setText(attribute.reading);
                    if (TextUtils.isEmpty(attribute.reading_title)) {
                        bookDetailPeopleInfo.setText(R.string.book_detail_book_info4);
                    } else {
                        bookDetailPeopleInfo.setText(getString(R.string.book_detail_book_info2, attribute.reading_title));
                    }
                } else {
                    readNumLl.setVisibility(View.GONE);
                }
                // The slogan needs both a leaderboard type and a title. If either is empty, the
                // slogan is hidden and no click listener is set.
                if (attribute != null
                        && !TextUtils.isEmpty(attribute.leaderboard)
                        && !TextUtils.isEmpty(attribute.leaderboard_title)) {
                    headViewCutNt++;
                    llRankSlogan.setVisibility(View.VISIBLE);
                    // leaderboard_title carries prefix, rank and suffix separated by "###". Three
                    // parts fill all three texts; one part fills only the prefix and hides the
                    // other two; any other count hides the slogan. String.split drops trailing
                    // empty parts, so "a###b###" yields two parts and hides the slogan.
                    String[] rankTitles = attribute.leaderboard_title.split("###");
                    if (LEADERBOARD_HOT_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_ranking);
                    } else if (LEADERBOARD_END_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_end);
                    } else if (LEADERBOARD_BLACK_LIST.equals(attribute.leaderboard)) {
                        ivRank.setImageResource(R.drawable.bookdetails_tag_dark_horse);
                    }
                    if (rankTitles.length == 3) {//正常
                        tvRankInfoPre.setText(rankTitles[0]);
                        tvRank.setText(rankTitles[1]);
                        tvRankInfoSuf.setText(rankTitles[2]);
                    } else if (rankTitles.length == 1) {
                        tvRankInfoPre.setText(rankTitles[0]);
                        tvRank.setVisibility(View.GONE);
                        tvRankInfoSuf.setVisibility(View.GONE);
                    } else {
                        llRankSlogan.setVisibility(View.GONE);
                    }
                    // A tap logs the rank page view and passes the attribute's leaderboard jump
                    // URL to ChannelDispatcher, which resolves where to navigate.
                    llRankSlogan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonMethod.isRapidClick()) {
                                CommonMethod.sendPv(context, "bookdetails_rank");
                                ChannelDispatcher.create(context, false, false).dispatchUrl(attribute.getLeaderboard_jump_url());
                            }
                        }
                    });
                } else {//无标签
                    llRankSlogan.setVisibility(View.GONE);
                }
                // The divider shows whenever either optional section was counted, even if the
                // slogan was later hidden because of its part count.
                bookDetailHeadLine.setVisibility(headViewCutNt > 0 ? View.VISIBLE : View.GONE);
                // Makes sure bookDetailInfoView exists before setBookInfoData below, whether or
                // not the pager has already created page 0.
                initInfoView();
                if (imageWriteComment != null) {
                    imageWriteComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getContext() instanceof Activity) {
                                if (!CommonMethod.isRapidClick()) {
                                    // The comment editor opens only when the login-and-phone check
                                    // with type "0" passes. The write-float log event is sent for
                                    // every accepted tap either way, and taps from a non-Activity
                                    // context do nothing.
                                    if (CommonMethod.checkLoginAndBindPhoneByType(v.getContext(), "0")) {
                                        Router.startBookCommentActivity(v.getContext(), bookId, "0", true);
                                    }
                                    Logger.log(v.getContext(), "bookdetails_comment_write_float");
                                }
                            }
                        }
                    });
                }
                // The info view gets the received BookBean, while the foot and chapter views get
                // the view model's book object. The chapter view is updated only if pager page 1
                // was created earlier.
                bookDetailInfoView.setBookInfoData(book);
                if (bookDetailFootView != null) {
                    bookDetailFootView.refreshBookDownInfo(bookDetailViewModel.getBook(), book.link);
                }
                if (bookDetailChapterView != null) {
                    bookDetailChapterView.setKmBook(bookDetailViewModel.getBook());
                }
                // Analytics for opening this book: a reader event with type 2, and a detail-open
                // event carrying the book id under the key "bookid".
                CommonMethod.reportReaderEvent(2, bookId, "");
                HashMap<String, String> map = new HashMap<>();
                map.put("bookid", bookId);
                CommonMethod.reportMartialEvent("detail_#_#_open", map);
            }
        });
        // Rebuilds the tab titles on each comment response: the detail tab always, plus a comment
        // tab only when comment_switch is "1". With the switch off or a null response, the strip
        // gets only the detail tab, and the comment list is hidden behind the no-comment tip.
        bookDetailViewModel.getCommentLiveData().observe(this, new Observer<BookCommentResponse>() {
            @Override
            public void onChanged(@Nullable BookCommentResponse response) {
                List<SpannableStringBuilder> tabItems = new ArrayList<>();
                tabItems.add(new SpannableStringBuilder(getResources().getString(R.string.book_detail_detail)));
                // Stored before the switch check, so the tab-click and exposure handlers read
                // whatever response arrived last.
                commentResponse = response;
                if (response != null && "1".equals(response.getComment_switch())) {
                    bookCommentViewModel.setFirstPage(true);
                    tabItems.add(buildCommentTitle(response));
                    slidingTabLayout.setTabList(tabItems);
                    // Tab 0 scrolls the info view back to its top. Any other tab collapses the app
                    // bar with animation, scrolls to the comment module and logs the tap.
                    // stopNestedScroll is called first in both cases.
                    slidingTabLayout.setOnItemClickCallBack(new KMNestedSlidingTabStrip.OnItemClickCallBack() {
                        @Override
                        public void onItemClick(int pos) {
                            bookDetailInfoView.stopNestedScroll();
                            if (pos == TAB_DETAIL_INDEX) {
                                bookDetailInfoView.scrollToTop();
                            } else {
                                appBarLayout.setExpanded(false, true);
                                bookDetailInfoView.scrollToComment();
                                Logger.log(BookDetailActivity.this, "bookdetails_comment_point");
                                // A second log event is sent only when the current response has
                                // comments. This needs commentResponse to be non-null when a tab
                                // is tapped.
                                if (commentResponse.hasComment()) {
                                    Logger.log(BookDetailActivity.this, "bookdetails_comment_point_withcontent");
                                }
                            }
                        }
                    });
                    // The info view reports which module is on top, so the selected tab follows
                    // manual scrolling. It also reports bottom-bar visibility, which the floating
                    // write button copies.
                    bookDetailInfoView.setModuleChangedListener(new BookDetailInfoV4View.ModuleChangedListener() {
                        @Override
                        public void onTopModuleChanged(int topModuleIndex) {
                            if (slidingTabLayout != null) {
                                slidingTabLayout.changTab(topModuleIndex);
                                com.dalsavel.reader.util.Logger.d("changed =====" + topModuleIndex);
                            }
                        }

                        @Override
                        public void onBottomBarVisibilityChanged(int visibility) {
                            if (imageWriteComment != null) {
                                imageWriteComment.setVisibility(visibility);
                            }
                            // The first time the bottom bar becomes visible, comment exposure is
                            // logged, with an extra event when comments exist. commentExposureSent
                            // keeps this from repeating.
                            if (visibility == View.VISIBLE && !commentExposureSent) {
                                commentExposureSent = true;
                                Logger.log(BookDetailActivity.this, "bookdetails_comment_show");
                                if (commentResponse.hasComment()) {
                                    Logger.log(BookDetailActivity.this, "bookdetails_comment_show_withcontent");
                                }
                            }
                        }
                    });
                    bookDetailInfoView.getTipNoCommentView().setVisibility(View.GONE);
                    // The first page's next_id seeds paging in the comment view model. An empty
                    // next_id means there is no further page, which also decides the footer below.
                    bookCommentViewModel.setNextId(response.getNext_id());
                    // The listener is installed only while none is set. Later comment responses
                    // find it present and skip this whole block, including the footer setup,
                    // updateNoCommentLayout and setData below, so only the first response fills
                    // the list from here.
                    if (bookDetailInfoView.getBookAllCommentView().getBookAllCommentListener() == null) {
                        bookDetailInfoView.getBookAllCommentView().setBookAllCommentListener(new BookAllCommentView.BookAllCommentListener() {
                            // One-slot array so the PromptListener created inside onMoreClick can
                            // read the comment chosen by the most recent tap.
                            private BookCommentDetailEntity[] selectedComment = new BookCommentDetailEntity[1];

                            @Override
                            public void onLoadErrorRetry() {
                                if (bookCommentViewModel != null) {
                                    bookCommentViewModel.loadComments();
                                }
                            }

                            @Override
                            public void onLikeClick(Object entity, ImageView likeImage, TextView likeText) {
                                if (entity instanceof BookCommentDetailEntity) {
                                    BookCommentDetailEntity comment = (BookCommentDetailEntity) entity;
                                    if (bookCommentViewModel != null && !pendingLikeViews.containsKey(comment)) {
                                        pendingLikeViews.put(comment, new Pair<>(likeImage, likeText));
                                        bookCommentViewModel.likeComment(comment, comment.getComment_id(), bookCommentViewModel.getBookId(), "");
                                    }
                                }
                            }

                            @Override
                            public void onMoreClick(Object entity) {
                                if (entity instanceof BookCommentDetailEntity) {
                                    selectedComment[0] = (BookCommentDetailEntity) entity;
                                    if (promptDialog == null) {
                                        getDialogHelper().addDialog(PromptDialog.class);
                                        promptDialog = (PromptDialog) getDialogHelper().getDialog(PromptDialog.class);
                                    }
                                    if (promptDialog != null) {
                                        promptDialog.setListener(new PromptDialog.PromptListener() {
                                            @Override
                                            public void onReport() {
                                                Logger.log(BookDetailActivity.this, "bookdetails_comment_more_tipoff");
                                                Router.startCommentReportActivity(bookId, selectedComment[0].getComment_id(), "",
                                                        selectedComment[0].getContent(), BookDetailActivity.this);
                                                if (bookCommentViewModel != null) {
                                                    // Posting 4 to the int LiveData makes the observer
                                                    // in observeViewModels dismiss the PromptDialog
                                                    // after the report screen is started.
                                                    bookCommentViewModel.getIntData().postValue(4);
                                                }
                                            }

                                            @Override
                                            public void onDelete() {
                                                Logger.log(BookDetailActivity.this, "bookdetails_comment_more_delete");
                                                // Deletion needs a logged-in user and goes through
                                                // submitComment with the selected comment's id. The
                                                // result comes back through the view model's
                                                // LiveData, not here.
                                                if (CommonMethod.checkLogin(BookDetailActivity.this) && bookCommentViewModel != null) {
                                                    bookCommentViewModel.submitComment(selectedComment[0], bookCommentViewModel.getBookId(),
                                                            selectedComment[0].getComment_id(), "");
                                                }
                                            }
                                        });
                                        if (StringUtils.isNotEmpty(selectedComment[0].getUid())) {
                                            promptDialog.setType(selectedComment[0].getUid().equals(UserModel.getUserAccountID()) ?
                                                    "1" : "2");
                                            getDialogHelper().showDialog(PromptDialog.class);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onGenderChanged(String keyword) {
                                if (bookCommentViewModel != null) {
                                    bookCommentViewModel.setOrderType(keyword).loadComments();
                                }
                            }

                            @Override
                            public void onTagClick(TagEntity tagEntity) {
                                if (bookCommentViewModel != null) {
                                    bookDetailInfoView.getBookAllCommentView().setPlaceHolderString(tagEntity.getName());
                                    bookCommentViewModel.setSortType(tagEntity.getId()).loadComments();
                                }
                            }

                            @Override
                            public void onLoadMore() {
                                if (bookCommentViewModel != null && bookCommentViewModel.hasNextPage() &&
                                        bookDetailInfoView.getBookAllCommentView().getBookDetailMoreItem().getStatus() != 1) {
                                    bookCommentViewModel.getStatusLiveData().postValue(2);
                                    bookCommentViewModel.loadMoreComments();
                                }
                            }

                            @Override
                            public void onRetry() {
                                if (bookCommentViewModel != null && bookCommentViewModel.hasNextPage()) {
                                    bookCommentViewModel.getStatusLiveData().postValue(2);
                                    bookCommentViewModel.loadMoreComments();
                                }
                            }

                            @Override
                            public void onNewComment(BookCommentDetailEntity entity) {
                                if (bookCommentViewModel != null) {
                                    bookCommentViewModel.setNextId("");
                                    bookDetailInfoView.getBookAllCommentView().getTabItem().setSortMode("1");
                                    bookCommentViewModel.setSortType("1").setOrderType("1").loadComments();
                                }
                            }

                            @Override
                            public void onCommentDeleted(BookCommentDetailEntity entity) {
                                if (bookCommentViewModel != null) {
                                    bookCommentViewModel.removeCommentFromCache(entity);
                                }
                                refreshCommentTab(bookDetailInfoView.bookAllCommentView.getTabItem().getData());
                            }

                            @Override
                            public void onCommentLiked(BookCommentDetailEntity entity) {
                                if (bookCommentViewModel != null) {
                                    bookCommentViewModel.updateCommentLikeInCache(entity);
                                }
                            }

                            @Override
                            public BookCommentResponse onResponseRefreshed(BookCommentResponse response) {
                                BookCommentResponse finalResponse = null;
                                if (bookCommentViewModel != null) {
                                    finalResponse = bookCommentViewModel.resolveNoCommentStatus(response);
                                    refreshCommentTab(response);
                                }
                                return finalResponse;
                            }
                        });
                        // A non-empty next_id shows the load-more item and hides the end footer;
                        // an empty one does the reverse (see setFooterVisibility).
                        if (StringUtils.isNotEmpty(response.getNext_id())) {
                            setFooterVisibility(false);
                        } else {
                            setFooterVisibility(true);
                        }
                        updateNoCommentLayout(response);
                        // Whatever updateNoCommentLayout chose, this first page ends up with
                        // nested scrolling off and wrap-content height, so the list grows inside
                        // the outer scroll. The load-more observer later turns nested scrolling on
                        // and caps the height.
                        bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(false);
                        bookDetailInfoView.getBookAllCommentView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        bookDetailInfoView.getBookAllCommentView().invalidate();

                        bookDetailInfoView.getBookAllCommentView().setData(response);
                        bookDetailInfoView.freshWriteComment();

                    }
                } else {
                    // Comments switched off or no response: only the detail tab title, the list
                    // hidden, and the no-comment tip shown without its divider line.
                    slidingTabLayout.setTabList(tabItems);
                    bookDetailInfoView.getBookAllCommentView().setVisibility(View.GONE);
                    bookDetailInfoView.getTipNoCommentView().setVisibility(View.VISIBLE);
                    bookDetailInfoView.getTipNoCommentViewLine().setVisibility(View.GONE);
                }
            }
        });
        // Maps detail load statuses to the load-status layout. An empty book id and the offline
        // failure use fixed status codes. A failure while online shows a message and a retry
        // button that calls onLoadData again. A missing book shows the go-to-bookstore page, and
        // STATUS_NO_AD hides the info view's ad area. A null status or any other value does
        // nothing.
        bookDetailViewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                if (status != null) {
                    switch (status) {
                        case BookDetailViewModel.STATUS_EMPTY_BOOK_ID:
                            notifyLoadStatus(3);
                            break;
                        case BookDetailViewModel.STATUS_LOAD_FAILED:
                            // The base title bar was hidden by the book observer on success, so it
                            // is shown again to keep a title bar on the error page.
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
                            showEmptyBookstore();
                            break;
                        case BookDetailViewModel.STATUS_NO_AD:
                            if (bookDetailInfoView != null) {
                                bookDetailInfoView.hideAdLayout();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Shows the ad area only when both the info view and the config exist. A config that
        // arrives before initInfoView has run is dropped.
        bookDetailViewModel.getAdConfigLiveData().observe(this, new Observer<AdDataConfig>() {
            @Override
            public void onChanged(@Nullable AdDataConfig adDataConfig) {
                if (bookDetailInfoView != null && adDataConfig != null) {
                    bookDetailInfoView.showAdLayout(adDataConfig);
                }
            }
        });
        // Passes detail-level comment statuses to the comment list's footer. It has the same
        // effect as the comment view model's status observer, but without updating the more item.
        bookDetailViewModel.getCommentStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                if (status != null) {
                    bookDetailInfoView.getBookAllCommentView().setFooterStatus(status);
                }
            }
        });
        // Comment-list and nickname observers are registered in observeViewModels after the detail
        // observers above.
        observeViewModels();
    }

    /**
     * Chooses nested scrolling for the comment list from noCommentStatus. Status 0 enables it only
     * when another page exists, 1 and 2 disable it, 3 and 4 enable it, and any other value leaves
     * it unchanged.
     */
    private void updateNoCommentLayout(@NonNull BookCommentResponse response) {
        if (response != null) {
            switch (response.getNoCommentStatus()) {
                case 0:
                    if (StringUtils.isNotEmpty(response.getNext_id())) {
                        bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(true);
                    } else {
                        bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(false);
                    }
                    break;
                case 1:
                case 2:
                    bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(false);
                    break;
                case 3:
                case 4:
                    bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the comment tab title by removing index 1 and appending a new one. Example: with
     * titles [detail, comments 12], index 1 is removed and [detail, comments 13] results. With
     * only [detail], the removal throws, the exception is swallowed and the append adds the
     * comment tab at index 1.
     */
    private void refreshCommentTab(BookCommentResponse response) {
        try {
            slidingTabLayout.getTitles().remove(TAB_COMMENT_INDEX);
        } catch (Exception e) {
        }
        SpannableStringBuilder spannableString = buildCommentTitle(response);
        slidingTabLayout.getTitles().add(spannableString);
        slidingTabLayout.notifyDataSetChanged();
    }

    /**
     * Builds the comment tab label from the fixed comment string. When CommentTextFormatter
     * returns a non-empty count, a space and the count follow, and only the count gets a 14sp
     * absolute-size span in pixels. Example: count "128" yields the label, a space and "128", with
     * the span covering just those three characters.
     */
    private SpannableStringBuilder buildCommentTitle(BookCommentResponse response) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getResources().getString(R.string.book_comment));
        String commentCount = CommentTextFormatter.formatTagCount(response);
        if (StringUtils.isNotEmpty(commentCount)) {
            spannableString.append(" ");
            int startPos = spannableString.length();
            spannableString.append(commentCount);
            int endPos = spannableString.length();
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.sp_14)), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Registers observers for the comment view model (full reload, no-comment, load-more, toasts,
     * publish, int signals, paging status, likes) and for the nickname view model (allowed-change
     * count, change result, toasts).
     */
    private void observeViewModels() {
        // Full reload results: stores the response, refreshes the tab count, removes the loading
        // overlay after 200 ms, takes the title from the response's book, sets the footer by
        // next_id, and replaces the list data at wrap-content height.
        bookCommentViewModel.getCommentData().observe(this, new Observer<BookCommentResponse>() {
            @Override
            public void onChanged(@Nullable BookCommentResponse response) {
                if (response != null) {
                    commentResponse = response;
                    refreshCommentTab(response);
                    hideLoadingDelayed();
                    // Reads the title through response.getBook(), so every non-null comment
                    // response delivered here must carry a book.
                    bookTitle = response.getBook().getTitle();
                    if (StringUtils.isNotEmpty(response.getNext_id())) {
                        setFooterVisibility(false);
                    } else {
                        setFooterVisibility(true);
                    }
                    bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(false);
                    bookDetailInfoView.getBookAllCommentView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bookDetailInfoView.getBookAllCommentView().invalidate();
                    bookDetailInfoView.getBookAllCommentView().setData(response);
                }
            }
        });
        // Responses from the no-comment channel: after the overlay delay, the bottom item, tip and
        // list height are set by noCommentStatus, the end footer is shown, and only the tab data
        // is updated rather than the list items.
        bookCommentViewModel.getNoCommentLiveData().observe(this, new Observer<BookCommentResponse>() {
            @Override
            public void onChanged(@Nullable BookCommentResponse response) {
                if (response != null) {
                    hideLoadingDelayed();
                    updateCommentState(response);
                    setFooterVisibility(true);
                    updateNoCommentLayout(response);
                    bookDetailInfoView.getBookAllCommentView().setTabData(response);
                }
            }
        });
        // Load-more results: the list gets nested scrolling and a fixed maximum height, so it
        // scrolls within the page instead of growing. The end footer is shown and the page's
        // comments are appended.
        bookCommentViewModel.getLatestCommentData().observe(this, new Observer<BookCommentResponse>() {
            @Override
            public void onChanged(@Nullable BookCommentResponse response) {
                if (response != null) {
                    //加载更多
                    bookDetailInfoView.getBookAllCommentView().setNestedScrollingEnabled(true);
                    setFooterVisibility(true);
                    bookDetailInfoView.setRecyclerViewMaxHeight();
                    com.dalsavel.reader.util.Logger.d("recyclerView 高度 定死");
                    bookDetailInfoView.getBookAllCommentView().addMoreData(response.getComment_list());
                }
            }
        });
        // Shows each message as a toast, including like error titles that the like observer routes
        // through this LiveData.
        bookCommentViewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                ToastUtil.show(message);
            }
        });
        // Broadcasts each non-null entity from the publish LiveData on EventBus with the
        // BOOK_COMMENT_DELETE_SUCCESS type.
        bookCommentViewModel.getPublishLiveData().observe(this, new Observer<BookCommentDetailEntity>() {
            @Override
            public void onChanged(@Nullable BookCommentDetailEntity comment) {
                if (comment != null) {
                    EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_DELETE_SUCCESS, comment);
                }
            }
        });
        // Integer signals from the comment view model: 1 and 2 remove the loading overlay after
        // the delay, 3 hides the comment list, 4 dismisses the PromptDialog if it is showing
        // (onReport posts this), and 5 adds the loading overlay.
        bookCommentViewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                if (status != null) {
                    switch (status) {
                        case 1:
                        case 2:
                            hideLoadingDelayed();
                            break;
                        case 3:
                            bookDetailInfoView.getBookAllCommentView().setVisibility(View.GONE);
                            break;
                        case 4:
                            if (getDialogHelper().isDialogShow(PromptDialog.class)) {
                                getDialogHelper().dismissDialog(PromptDialog.class);
                            }
                            break;
                        case 5:
                            UIUtil.addLoadingView(BookDetailActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Each paging status goes to the list footer and to the more item. onLoadMore reads the
        // more item's status to avoid starting a second load.
        bookCommentViewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                if (status != null) {
                    bookDetailInfoView.getBookAllCommentView().setFooterStatus(status);
                    bookDetailInfoView.getBookAllCommentView().getBookDetailMoreItem().setStatus(status.intValue());
                }
            }
        });
        // Resolves a like request. The pending views are removed first, so the comment can be
        // tapped again after success or failure. On success, the count moves one step in the
        // direction of the new like state, the stored views are re-bound and the result is
        // broadcast on EventBus. On failure, the error title is toasted through the string
        // LiveData.
        bookCommentViewModel.getLikeLiveData().observe(this, new Observer<BookCommentDetailEntity>() {
            @Override
            public void onChanged(@Nullable BookCommentDetailEntity comment) {
                if (comment != null) {
                    Pair<ImageView, TextView> viewPair = pendingLikeViews.remove(comment);
                    if (comment.isSuccess()) {
                        if (comment.isLike()) {
                            // The server state in isLike decides the direction: a like increments
                            // the count, an unlike decrements it, each through
                            // CommentTextFormatter.
                            comment.setLike_count(CommentTextFormatter.incrementCount(comment.getLike_count()));
                        } else {
                            comment.setLike_count(CommentTextFormatter.decrementCount(comment.getLike_count()));
                        }
                        if (viewPair != null) {
                            CommentTextFormatter.bindLikeState(comment, viewPair.first, viewPair.second);
                            if (comment.isLike()) {
                                final View likeImage = viewPair.first;
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(CommentTextFormatter.getScaleFactors());
                                valueAnimator.setDuration(500);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        likeImage.setScaleX((Float) animation.getAnimatedValue());
                                        likeImage.setScaleY((Float) animation.getAnimatedValue());
                                    }
                                });
                                valueAnimator.start();
                            }
                        }
                        EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_LIKE, comment);
                    } else {
                        // setValue is allowed because LiveData observers run on the main thread.
                        // The message then reaches the string observer, which shows the toast.
                        bookCommentViewModel.getStringData().setValue(comment.getErrorTitle());
                    }
                }
            }
        });
        // Offers the nickname dialog only when upt_num parses to a positive int and
        // is_system_nickname is "1". A missing or unparsable upt_num counts as 0 and shows
        // nothing.
        modifyNicknameViewModel.getAllowModifyCountResult().observe(this, new Observer<AllowModifyCountResponse>() {
            @Override
            public void onChanged(@Nullable AllowModifyCountResponse response) {
                if (response != null && response.getData() != null) {
                    AllowModifyCountResponse.AllowModifyCountData data = response.getData();
                    int uptNum = 0;
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                    // That exception is caught so uptNum stays 0.
                    try {
                        uptNum = Integer.parseInt(data.getUpt_num());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (uptNum > 0 && "1".equals(data.getIs_system_nickname())) {
                        showModifyNickname(data.getUpt_num_desc());
                    }
                }
            }
        });
        // Toasts the server message after a nickname change, when it is non-empty.
        modifyNicknameViewModel.getModifyNicknameResult().observe(this, new Observer<ModifyNicknameResponse>() {
            @Override
            public void onChanged(@Nullable ModifyNicknameResponse response) {
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getMessage())) {
                    ToastUtil.show(response.getData().getMessage());
                }
            }
        });
        modifyNicknameViewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Registers ModifyNickNameDialog with the dialog helper once and reuses it. Each call sets the
     * remaining-count text and a listener that sends the entered name to modifyNickname before
     * showing the dialog.
     */
    private void showModifyNickname(String upt_num_desc) {
        if (modifyNickNameDialog == null) {
            getDialogHelper().addDialog(ModifyNickNameDialog.class);
            modifyNickNameDialog = (ModifyNickNameDialog) getDialogHelper().getDialog(ModifyNickNameDialog.class);
        }
        if (modifyNickNameDialog != null) {
            modifyNickNameDialog.setErrorMessage(upt_num_desc);
            modifyNickNameDialog.setListener(new ModifyNickNameDialog.ModifyListener() {
                @Override
                public void modify(@NonNull String name) {
                    modifyNicknameViewModel.modifyNickname(name);
                }
            });
            getDialogHelper().showDialog(ModifyNickNameDialog.class);
        }
    }

    /**
     * When request 100 returns result 101 and the MODIFY_NICKNAME_SHOWN preference is false or
     * absent, loads the allowed nickname-change count. The answer arrives in the allow-count
     * observer, which decides whether to show the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && requestCode == 100) {
            if (!PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("MODIFY_NICKNAME_SHOWN", false)) {
                modifyNicknameViewModel.loadAllowModifyCount();
            }
        }
    }

    /**
     * Removes the global loading overlay 200 ms later through the comment list's message queue. It
     * skips removal if the activity is finishing or destroyed by then.
     */
    private void hideLoadingDelayed() {
        bookDetailInfoView.getBookAllCommentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    UIUtil.removeLoadingView();
                }
            }
        }, 200);
    }

    /**
     * Exactly one of the load-more item and the end footer gets count 1. true shows the footer and
     * hides the more item; false shows the more item and hides the footer.
     */
    private void setFooterVisibility(boolean isVisible) {
        bookDetailInfoView.getBookAllCommentView().getBookDetailMoreItem().setCount(isVisible ? 0 : 1);
        bookDetailInfoView.getBookAllCommentView().getFooterItem().setCount(!isVisible ? 0 : 1);
    }

    /**
     * Sets the comment area from noCommentStatus. Status 0 keeps the bottom item, hides the tip,
     * and picks a fixed maximum height when more pages exist or wrap-content otherwise. Statuses 1
     * to 4 hide the bottom item, show the tip and its line, and wrap content. Other values change
     * nothing before the redraw.
     */
    private void updateCommentState(@NonNull BookCommentResponse response) {
        switch (response.getNoCommentStatus()) {
            case 0:
                bookDetailInfoView.getBookAllCommentView().getBookDetailBottomItem().setCount(1);
                bookDetailInfoView.getTipNoCommentView().setVisibility(View.GONE);
                // A following page means the list will scroll internally, so its height is capped.
                // The last page can simply wrap its content.
                if (StringUtils.isNotEmpty(response.getNext_id())) {
                    com.dalsavel.reader.util.Logger.d("recyclerView 高度 定死");
                    bookDetailInfoView.setRecyclerViewMaxHeight();
                } else {
                    com.dalsavel.reader.util.Logger.d("recyclerView 高度 包裹内容");
                    bookDetailInfoView.getBookAllCommentView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                bookDetailInfoView.getBookAllCommentView().getBookDetailBottomItem().setCount(0);
                bookDetailInfoView.getTipNoCommentView().setVisibility(View.VISIBLE);
                bookDetailInfoView.getTipNoCommentViewLine().setVisibility(View.VISIBLE);
                com.dalsavel.reader.util.Logger.d("recyclerView 高度 包裹内容");
                bookDetailInfoView.getBookAllCommentView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            default:
                break;
        }
        // Redraws the list and, when an adapter is set, tells it the item counts changed.
        bookDetailInfoView.getBookAllCommentView().invalidate();
        if (bookDetailInfoView.getBookAllCommentView().getAdapter() != null)
            bookDetailInfoView.getBookAllCommentView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 顶部偏移距离 coordinatorLayout.getHeight()-slidingTabLayout.getHeight()
     */
    public int getTopOffset() {
        // Null views count as height 0, and both heights are 0 before layout. Example: coordinator
        // 1920 px and tab strip 120 px give 1800.
        int coordYHeight = coordinatorLayout != null ? coordinatorLayout.getHeight() : 0;
        int tableHeight = slidingTabLayout != null ? slidingTabLayout.getHeight() : 0;
        return coordYHeight - tableHeight;
    }

    /**
     * Inflates and binds the detail layout, reads the cover size, wires page logging, the foot
     * view, the pager adapter, the app bar offset listener and the title bar clicks, and returns
     * the root for the base class to show.
     */
    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_book_v4_detail, null);
        // context is set here, before the adapter and listeners below that use it are created.
        context = BookDetailActivity.this;
        unbinder = ButterKnife.bind(this, view);
        coordinatorLayout = view.findViewById(R.id.coordinator_view);

        // Cover dimensions are read once and passed to setImageURI for every book update.
        coverWidth = getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        coverHeight = getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
        // Page views are logged only for positions 0 and 1.
        fastViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    CommonMethod.sendPv(context, "bookdetails_details_tab");
                } else if (position == 1) {
                    CommonMethod.sendPv(context, "bookdetails_catalog_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCloseSlidingPane(false);

        // The foot view gets this activity and then follows its lifecycle as an observer.
        bookDetailFootView.setBookDetailActivity(this);
        getLifecycle().addObserver(bookDetailFootView);

        // Page 0 is the shared info view from initInfoView, so the book observer and the pager use
        // the same instance. Page 1 builds a chapter view once with the current book, and other
        // positions get an empty view. getCount reports 1 page, and isDestroyable returns false.
        viewPagerAdapter = new FastPagerAdapter() {
            @NonNull
            @Override
            public FastPageView createPage(int position) {
                switch (position) {
                    case 0:
                        initInfoView();
                        return bookDetailInfoView;
                    case 1:
                        if (bookDetailChapterView == null) {
                            bookDetailChapterView = new BookDetailChapterView(context);
                            bookDetailChapterView.initView(BookDetailActivity.this);
                            bookDetailChapterView.setKmBook(bookDetailViewModel.getBook());
                        }
                        return bookDetailChapterView;
                    default:
                        return FastPageView.emptyView(context);
                }
            }

            @NonNull
            @Override
            public String getPageKey(int position) {
                switch (position) {
                    case 0:
                        return "BookInfo";
                    case 1:
                        return "BookChapter";
                    default:
                        return "none";
                }
            }

            // One page is reported, so the pager asks createPage only for position 0.
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isDestroyable() {
                return false;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.book_detail_detail);
                    case 1:
                        return getString(R.string.book_detail_chapter);
                    default:
                        return "";
                }
            }
        };
        fastViewPager.setAdapter(viewPagerAdapter);
        // Maps the app bar's vertical offset (0 when expanded, minus totalScrollRange when
        // collapsed) to the title bar. Fully expanded gives the transparent style with alpha 1.
        // Fully collapsed gives alpha 1 and a dark status bar. In between, alpha is 0.3 plus the
        // collapsed fraction.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                com.dalsavel.reader.util.Logger.d(String.format("onOffsetChanged %1s", verticalOffset));
                try {
                    // Exceptions in this block are swallowed, so a failure in the title bar or
                    // status bar calls does not propagate out of the layout pass.
                    if (appBarOffset != verticalOffset) {
                        appBarOffset = verticalOffset;
                        if (appBarOffset == 0) {
                            setTitleBarTransparent();
                            bookDetailTitleBar.setAlpha(1f);
                        } else if (Math.abs(appBarOffset) == appBarLayout.getTotalScrollRange()) {
                            //偏移量==appbar高度，是收缩状态
                            bookDetailTitleBar.setAlpha(1f);
                            StatusBarUtils.setStatusBarDarkMode(BookDetailActivity.this, true);
                        } else {
                            // Example: range 600 and offset -300 give fraction 0.5 and alpha 0.8;
                            // 0.8f is not below 0.8, so the status bar goes dark. Offset -150
                            // gives alpha 0.55, which stays light.
                            double total = Math.abs(appBarLayout.getTotalScrollRange());
                            float offset = (float) (Math.abs(appBarOffset) / total);
                            float alpha = 0.3f + offset;
                            // On the first partial offset after setTitleBarTransparent ran, the
                            // title name, default right and back icons and white background are
                            // restored once, and titleBarReset is cleared.
                            if (titleBarReset) {
                                bookDetailTitleBar.setTitleBarName(getTitleBarName());
                                bookDetailTitleBar.setRightResource(R.drawable.book_detail_selector_nav_more_default);
                                bookDetailTitleBar.setRootBackgroundResource(R.color.white);
                                bookDetailTitleBar.setLeftResource(R.drawable.km_ui_title_bar_selector_nav_back);
                                titleBarReset = false;
                            }
                            bookDetailTitleBar.setAlpha(alpha);
                            if (alpha < 0.8) {
                                StatusBarUtils.setStatusBarDarkMode(BookDetailActivity.this, false);
                            } else {
                                StatusBarUtils.setStatusBarDarkMode(BookDetailActivity.this, true);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The back icon goes through handleBack, the same path as the hardware back key.
        bookDetailTitleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                handleBack();
            }

            @Override
            public void onRightClick(View rightView, int position) {
                // The menu needs book data, because bookId and bookTitle are null until the first
                // book arrives. An open popup is dismissed before being shown again at the right
                // icon.
                if (bookId != null && bookTitle != null) {
                    if (shareDialog == null) {
                        shareDialog = new BookDetailMenuPopup(context);
                        shareDialog.setBookInfo(bookId, bookTitle);
                    }
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    shareDialog.showAtAnchor(bookDetailTitleBar.getRightView());
                }
            }
        });
        return view;
    }

    /**
     * Creates the shared info view once with the view model's current book. Both the pager and the
     * book observer call this, so whichever runs first creates it.
     */
    private void initInfoView() {
        if (bookDetailInfoView == null) {
            bookDetailInfoView = new BookDetailInfoV4View(context, this);
            bookDetailInfoView.setKmBook(bookDetailViewModel.getBook());
        }
    }

    /**
     * Switches to the transparent style (no title, white back and more icons) only when it is not
     * already active, and marks it active.
     */
    private void setTitleBarTransparent() {
        if (!titleBarReset) {
            bookDetailTitleBar.setRootBackgroundResource(R.color.transparent);
            bookDetailTitleBar.setTitleBarName("");
            bookDetailTitleBar.setLeftResource(R.drawable.app_bar_btn_back_white_default);
            bookDetailTitleBar.setRightResource(R.drawable.app_bar_icon_more_white_default);
            titleBarReset = true;
        }
    }

    /**
     * Falls back to an empty name when the view model has not been created yet.
     */
    @Override
    protected String getTitleBarName() {
        return bookDetailViewModel != null ? bookDetailViewModel.getBookName() : "";
    }

    /**
     * Called on any network change. While no valid data is shown it logs, shows loading and
     * reloads; once data is present, changes are ignored.
     */
    @NetworkChange
    public void onNetworkChanged(NetworkState oldNetwork, NetworkState state) {
        if (!hasValidData()) {
            CommonMethod.sendPv(this, "netchange_detail");
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
            onLoadData();
        }
    }

    @Override
    protected void onLoadData() {
        // bid comes from the URI query parameter when the intent has data, otherwise from the
        // "bid" extra. Either may be null, and both view models receive it as is.
        Intent intent = getIntent();
        Uri data = intent.getData();
        String bid = null;
        if (data != null) {
            bid = data.getQueryParameter("bid");
        } else {
            bid = intent.getStringExtra("bid");
        }
        bookCommentViewModel.setBookId(bid);
        bookDetailViewModel.loadBookDetailById(bid);
    }

    @Override
    public boolean isStintActivity() {
        return true;
    }

    /**
     * Releases what was registered during setup: the comment view's EventBus subscription, the
     * network monitor, the ButterKnife bindings and this activity's EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bookDetailInfoView != null && bookDetailInfoView.getBookAllCommentView() != null) {
            bookDetailInfoView.getBookAllCommentView().unregisterEventBus();
        }
        NetworkMonitor.getInstance().unregister(this);
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * The back key is always consumed and routed through handleBack, which decides whether the
     * activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only when the launching intent carries a true "fs" extra does the foot view's restart run
     * each time the activity comes back to the foreground.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (getIntent() != null && getIntent().hasExtra("fs") && getIntent().getBooleanExtra("fs", false)) {
            if (bookDetailFootView != null) {
                bookDetailFootView.restart();
            }
        }
    }

    /**
     * A parseable rgb colors the header directly, and an unparseable one is ignored, but the fade
     * still runs. Without rgb, API 26 to 28 and APIs below 21 use the fixed dark color with no
     * fade. Other versions fetch the cover with Fresco and use the dominant Palette swatch; if the
     * fetch fails, the dark color is used, and both of these paths fade. An empty imageUrl leaves
     * the background unchanged.
     */
    public void setHeadBackground(String rgb, String imageUrl) {
        if (!TextUtils.isEmpty(rgb)) {
            try {
                headBackgroundView.setBackgroundColor(Color.parseColor(rgb));
            } catch (Exception e) {

            }
            startHeadAnimation();
        } else {
            // Versions from 8.0 up to 9 skip extraction and use the fixed dark color.
            boolean isApi26To28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;

            if (isApi26To28) {
                // Android 8.0 到 9 不做颜色提取，直接用默认背景色
                headBackgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_262626));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageRequest request = ImageRequestBuilder.
                            newBuilderWithSource(Uri.parse(imageUrl)).
                            setProgressiveRenderingEnabled(true)
                            .build();
                    // CallerThreadExecutor delivers the callbacks on the pipeline's own thread, so
                    // the failure path posts its view changes to the UI thread.
                    Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(new BaseBitmapDataSubscriber() {
                                             @Override
                                             public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                                                 // The pipeline's bitmap is only valid during the
                                                 // callback, so Palette works on its own ARGB_8888
                                                 // copy. generate with a listener runs asynchronously
                                                 // and calls onGenerated on the main thread, where
                                                 // the views are updated and the fade starts.
                                                 Palette.from(bitmap.copy(Bitmap.Config.ARGB_8888, false))
                                                         .generate(new Palette.PaletteAsyncListener() {
                                                             @Override
                                                             public void onGenerated(@NonNull Palette palette) {
                                                                 if (palette != null) {
                                                                     Palette.Swatch swatch = palette.getDominantSwatch();
                                                                     if (swatch != null) {
                                                                         headBackgroundView.setBackgroundColor(swatch.getRgb());
                                                                     }
                                                                 }
                                                                 startHeadAnimation();
                                                             }
                                                         });
                                             }

                                             @Override
                                             public void onFailureImpl(DataSource dataSource) {
                                                 runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         headBackgroundView.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.color_262626));
                                                         startHeadAnimation();
                                                     }
                                                 });

                                             }
                                         },
                            CallerThreadExecutor.getInstance());
                }
            } else {
                headBackgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_262626));
            }

        }

    }

    /**
     * Fades the header background from 0 to 0.4 alpha over 1.5 s. fillAfter keeps the final alpha
     * once the animation ends.
     */
    private void startHeadAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 0.4f);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        headBackgroundView.startAnimation(animation);
    }

    /**
     * Shows the book-removed page, whose button opens the home activity with the argument 1 and
     * closes this screen.
     */
    private void showEmptyBookstore() {
        notifyLoadStatus(5);
        getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.book_detail_go_bookstore));
        getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.book_detail_obtained));
        getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.book_detail_go_bookstore_look));
        getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startHomeActivity(context, new Integer[]{1});
                finish();
            }
        });
    }

    /**
     * For source type 0 or 1, when the matching home activity (regular or young) is absent and
     * fewer than 2 activities are tracked, this opens that home and finishes, so back does not
     * leave the app. Otherwise it defers to setExitSwichLayout. Other source type values take
     * neither branch.
     */
    public void handleBack() {
        int sourceType = bookDetailViewModel.getSourceType();
        if (sourceType == 0) {
            if (!AppManager.getInstance().hasActivityOf(HomeActivity.class) && AppManager.getInstance().getActivityCount() < 2) {
                Router.startHomeActivity(this);
                finish();
            } else {
                setExitSwichLayout();
            }
        } else if (sourceType == 1) {// 少儿模式
            if (!AppManager.getInstance().hasActivityOf(HomeYoungActivity.class) && AppManager.getInstance().getActivityCount() < 2) {
                Router.startHomeYoungActivity(this, false, 0);
                finish();
            } else {
                setExitSwichLayout();
            }
        }
    }

    /**
     * Each back press does one thing. A visible loading overlay is removed first; otherwise the
     * last showing dialog is dismissed; otherwise the activity finishes.
     */
    @Override
    public void setExitSwichLayout() {
        if (AppUtils.isLoadingViewShowing()) {
            UIUtil.removeLoadingView();
        } else {
            if (getDialogHelper().isDialogShowing()) {
                getDialogHelper().dismissLastShowDialog();
                return;
            }
            finish();
        }
    }

    /**
     * Opens the reader from the foot view when a comment screen sends the open-reader event with
     * this page's book id. Events for other books and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager event) {
        switch (event.getEventType()) {
            case EventBusManager.EVENTBUS_CODE_COMMENT_OPEN_READER:
                if (event.getObject() != null && event.getObject().equals(bookId)) {
                    bookDetailFootView.openReaderByCommentListActivity();
                }
                break;
            default:
                break;
        }

    }
}
