package com.km.app.bookdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.comment.custom.BookAllCommentView;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.log.Logger;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.util.date.DateFormatUtil;
import com.km.widget.KMEvenTextView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.adloader.BaseAdLoader;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.ui.TextLineAdapter;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailInfoV4View extends FastPageView {

    @BindView(R.id.book_detail_ad_layout)
    LinearLayoutCompat adLayout;
    @BindView(R.id.book_detail_desc_tv)
    KMEvenTextView bookDetailDescTv;
    @BindView(R.id.book_detail_state_tv)
    KMEvenTextView bookDetailStateTv;
    @BindView(R.id.book_detail_major_characters)
    TextView bookDetailMajorCharacters;
    @BindView(R.id.book_detail_chapter_head_line)
    View chapterHeadLine;
    @BindView(R.id.book_detail_desc_layout)
    FrameLayout bookDetailDescLayout;
    @BindView(R.id.book_detail_desc_expand_layout)
    FrameLayout bookDetailDescExpandLayout;
    @BindView(R.id.book_detail_desc_expand_iv)
    ImageView bookDetailDescExpandIv;
    @BindView(R.id.book_detail_chapter_name)
    TextView bookDetailChapterName;
    @BindView(R.id.book_detail_chapter_next)
    TextView bookDetailChapterNext;
    @BindView(R.id.book_detail_chapter_next_ll)
    LinearLayout bookDetailChapterNextView;
    @BindView(R.id.tv_book_status)
    TextView bookStatusTv;
    @BindView(R.id.tv_book_update_time)
    TextView bookStatusUpdateTime;
    @BindView(R.id.ll_chapter_parent)
    View lookChapterView;
    @BindView(R.id.recycler_view)
    BookAllCommentView bookAllCommentView;
    @BindView(R.id.book_detail_recycler)
    RecyclerView bookDetailRecycler;
    @BindView(R.id.book_detail_recycler_cover)
    View bookDetailRecyclerCover;
    @BindView(R.id.book_detail_recycler_group)
    FrameLayout bookDetailRecyclerGroup;
    @BindView(R.id.book_detail_tip_nocomment)
    View tipNoCommentView;

    /**
     * Not bound by ButterKnife but found by id in createContentView, so it stays null until that
     * method runs; every scroll helper below depends on it.
     */
    FlingNestedScrollView scrollView;
    @BindView(R.id.book_detail_tip_nocomment_line)
    View tipNoCommentViewLine;

    /**
     * Character limit for the collapsed description; collapsed text is cut to maxLength - 4
     * characters plus "...", so 74 + 3 = 77 characters, which fits under a LengthFilter of 78.
     */
    private final int maxLength = 78;
    /**
     * Number of characters of the first chapter shown before the preview is expanded.
     */
    private final int chapterMaxLength = 400;
    /**
     * False means the description is collapsed; the click handler flips it after each toggle.
     */
    private boolean isExpandDes = false;
    private String firstChapter;
    private BookDetailResponse.DataBean.BookBean bookBean;
    private String firstChapterId;
    private String secondChapterId;
    /**
     * Set once the preview list can no longer scroll down; nothing in this class resets it, so it
     * stays true for the life of the view.
     */
    private boolean isDownBottom;
    private TextLineAdapter mFinalTextAdapter;
    private BaseAdLoader baseAdLoader;
    private ModuleChangedListener moduleChangedListener;
    private BaseActivity bookDetailActivity;


    /**
     * Uses the completed label with the total chapter count when getBookOverType() is 1, and the
     * ongoing label for any other value.
     */
    public void setKmBook(final KMBook book) {
        String strBookStatus = String.format(Locale.CHINESE, book.getBookOverType() == 1 ? "完结 共%s章" : "连载中 更新至%s章", book.getBookChapters());
        String chapterUpdateTime = "";
        // A zero or negative timestamp leaves the update-time text empty instead of formatting a
        // bogus date.
        if (book.getBookTimestamp() > 0) {
            chapterUpdateTime = String.format("%s更新 >", DateFormatUtil.formatDate("yyyy-MM-dd", book.getBookTimestamp()));
        }
        bookStatusTv.setText(strBookStatus);
        bookStatusUpdateTime.setText(chapterUpdateTime);
        lookChapterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rapid-click guard stops a double tap from opening the catalog twice.
                if (!CommonMethod.isRapidClick()) {
                    Router.startBookCatalogActivity(v.getContext(), book);
                    Logger.log(v.getContext(), "bookdetails_catalog");
                }
            }
        });
        bookAllCommentView.setBookId(book.getBookId());
    }

    public BookAllCommentView getBookAllCommentView() {
        return bookAllCommentView;
    }

    public View getTipNoCommentView() {
        return tipNoCommentView;
    }

    public View getTipNoCommentViewLine() {
        return tipNoCommentViewLine;
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber is
     * registered twice, and start() registers again.
     */
    public BookDetailInfoV4View(@NonNull Context context, BaseActivity activity) {
        super(context);
        setEnabled(false);
        this.bookDetailActivity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View createContentView() {
        // Inflated with attachToRoot false and bound with ButterKnife against the inflated root,
        // so the @BindView fields are only usable after this returns.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_book_detail_info_v4, this, false);
        ButterKnife.bind(this, rootView);
        bookAllCommentView.setSource("0");
        bookAllCommentView.getTabItem().setHideHotSwitch(true);
        scrollView = rootView.findViewById(R.id.fling_nested_scroll_view);
        // The comment list is handed to the outer scroll view as its inner list, tying the two
        // scrolls together.
        scrollView.setInnerRecyclerView(bookAllCommentView);
        scrollView.setOnScrollChangeListener(new FlingNestedScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(FlingNestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Two thresholds are used. The top module switches at the comment list's top; the
                // bottom bar uses that top minus half the activity's top offset, clamped at 0.
                // Example: top 1200, offset 300, so the bar threshold is 1050, and at scrollY 1100
                // the top module is 0 while the bar is already VISIBLE.
                if (null != moduleChangedListener) {
                    int recyclerViewTop = bookAllCommentView.getTop();
                    int offSetTbar = 0;
                    if (null != bookDetailActivity) {
                        offSetTbar = (((BookDetailActivity) bookDetailActivity).getTopOffset() / 2);
                    } else if (getContext() instanceof BookDetailActivity) {
                        offSetTbar = (((BookDetailActivity) getContext()).getTopOffset() / 2);
                    }
                    if (scrollY < recyclerViewTop) {
                        moduleChangedListener.onTopModuleChanged(0);
                    } else {
                        moduleChangedListener.onTopModuleChanged(1);
                    }
                    recyclerViewTop -= offSetTbar;
                    if (recyclerViewTop < 0) {
                        recyclerViewTop = 0;
                    }
                    if (scrollY < recyclerViewTop) {
                        moduleChangedListener.onBottomBarVisibilityChanged(View.GONE);
                    } else {
                        moduleChangedListener.onBottomBarVisibilityChanged(View.VISIBLE);
                    }
                }
            }
        });
        // A layout manager that only scrolls vertically, for the chapter preview lines.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        bookDetailRecycler.setLayoutManager(manager);
        bookDetailRecycler.setHasFixedSize(true);
        // Nested scrolling is disabled, so the preview list does not pass its scroll to the outer
        // scroll view.
        bookDetailRecycler.setNestedScrollingEnabled(false);
        bookDetailRecycler.addItemDecoration(new DividerDecoration(getContext(), 16));
        bookDetailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false when the list cannot move further down, which
                // marks that the reader reached the end of the preview.
                if (!recyclerView.canScrollVertically(1)) {
                    isDownBottom = true;
                }
            }
        });

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapse branch sets the 78-character filter before rewriting the text;
                // because TextView applies filters in setText, the 77-character result passes
                // unchanged. The expand branch raises the filter to 1000, so a description longer
                // than that is still cut to 1000 characters.
                if (isExpandDes) {
                    bookDetailDescExpandLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.book_gradient_left_mask_bg));
                    // Text of maxLength characters or fewer is left as is, since it was never
                    // truncated.
                    if (bookDetailDescTv.length() > maxLength) {
                        bookDetailDescTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        String content = bookDetailDescTv.getText().toString();
                        bookDetailDescTv.setText(String.format("%s...", content.substring(0, maxLength - 4)));
                    }
                    bookDetailDescExpandIv.animate().rotation(0).setDuration(300).start();
                    CommonMethod.sendPv(getContext(), "bookdetails_foldintro");
                } else {
                    bookDetailDescExpandLayout.setBackground(new ColorDrawable());
                    bookDetailDescTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    bookDetailDescTv.setText(bookBean.getDescription());
                    bookDetailDescExpandIv.animate().rotation(180).setDuration(300).start();
                    CommonMethod.sendPv(getContext(), "bookdetails_unfoldintro");
                }
                isExpandDes = !isExpandDes;
            }
        };
        // Both the text area and the arrow area toggle the same state.
        bookDetailDescLayout.setOnClickListener(click);
        bookDetailDescExpandLayout.setOnClickListener(click);
        return rootView;
    }

    /**
     * Sets the comment list's height to the activity's full top offset, and only when the host
     * activity is a BookDetailActivity.
     */
    public void setRecyclerViewMaxHeight() {
        if (bookDetailActivity instanceof BookDetailActivity) {
            int topOffset = ((BookDetailActivity) bookDetailActivity).getTopOffset();
            bookAllCommentView.getLayoutParams().height = topOffset;
            bookAllCommentView.requestLayout();
        }
    }

    @Override
    public boolean haveLazyData(String pageKey) {
        return true;
    }

    @Override
    public void loadData(String pageKey) {

    }

    @Override
    public void stopLoad(String pageKey) {

    }

    public void freshWriteComment() {
        // The 100 ms delay lets layout settle first. If the outer view cannot scroll down, no
        // scroll event will come, so the bottom bar is shown directly; otherwise it jumps to y=1
        // instead.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scrollView.canScrollVertically(1)) {
                    if (null != moduleChangedListener) {
                        moduleChangedListener.onBottomBarVisibilityChanged(View.VISIBLE);
                    }
                } else {
                    scrollView.scrollTo(0, 1);
                }

            }
        }, 100L);

    }

    /**
     * Expects createContentView to have run, because it writes straight to the bound views.
     */
    public void setBookInfoData(BookDetailResponse.DataBean.BookBean bookBean) {
        this.bookBean = bookBean;
        String characters = bookBean.getCharacters();
        if (TextUtils.isEmpty(characters)) {
            bookDetailMajorCharacters.setVisibility(View.GONE);
        } else {
            bookDetailMajorCharacters.setVisibility(View.VISIBLE);
            bookDetailMajorCharacters.setText(getContext().getString(R.string.book_detail_major, characters));
        }

        String bookDes = bookBean.getDescription();
        if (TextUtils.isEmpty(bookDes)) {
            bookDetailDescLayout.setVisibility(View.GONE);
            chapterHeadLine.setVisibility(View.GONE);
        } else {
            bookDetailDescTv.setText(bookDes);
            // The length check is posted so it runs after the full text is set. Text over
            // maxLength is cut to 74 characters plus "..." and the expand control stays visible;
            // shorter text hides the expand control.
            bookDetailDescTv.post(new Runnable() {
                @Override
                public void run() {
                    if (bookDetailDescTv.length() <= maxLength) {
                        bookDetailDescExpandLayout.setVisibility(View.GONE);
                    } else {
                        String content = bookDetailDescTv.getText().toString();
                        bookDetailDescTv.setText(String.format("%s...", content.substring(0, maxLength - 4)));
                    }
                    bookDetailDescLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        String first_chapter_title = bookBean.getFirst_chapter_title();
        bookDetailChapterName.setText(first_chapter_title);

        // The two chapter ids are kept for the reader jump in setBookNextClick; which one is used
        // depends on isDownBottom.
        firstChapter = bookBean.getFirst_chapter_content();
        firstChapterId = bookBean.getFirst_chapter_id();
        secondChapterId = bookBean.getSecond_chapter_id();
        if (TextUtils.isEmpty(firstChapter)) {
            bookDetailChapterName.setVisibility(View.GONE);
            bookDetailRecyclerGroup.setVisibility(View.GONE);
            bookDetailChapterNextView.setVisibility(View.GONE);
        } else {
            bookDetailRecyclerGroup.setVisibility(View.VISIBLE);
            bookDetailChapterName.setVisibility(View.VISIBLE);
            bookDetailChapterNextView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused when book data is set again.
            if (mFinalTextAdapter == null) {
                mFinalTextAdapter = new TextLineAdapter(getContext(), R.dimen.sp_16);
            }
            bookDetailRecycler.setAdapter(mFinalTextAdapter);

            firstChapterText(false);
            // A chapter of 400 characters or fewer is shown whole, so the button goes straight to
            // the reader. A longer one shows a cover and an expand button; the first tap loads the
            // full text and then rebinds the button to the reader jump.
            if (firstChapter.length() <= chapterMaxLength) {
                bookDetailRecyclerCover.setVisibility(View.GONE);
                bookDetailChapterNext.setText(R.string.book_detail_next_chapter);
                bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrows_default), null);
                setBookNextClick();
            } else {
                bookDetailRecyclerCover.setVisibility(View.VISIBLE);
                bookDetailChapterNext.setText(R.string.book_detail_expand_chapter);
                bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrow_down), null);
                bookDetailChapterNextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonMethod.sendPv(getContext(), "bookdetails_details_first_more");
                        firstChapterText(true);
                        //展示全部的章节内容 （数据已经加载过）
                        bookDetailRecyclerCover.setVisibility(View.GONE);
                        bookDetailChapterNext.setText(R.string.book_detail_next_chapter);
                        bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrows_default), null);

                        setBookNextClick();
                    }
                });
            }

        }
        if (!TextUtils.isEmpty(bookBean.statement)) {
            String declareStr = getContext().getString(R.string.book_detail_copyright_title, bookBean.statement);
            this.getBookAllCommentView().getBookDetailBottomItem().setCopyrightText(declareStr);
            this.getBookAllCommentView().getBookDetailBottomItem().showCopyright();
            this.bookDetailStateTv.setText(declareStr);
        } else if (!TextUtils.isEmpty(bookBean.source) && bookBean.type != null) {
            if ("0".equals(bookBean.type)) {
                String copyRightStr = getContext().getString(R.string.book_detail_copyright_info3, bookBean.source);
                this.getBookAllCommentView().getBookDetailBottomItem().setCopyrightText(copyRightStr);
                this.getBookAllCommentView().getBookDetailBottomItem().showCopyright();
                this.bookDetailStateTv.setText(copyRightStr);
            } else {
                String copyRightStr2 = getContext().getString(R.string.book_detail_copyright_info2, bookBean.source);
                this.getBookAllCommentView().getBookDetailBottomItem().setCopyrightText(copyRightStr2);
                this.getBookAllCommentView().getBookDetailBottomItem().showCopyright();
                this.bookDetailStateTv.setText(copyRightStr2);
            }
        }
    }

    /**
     * Replaces any earlier click listener on the next-chapter row, including the expand listener
     * set in setBookInfoData.
     */
    private void setBookNextClick() {
        //跳转到阅读页指定章节
        bookDetailChapterNextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.sendPv(getContext(), "bookdetails_details_first_next");
                CommonMethod.sendPv(getContext(), "bookdetails_reader");
                KMBook kmBook = bookBean.getKMBook();
                // The preview-next event is reported only when the preview was scrolled to its
                // end, and then the second chapter is opened instead of the first.
                if (isDownBottom) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bookid", kmBook.getBookId());//小说id
                    params.put("chapterid", secondChapterId);//章节id
                    CommonMethod.reportMartialEvent("detail_preview_next_read", params);
                }
                kmBook.setBookChapterId(isDownBottom ? secondChapterId : firstChapterId);
                Router.startReaderActivity(getContext(), kmBook, "action.fromBookStore", false);
            }
        });
    }

    /**
     * showAll false caps the text at chapterMaxLength before splitting.
     */
    private void firstChapterText(final boolean showAll) {
        if (!TextUtils.isEmpty(firstChapter)) {
            io.reactivex.disposables.Disposable subscription = Observable.just(firstChapter)
                    .map(new Function<String, List<String>>() {
                        @Override
                        public List<String> apply(String text) throws Exception {
                            if (TextUtils.isEmpty(text)) {
                                return Collections.emptyList();
                            }
                            // The cut is by character count, so it can fall inside a line; that
                            // partial line is shown as the last preview line.
                            if (!showAll && text.length() > chapterMaxLength) {
                                text = text.substring(0, chapterMaxLength);
                            }
                            // Runs of two or more newlines become one before splitting, so
                            // "a\n\n\nb" gives ["a", "b"]; String.split also drops trailing empty
                            // strings.
                            return new ArrayList<>(Arrays.asList(text.replaceAll("\n{2,}", "\n").split("\n")));
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new KMDisposableObserver<List<String>>() {

                        @Override
                        public void doOnNext(List<String> strings) {
                            bookDetailRecycler.setFocusable(false);
                            if (null != strings && strings.size() > 0) {
                                mFinalTextAdapter.setLines(strings);
                            } else {
                                // An empty result clears old lines so an earlier chapter's text is
                                // not left showing.
                                mFinalTextAdapter.clearLines();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mFinalTextAdapter.clearLines();
                        }
                    });
            // The subscription is registered with the host activity through addSubscription.
            bookDetailActivity.addSubscription(subscription);
        }
    }

    public void hideAdLayout() {
        adLayout.setVisibility(GONE);
    }

    @Override
    public int circleColor() {
        return 0;
    }

    /**
     * The loader is created once, with the activity and ad container, and kept. Each call swaps in
     * the new config and loads again; the listener shows the container on success and hides it on
     * failure.
     */
    public void showAdLayout(AdDataConfig config) {
        if (baseAdLoader == null) {
            baseAdLoader = new BaseAdLoader(bookDetailActivity, adLayout);
            baseAdLoader.setLifecycleBound(true);
            baseAdLoader.setListener(new BaseAdLoader.AdLoaderListener() {
                @Override
                public void onAdLoaded(AdViewEntity adViewEntity) {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed() {
                    hideAdLayout();
                }
            });
        }
        baseAdLoader.setAdConfigs(AdUtils.wrapConfigList(config));
        baseAdLoader.loadAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager eventBusManager) {
        switch (eventBusManager.getEventType()) {
            // A VIP upgrade destroys the current loader and hides the ad slot.
            case EventBusManager.USER_EVENTBUS_CODE_USER_TO_VIP:
                if (baseAdLoader != null) {
                    baseAdLoader.onDestroy();
                }
                hideAdLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        super.start();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setModuleChangedListener(ModuleChangedListener moduleChangedListener) {
        this.moduleChangedListener = moduleChangedListener;
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);

    }

    /**
     * Resets the comment list to its first item, then moves the outer view so the comment list's
     * top is at the top of the viewport.
     */
    public void scrollToComment() {
        bookAllCommentView.scrollToPosition(0);
        scrollView.scrollTo(0, bookAllCommentView.getTop());
    }

    @Override
    public void stopNestedScroll() {
        scrollView.stopScroll();
    }

    public FlingNestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Receives the two scroll-driven signals computed in createContentView.
     */
    public interface ModuleChangedListener {

        /**
         * topSlot is 0 while scrollY is above the comment list's top, and 1 from there on.
         */
        void onTopModuleChanged(int topSlot);

        /**
         * visible is View.GONE or View.VISIBLE, as passed by the scroll listener and
         * freshWriteComment.
         */
        void onBottomBarVisibilityChanged(int visible);

    }
}
