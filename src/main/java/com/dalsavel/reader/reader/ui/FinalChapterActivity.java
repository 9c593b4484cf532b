/*
 * Shows the page reached after a book's last available chapter. It asks the view model for
 * end-of-book data, then either fills a book card or shows a no-book panel with a status title and
 * a store button; the card carries a recommended book, its rank, its score and a preview of its
 * first chapter. Loading runs in two steps: bookshelf ids are fetched first, then sent with the
 * starting and shown book ids as the "id" parameter of the end-chapter request. The change-books
 * link repeats only the second step while an icon spins, and the shared loading flag blocks
 * overlapping requests. Scroll position drives the title alpha, the back-to-top button and which
 * chapter the read button opens.
 */
package com.dalsavel.reader.reader.ui;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.reader.widgets.PromptFrameLayout;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.util.device.DensityUtil;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.text.StringUtils;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.render.KMRecyclerViewConfig;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.reader.viewmodel.FinalChapterViewModel;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.util.WordCountFormatter;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.widget.DividerDecoration;
import com.dalsavel.reader.widget.KMBookShadowImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds both the book shown on the card and the ids needed to build the next request. The load
 * callbacks and click handlers all read and write these shared fields, and the Rx results are
 * observed on the main thread.
 */
public class FinalChapterActivity extends BaseActivity {
    /**
     * Intent extra keys read in createSuccessView. A missing book version defaults to 0, and
     * missing ids leave their fields null.
     */
    public static final String EXTRA_BOOK_ID = "BID";
    public static final String EXTRA_BOOK_VERSION = "BOV";
    public static final String EXTRA_CHAPTER_ID = "BCID";

    /**
     * Accepted values of the book's rank_name. Each one picks a rank badge in bindRankInfo, and
     * any other value leaves the badge image as it was.
     */
    private static final String rankHotList     = "hotList";
    private static final String rankEndList     = "endList";
    private static final String rankBlackList   = "blackList";

    /**
     * Values of the response type field. Any other value is handled as the end case, both in the
     * no-book panel and in fillChapterData.
     */
    private static final String typeSerial = "0";
    private static final String typeUnshelve = "2";
    private FinalChapterViewModel viewModel;
    private Context context;
    @BindView(R.id.final_book_line)                 View finalBookLine;
    @BindView(R.id.final_book_magic_circle)         ImageView loveMagicView;
    @BindView(R.id.final_rank)                      ImageView mFinalRank;
    @BindView(R.id.final_rank_info_pre)             TextView mFinalRankInfoPre;
    @BindView(R.id.final_book_cover)                KMBookShadowImageView mFinalBookCover;
    @BindView(R.id.final_book_name)                 TextView mFinalBookName;
    @BindView(R.id.final_book_info)                 TextView mFinalBookInfo;
    @BindView(R.id.final_book_chapter_name)         TextView mFinalBookChapterName;
    @BindView(R.id.final_book_recycler)             RecyclerView mFinalBookRecycler;
    @BindView(R.id.final_sub_title)                 TextView mFinalSubTitle;
    @BindView(R.id.final_rank_slogan)               LinearLayout mFinalRankSlogan;
    @BindView(R.id.final_book_author)               TextView mFinalBookAuthor;
    @BindView(R.id.final_book_change_layout)        LinearLayout mFinalBookChange;
    @BindView(R.id.final_nested_scroll_view)        NestedScrollView mFinalNestedScrollView;
    @BindView(R.id.tv_rank)                         TextView mTvRank;
    @BindView(R.id.final_rank_info_suf)             TextView mFinalRankInfoSuf;
    @BindView(R.id.final_book_score_view)           LinearLayout mFinalScoreView;
    @BindView(R.id.final_book_score)                TextView mFinalBookScore;
    @BindView(R.id.final_go_comment)                TextView goComment;
    @BindView(R.id.final_rank_slogan_line)          View mFinalRankSloganLine;
    @BindView(R.id.final_prompt_frame)              PromptFrameLayout mFinalPromptParent;
    @BindView(R.id.final_prompt_tv)                 TextView mFinalPromptTv;
    @BindView(R.id.final_book_title)                TextView mFinalRecommend;
    @BindView(R.id.final_no_book_button)            KMMainButton noBookButton;
    @BindView(R.id.final_no_book_text)              TextView noBookText;
    @BindView(R.id.final_no_book_view)              LinearLayout noBookView;
    @BindView(R.id.final_back_to_top)               KMImageView backTopButton;

    @BindView(R.id.final_prompt_comment)            View promptCommentParent;
    @BindView(R.id.final_book_bottom_btn)           KMMainButton mFinalBookBottomBtn;
    @BindView(R.id.final_book_bottom_layout)        LinearLayout mFinalBookBottomLayout;
    @BindView(R.id.final_title)                     TextView mFinalTitle;
    @BindView(R.id.final_small_title)               TextView smallTitle;
    @BindView(R.id.final_book_info_layout)          RelativeLayout finalBookInfoLayout;
    @BindView(R.id.final_book_bottom_view)          View bottomLineView;

    /**
     * Created lazily by startChangeBooks and reused for every later change, so start and stop do
     * nothing until the first change click.
     */
    private ObjectAnimator loveRotateAnimator;
    /**
     * loading is true from a change click until that request ends in any outcome, and it blocks
     * further change clicks. atBottom becomes true once the scroll view can no longer scroll down,
     * and only fillChapterData resets it.
     */
    private boolean loading, atBottom;
    /**
     * Pixel distance of 200 dp used by the title alpha and back-to-top rules; with density 3.0 it
     * is 600 px.
     */
    private float scrollThreshold;
    /**
     * Cover size in pixels, passed to setImageURI when the recommended book's cover is loaded.
     */
    private int coverWidth, coverHeight;
    /**
     * Latest filled response data, kept so the prompt observer can mark it prompted and raise its
     * counter.
     */
    FinalChapterResponse.FinalChapterData chapterData;
    /**
     * Recommended book now on the card. It stays null until the first successful fill, and its id
     * is appended to the next request's id list.
     */
    private KMBook book;
    /**
     * Reused across loads, so each put overwrites the earlier value for that key.
     */
    private HashMap<String, String> requestParams;
    private String bookId;
    private String firstChapterId;
    /**
     * Chapter ids of the recommended book. The read button opens the second one once the reader
     * has reached the bottom of the preview, and the first one otherwise.
     */
    private String secondChapterId;
    private String chapterId;
    private int bookVersion;
    /**
     * Bookshelf ids from the last one-shot fetch. While it is null, isFavoriteBook returns false.
     */
    private List<String> favoriteBookIds;
    /**
     * Up to 10 shelf ids, each prefixed with a comma (for example ",a,b"), ready to append after
     * the book ids in the request.
     */
    private StringBuilder recommendIds;
    private Preferences bookRepo;
    private FinalChapterTitleBar titleBar;
    private TextLineAdapter recommendAdapter;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        // viewModel is dereferenced below, so inject() must already have set it when this runs.
        context = FinalChapterActivity.this;
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_final_chapter2, null);
        ButterKnife.bind(this, inflate);

        scrollThreshold = DensityUtil.getDensity(context) * 200.0F;
        coverWidth = getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        coverHeight = getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);

        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra(EXTRA_BOOK_ID);
            chapterId = intent.getStringExtra(EXTRA_CHAPTER_ID);
            bookVersion = intent.getIntExtra(EXTRA_BOOK_VERSION, 0);
        }
        // Only non-empty extras are forwarded, so an intent without them leaves the view model
        // setters uncalled.
        if (StringUtils.isNotEmpty(chapterId)) {
            viewModel.setLastChapterId(chapterId);
        }
        if (StringUtils.isNotEmpty(bookId)) {
            viewModel.setBookId(bookId);
        }



        // One adapter is kept for the preview lines and refilled each time a book is filled.
        // Nested scrolling is off so the list moves with the outer NestedScrollView.
        recommendAdapter = new TextLineAdapter(context, R.dimen.sp_18);
        mFinalBookRecycler.setNestedScrollingEnabled(false);
        mFinalBookRecycler.addItemDecoration(new DividerDecoration(context,20));
        mFinalBookRecycler.setLayoutManager(new LinearLayoutManager(context));
        mFinalBookRecycler.setAdapter(recommendAdapter);

        mFinalBookChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a change request runs or when taps come too quickly. With no
                // network it shows a retry toast and never starts the spinner or sets loading.
                if (!loading && !CommonMethod.isRapidClick()) {
                    // 网络检测模块
                    if (!NetworkMonitor2.isNetworkAvailable(FinalChapterActivity.this)) {
                        ToastUtil.show(R.string.net_request_error_retry);
                        return;
                    }
                    CommonMethod.sendPv(context,"reader_end_change");
                    CommonMethod.aggregateMartialEvent("reader-end_preview_change_click");
                    startChangeBooks();
                }
            }
        });

        mFinalBookBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be opened until a book has been filled.
                if (book == null || TextUtils.isEmpty(book.getBookId())) {
                    return;
                }
                CommonMethod.sendPv(context, "reader_end_read");
                CommonMethod.aggregateMartialEvent("reader-end_preview_reader_click");
                // Picks the start chapter from atBottom before fetching. The fetched book is
                // opened, and on error the reader opens with the local book, so either outcome
                // leads to the reader.
                book.setBookChapterId(atBottom ? secondChapterId : firstChapterId);
                addSubscription(viewModel.fetchBook(book)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Router.startReaderActivity(context, (KMBook) o, "action.fromBookStore", false);
                            }
                        }, new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Router.startReaderActivity(context, book, "action.fromBookStore", false);
                            }
                        }));
            }
        });

        mFinalNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom check runs first, so a view too short to scroll at all counts as
                // being at the bottom and never reaches the top branch.
                if (!v.canScrollVertically(1)) {
                    atBottom = true;
                } else if (!v.canScrollVertically(-1)) {
                    titleBar.setTitleBarNameAlpha(0f);
                    backTopButton.setVisibility(View.GONE);
                }
                // Alpha is scrollY divided by the threshold, minus 1. With a 600 px threshold it
                // is 0 at 600, 0.5 at 900 and 1 at 1200, so the name fades in over the second
                // threshold length of scrolling.
                if (scrollY >= 0) {
                    titleBar.setTitleBarNameAlpha(scrollY / scrollThreshold - 1f);
                } else {
                    titleBar.setTitleBarNameAlpha(scrollY / scrollThreshold + 1f);
                }
                // Shows the button only while scrolled at least the threshold and moving up (old
                // position larger than new); any downward move hides it again.
                backTopButton.setVisibility(scrollY >= scrollThreshold && oldScrollY - scrollY > 0 ? View.VISIBLE : View.GONE);
            }
        });

        mFinalSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.sendPv(context, "reader_end_bookstore");
                CommonMethod.aggregateMartialEvent("reader-end_top_bs_click");
                // Opens the home activity with the argument {1}, as the no-book button and the
                // title bar store click also do.
                Router.startHomeActivity(context, new Integer[]{1});
            }
        });

        goComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        noBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.sendPv(context, "reader_end_bookstore");
                CommonMethod.aggregateMartialEvent("reader-end_top_bs_click");
                Router.startHomeActivity(context, new Integer[]{1});
            }
        });

        finalBookInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the book's detail page. A rapid tap, or a tap before any book is filled,
                // is ignored.
                if (CommonMethod.isRapidClick() || book == null || TextUtils.isEmpty(book.getBookId())) {
                    return;
                }
                CommonMethod.sendPv(context, "reader_end_clickbook");
                CommonMethod.aggregateMartialEvent("reader-end_preview_book_click");
                Router.startDetailActivity(context, book.getBookId());
            }
        });

        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinalNestedScrollView != null) {
                    mFinalNestedScrollView.fling(0);
                    mFinalNestedScrollView.smoothScrollTo(0, 0);
                }
            }
        });

        return inflate;
    }

    @Override
    protected String getTitleBarName() {
        // Empty here because fillChapterData sets the book name on the title bar once a book is
        // known.
        return "";
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // Kept in a field because the scroll listener and fillChapterData update its name and
        // alpha. Back is routed through setExitSwichLayout so the exit gets logged.
        titleBar = new FinalChapterTitleBar(this);
        titleBar.setOnTitlebarClickListener(new FinalChapterTitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick() {
                FinalChapterActivity.this.setExitSwichLayout();
            }
            @Override
            public void onStoreClick() {
                Router.startHomeActivity(context, new Integer[]{1});
                Logger.log(FinalChapterActivity.this, "reader_end_bookstore_rightcorner");
            }
        });
        return titleBar;
    }

    @Override
    public void setExitSwichLayout() {
        // Logs the return event before the base class closes the page.
        CommonMethod.sendPv(context, "reader_end_return");
        CommonMethod.aggregateMartialEvent("reader-end_top_return_click");
        super.setExitSwichLayout();
    }

    @Override
    protected void onLoadData() {
        // refresh is true only here, so only the first load drives the page-level load status;
        // change clicks pass false.
        loadRecommendData(true);
    }

    @Override
    protected void inject() {
        // Passing null as the factory makes ViewModelProviders use its default factory.
        viewModel = ViewModelProviders.of(this, null).get(FinalChapterViewModel.class);
        bookRepo = PrefsCacheManager.getInstance().getDefaultPrefs();

        // A non-empty prompt reply marks the shown data as prompted and raises its counter by one,
        // so "41" becomes "42". A non-numeric counter stays as it was, but the animation and text
        // refresh still run.
        viewModel.getMessageLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onPromptUpdated((String) o);
            }
            public void onPromptUpdated(@Nullable String prompt) {
                if (StringUtils.isNotEmpty(prompt)) {
                    ToastUtil.show(prompt);
                    if (chapterData != null) {
                        chapterData.setHadPrompt(true);

                        String update_count = chapterData.getUpdate_count();
                        try {
                            int i = Integer.parseInt(update_count);
                            ++i;
                            chapterData.setUpdate_count(i + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mFinalPromptParent.promptAnimation();
                        updatePromptText(chapterData);
                    }
                }
            }
        });
        // Other view model messages are only shown as a toast.
        viewModel.getStringData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showMessage((String) o);
            }
            public void showMessage(@Nullable String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Sets loading before the request so the change click ignores repeats. Every outcome of
     * loadFinalChapterData clears the flag and stops the spin.
     */
    private void startChangeBooks() {
        loading = true;
        if (loveRotateAnimator == null) {
            // One turn from 0 to 359 degrees every 600 ms at constant speed, repeated without end
            // until stopLoveAnimation ends it.
            loveRotateAnimator = ObjectAnimator.ofFloat(loveMagicView, "rotation", 0, 359);
            loveRotateAnimator.setRepeatCount(-1);
            loveRotateAnimator.setDuration(600);
            loveRotateAnimator.setInterpolator(new LinearInterpolator());
        }
        startLoveAnimation();
        loadFinalChapterData(false);
    }

    /**
     * Returns false while shelf ids have not loaded, so the button then shows the keep-working
     * text.
     */
    public boolean isFavoriteBook(String bookId) {
        return favoriteBookIds != null && favoriteBookIds.contains(bookId);
    }

    /**
     * Picks the label from shelf membership: the read-continue text for a shelved book, the
     * keep-working text otherwise.
     */
    public void updateBottomButtonText(boolean isFavoriteBook) {
        if (!isFavoriteBook) {
            mFinalBookBottomBtn.setText(getResources().getString(R.string.book_final_chapter_keep_working));
        } else {
            mFinalBookBottomBtn.setText(getResources().getString(R.string.book_final_chapter_read_continue));
        }
    }

    /**
     * Starts two shelf queries. The live-data one keeps the bottom button label in step with later
     * shelf changes, and the one-shot one feeds the chapter request.
     */
    private void loadRecommendData(final boolean refresh) {
        viewModel.fetchBookshelfBookIdsOnLiveData().subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                observeIds((LiveData<List<String>>) o);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void observeIds(LiveData<List<String>> dataLiveData) {
                dataLiveData.observe(FinalChapterActivity.this, new Observer<List<String>>() {
                    @Override
                    public void onChanged(@Nullable List<String> o) {
                        handleBookIds(o);
                    }
                    public void handleBookIds(@Nullable List<String> list) {
                        // Skips updates before a book is filled or when the list is empty, so an
                        // empty shelf list leaves the label unchanged.
                        if (book != null && StringUtils.isNotEmpty(book.getBookId()) && StringUtils.isListNotEmpty(list)) {
                            updateBottomButtonText(list.contains(book.getBookId()));
                        }
                    }
                });
            }
        });
        addSubscription(viewModel.fetchBookshelfBookIds()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBookIdsLoaded((List<String>) o);
                    }
                    // Uses at most the first 10 ids: with 12 ids only ids 0 to 9 become
                    // ",id0,...,id9". A null or empty list keeps the previous recommendIds.
                    public void onBookIdsLoaded(List<String> ids) throws Exception {
                        favoriteBookIds = ids;

                        List<String> subList = new ArrayList<>(10);
                        if (ids != null) {
                            if (ids.size() > 10) {
                                subList = ids.subList(0, 10);
                            } else {
                                subList = ids;
                            }
                        }
                        if (subList.size() > 0) {
                            if (recommendIds == null) {
                                recommendIds = new StringBuilder(10);
                            } else {
                                recommendIds.delete(0, recommendIds.length());
                            }
                            for (int i = 0; i < subList.size(); ++i) {
                                recommendIds.append(",").append(subList.get(i));
                            }
                        }
                        // The chapter request starts only after the shelf ids arrive or their
                        // fetch fails, so on success it can include them.
                        loadFinalChapterData(refresh);
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBookIdsError((Throwable) o);
                    }
                    public void onBookIdsError(Throwable throwable) throws Exception {
                        loadFinalChapterData(refresh);
                    }
                }));
    }

    /**
     * Builds the id parameter from three parts: the starting book id, then the card's current book
     * id, then the shelf ids. bookId "100", shown book "200" and shelf ids ",7,8" give
     * "100,200,7,8". With no bookId no id is put.
     */
    private void loadFinalChapterData(final boolean refresh) {
        if (requestParams == null) {
            requestParams = new HashMap<>(6);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            requestParams.put("chapter_id", chapterId);
        }
        if (!TextUtils.isEmpty(bookId)) {
            StringBuilder idBuilder = new StringBuilder(bookId);
            if (book != null && !TextUtils.isEmpty(book.getBookId())) {
                idBuilder.append(",").append(book.getBookId());
            }
            if (recommendIds != null && recommendIds.length() > 0) {
                idBuilder.append(recommendIds);
            }
            requestParams.put("id", idBuilder.toString());
        }
        requestParams.put("teeny_mode", "1");

        addSubscription(viewModel.fetchFinalChapter(requestParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onErrors(BaseResponse apiResponse) {
                        handleErrorResponse((FinalChapterResponse) apiResponse);
                    }
                    @Override
                    public void onSuccess(BaseResponse apiResponse) {
                        handleResponse((FinalChapterResponse) apiResponse);
                    }

                    public void handleResponse(FinalChapterResponse finalChapterResponse) {
                        loading = false;

                        // Only the first load changes the page load status; a change request
                        // leaves the page as it is.
                        if (refresh) {
                            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                        }

                        // Each successful response logs a page view and an open event carrying
                        // bookId.
                        CommonMethod.sendPv(context, "reader_end_pv");
                        HashMap<String, String> params = new HashMap();
                        params.put("bookid", bookId);
                        CommonMethod.aggregateMartialEventWithParams("reader-end_#_#_open", params);

                        if (finalChapterResponse != null && finalChapterResponse.getData() != null) {
                            // A response without a book id switches to the no-book panel. Its
                            // title and button text follow the type: serial, unshelve, or the end
                            // texts for anything else.
                            if (finalChapterResponse.getData().getBook() == null || TextUtils.isEmpty(finalChapterResponse.getData().getBook().getId())) {
                                showContent(false);

                                String status = finalChapterResponse.getData().getType();
                                String bigTitle = getString(R.string.book_final_chapter_over);
                                String btnTitle = getString(R.string.book_final_chapter_store_no);
                                if (typeSerial.equals(status)) {
                                    bigTitle = getString(R.string.book_final_chapter_serial);
                                    btnTitle = getString(R.string.book_final_chapter_store);
                                } else if (typeUnshelve.equals(status)) {
                                    bigTitle = getString(R.string.book_final_chapter_unshelve);
                                    btnTitle = getString(R.string.book_final_chapter_book_other);
                                }
                                noBookText.setText(bigTitle);
                                noBookButton.setText(btnTitle);
                            } else {
                                showContent(true);
                                fillChapterData(finalChapterResponse.getData());
                            }
                        } else {
                            // A response with no data also shows the no-book panel, keeping
                            // whatever texts it had before.
                            showContent(false);
                        }
                        // The recommend heading is replaced only by non-empty text.
                        if (finalChapterResponse != null && !TextUtils.isEmpty(finalChapterResponse.getRecommend())) {
                            mFinalRecommend.setText(finalChapterResponse.getRecommend());
                        }
                        stopLoveAnimation();
                    }

                    // Error replies and failed requests both clear loading and stop the spin. Only
                    // the first load shows the error page: status 5 with error text and a retry
                    // button, or status 4 when the device is offline.
                    public void handleErrorResponse(FinalChapterResponse finalBook) {
                        loading = false;
                        stopLoveAnimation();
                        if (refresh) {
                            notifyLoadStatus(5);
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleRequestError((Throwable) o);
                    }

                    public void handleRequestError(Throwable throwable) {
                        loading = false;
                        stopLoveAnimation();
                        if (refresh) {
                            if (!NetworkMonitor2.isNetworkAvailable(FinalChapterActivity.this)) {
                                notifyLoadStatus(4);
                            } else {
                                notifyLoadStatus(5);
                                getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                                getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                            }
                        }
                    }
                }));
    }

    /**
     * Switches between the book content plus bottom bar and the no-book panel; after each call
     * exactly one of the two groups is visible.
     */
    private void showContent(boolean show) {
        mFinalNestedScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFinalBookBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomLineView.setVisibility(show ? View.VISIBLE : View.GONE);
        noBookView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void fillChapterData(final FinalChapterResponse.FinalChapterData data) {
        // The local book is the response model, and this.book is its KMBook form, used by the
        // click handlers and by the next request.
        final FinalChapterResponse.FinalBook book = data.getBook();
        chapterData = data;
        // A new book starts at the top, so the read button opens the first chapter until the
        // bottom is reached again.
        atBottom = false;
        firstChapterId = book.getFirst_chapter_id();
        secondChapterId = book.getSecond_chapter_id();
        this.book = book.getKMBook();


        String finshed = getString(R.string.book_detail_finish);
        String status = book.getIs_Over();
        // Only is_over "0" gives the not-finished label; any other value, null included, counts as
        // finished.
        if ("0".equals(status)) {
            finshed = getString(R.string.book_detail_no_finish);
        }
        String type = data.getType();

        // The prompt-and-comment row shows when there is an update count or a comment title;
        // otherwise the store subtitle takes its place.
        boolean isUpdate = StringUtils.isNotEmpty(data.getUpdate_count());
        if (typeSerial.equals(type)) {
            mFinalTitle.setText(R.string.book_final_chapter_serial);
            smallTitle.setText(R.string.book_final_sub_title_two);
            mFinalSubTitle.setText(R.string.book_final_chapter_store_serial);
        } else if (typeUnshelve.equals(data.getType())) {
            mFinalTitle.setText(R.string.book_final_chapter_unshelve);
            smallTitle.setText(R.string.book_final_chapter_book_other);
            mFinalSubTitle.setText(R.string.book_final_chapter_store_serial);
        } else {
            //end
            mFinalTitle.setText(R.string.book_final_chapter_over);
            smallTitle.setText(R.string.book_final_sub_title_one2);
            smallTitle.setVisibility(View.GONE);
            mFinalSubTitle.setText(R.string.book_final_chapter_store_over);
        }
        boolean  isComment = StringUtils.isNotEmpty(data.getComment_title());
        if (!isUpdate && !isComment) {
            promptCommentParent.setVisibility(View.GONE);
            mFinalSubTitle.setVisibility(View.VISIBLE);
        } else {
            promptCommentParent.setVisibility(View.VISIBLE);
            mFinalSubTitle.setVisibility(View.GONE);

            // Splits the row width. The prompt box gets 0.38311 of the screen width minus the
            // right margin and both paddings, and the comment gets the rest. With 1080 px, a
            // margin of 30 and padding of 24 each side, 1002 px remain: the prompt gets 383 and
            // the comment 619.
            int marginRight = ((ViewGroup.MarginLayoutParams) mFinalPromptParent.getLayoutParams()).rightMargin;
            int padding = 2 * getResources().getDimensionPixelOffset(R.dimen.book_case_padding);
            int promptWidth = (int) (0.38311F * (getResources().getDisplayMetrics().widthPixels - marginRight - padding));
            mFinalPromptParent.getLayoutParams().width = promptWidth;
            goComment.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - marginRight - padding - promptWidth;

            if (isUpdate) {
                mFinalPromptParent.setVisibility(View.VISIBLE);
                updatePromptText(data);
                // Either toasts that the prompt was already sent or asks the view model to send
                // it. The reply arrives through the message observer set in inject().
                mFinalPromptTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonMethod.isRapidClick()) {
                            Logger.log(v.getContext(), "reader_end_urgeauthor");
                            if (data.isHadPrompt()) {
                                ToastUtil.show("我们已快马加鞭通知作者更新！");
                                Logger.log(v.getContext(), "reader_end_urgeauthor_already");
                            } else {
                                viewModel.requestPrompt();
                                Logger.log(v.getContext(), "reader_end_urgeauthor_notyet");
                            }
                        }
                    }
                });
            } else {
                mFinalPromptParent.setVisibility(View.GONE);
            }

            if (isComment) {
                goComment.setVisibility(View.VISIBLE);
                goComment.setText(data.getComment_title());

                goComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonMethod.isRapidClick()) {
                            Logger.log(v.getContext(), "reader_end_comment");
                            // A book with comments opens the comment page directly, while one
                            // without comments needs the login and phone check to pass first. The
                            // last argument is true only in the no-comment case.
                            if (data.hasComment()) {
                                Router.startBookCommentActivity(v.getContext(), bookId, "2", !data.hasComment());
                                Logger.log(v.getContext(), "reader_end_comment_withcontent");
                            }
                            if (!data.hasComment() && CommonMethod.checkLoginAndBindPhoneByType(v.getContext(), "2")) {
                                Router.startBookCommentActivity(v.getContext(), bookId, "2", !data.hasComment());
                            }
                        }
                    }
                });
            } else {
                goComment.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(book.getScore())) {
            mFinalScoreView.setVisibility(View.VISIBLE);
            // The score badge background depends on the low-device flag.
            mFinalScoreView.setBackgroundResource(KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg : R.drawable.book_tag_grade_bg);
            mFinalBookScore.setText(book.getScore());
        } else {
            mFinalScoreView.setVisibility(View.GONE);
        }

        // Uses the shelf ids loaded before this request to set the button label.
        updateBottomButtonText(isFavoriteBook(this.book.getBookId()));

        bindRankInfo(book);

        mFinalBookCover.setImageURI(book.getImage_link(), coverWidth, coverHeight);
        String name = book.getTitle();
        mFinalBookName.setText(name);
        titleBar.setTitleBarName(name);
        mFinalBookAuthor.setText(book.getAuthor());
        // The info line combines the category, the finished label and the formatted word count.
        mFinalBookInfo.setText(getString(R.string.book_final_chapter_info, book.getCategory2_name(), finshed, WordCountFormatter.format(book.getWords_num())));
        mFinalBookChapterName.setText(book.getFirst_title());

        // Splits the first chapter text into lines off the main thread. Runs of two or more
        // newlines collapse to one, so "a\n\n\nb" gives the lines "a" and "b". A null text becomes
        // empty and yields an empty list.
        this.addSubscription(io.reactivex.Observable.just(book.getFirst_content() == null ? "" : book.getFirst_content())
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        String content = (String) o;
                        if (TextUtils.isEmpty(content)) {
                            return Collections.emptyList();
                        }
                        List<String> list = Arrays.asList(content.replaceAll("\n{2,}", "\n").split("\n"));
                        // Copies the fixed-size Arrays.asList view into a resizable ArrayList
                        // before handing it to the adapter.
                        return new ArrayList<>(list);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setRecommendLines((List<String>) o);
                    }

                    public void setRecommendLines(List<String> lines) {
                        // Empty results and errors both clear the preview, so the earlier book's
                        // lines do not stay on screen.
                        mFinalBookRecycler.setFocusable(false);
                        if (lines != null && lines.size() > 0) {
                            recommendAdapter.setLines(lines);
                        } else {
                            recommendAdapter.clearLines();
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRecommendLinesError((Throwable) o);
                    }

                    public void onRecommendLinesError(Throwable throwable) {
                        recommendAdapter.clearLines();
                    }
                }));
    }

    /**
     * The text is the first label when isHadPrompt is true and the second otherwise, followed by
     * the count. "0" shows the label alone, 42 adds "(42)", and anything above 9999 adds a fixed
     * capped suffix. A non-numeric count such as "abc" is shown raw in parentheses.
     */
    private void updatePromptText(FinalChapterResponse.FinalChapterData chapterData) {
        try {
            int count = Integer.parseInt(chapterData.getUpdate_count());
            if (count == 0) {
                mFinalPromptTv.setText(String.format("%1s", chapterData.isHadPrompt() ? "已催更" : "催更"));
            } else if (count > 9999) {
                mFinalPromptTv.setText(String.format("%1s(1万+)", chapterData.isHadPrompt() ? "已催更" : "催更"));
            } else {
                String updateCount = StringUtils.concat(new String[]{chapterData.isHadPrompt() ? "已催更" : "催更", "(", chapterData.getUpdate_count(), ")"});
                mFinalPromptTv.setText(updateCount);
            }
        } catch (NumberFormatException e) {
            mFinalPromptTv.setText(String.format("%1s(%2s)", chapterData.isHadPrompt() ? "已催更" : "催更", chapterData.getUpdate_count()));
        }
    }

    /**
     * rank_desc is split on "###". "Top ###3### in fantasy" fills the prefix, rank and suffix; a
     * single part fills only the prefix; any other count hides the slogan. A missing description
     * or rank name shows the plain divider line instead.
     */
    private void bindRankInfo(final FinalChapterResponse.FinalBook finalBook) {
        String data = finalBook.getRank_desc();
        String rankLevel = finalBook.getRank_name();
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(rankLevel)) {
            mFinalRankSlogan.setVisibility(View.GONE);
            mFinalRankSloganLine.setVisibility(View.GONE);
            finalBookLine.setVisibility(View.VISIBLE);
        } else {
            finalBookLine.setVisibility(View.GONE);
            mFinalRankSlogan.setVisibility(View.VISIBLE);
            mFinalRankSloganLine.setVisibility(View.VISIBLE);
            String[] params = data.split("###");
            if (rankHotList.equals(rankLevel)) {
                mFinalRank.setImageResource(R.drawable.bookdetails_tag_ranking);
            } else if (rankEndList.equals(rankLevel)) {
                mFinalRank.setImageResource(R.drawable.bookdetails_tag_end);
            } else if (rankBlackList.equals(rankLevel)) {
                mFinalRank.setImageResource(R.drawable.bookdetails_tag_dark_horse);
            }
            if (params.length == 3) {
                mFinalRankInfoPre.setText(params[0]);
                mTvRank.setText(params[1]);
                mFinalRankInfoSuf.setText(params[2]);
            } else if (params.length == 1) {
                mFinalRankInfoPre.setText(params[0]);
                mTvRank.setVisibility(View.GONE);
                mFinalRankInfoSuf.setVisibility(View.GONE);
            } else {
                mFinalRankSlogan.setVisibility(View.GONE);
                mFinalRankSloganLine.setVisibility(View.GONE);
            }
        }
        // The slogan click is set even when the slogan is hidden. It opens jump_url through
        // ChannelDispatcher only when the url is non-empty.
        mFinalRankSlogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick() && StringUtils.isNotEmpty(finalBook.getJump_url())) {
                    ChannelDispatcher.create(context, false, true).dispatchUrl(finalBook.getJump_url());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the endless rotation so it stops with the page.
        stopLoveAnimation();
    }

    /**
     * Both methods do nothing before the first change click creates the animator. end() finishes
     * the animation and sets the icon to its final rotation value.
     */
    public void startLoveAnimation() {
        if (loveRotateAnimator != null) {
            loveRotateAnimator.start();
        }
    }

    public void stopLoveAnimation() {
        if (loveRotateAnimator != null) {
            loveRotateAnimator.end();
        }
    }
}
