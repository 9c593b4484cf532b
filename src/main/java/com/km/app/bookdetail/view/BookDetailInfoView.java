package com.km.app.bookdetail.view;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.response.BookDetailResponse.DataBean.AlsoLooksBean;
import com.km.app.bookstore.model.response.BookDetailResponse.DataBean.BookBean;
import com.km.core.fast.viewpager.FastPageView;
import com.km.format.TextHelper;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.widget.KMEvenTextView;
import com.km.widget.SuperTextView;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.adloader.BaseAdLoader;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.ui.TextLineAdapter;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.WordCountFormatter;
import com.dalsavel.reader.widget.SpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailInfoView extends FastPageView {
    /**
     * Becomes true once the preview list reports it cannot scroll further down, and nothing here
     * clears it. It makes the next-chapter click open the second chapter and send extra read
     * events.
     */
    private boolean               isDownBottom;
    /**
     * Whether the description currently shows in full; it is flipped at the end of each toggle
     * click.
     */
    private boolean               isExpandDes;
    /**
     * Index of the next group of three related books that the change button will show; 0 means it
     * wraps back to the first group.
     */
    private int                   lastPosition;
    /**
     * Last book passed to setBookInfoData. The toggle and next-chapter clicks read its description
     * and KMBook from here, so they rely on that call having happened first.
     */
    private BookBean              bookBean;
    /**
     * Created once and reused across setBookInfoData calls; it holds the preview lines.
     */
    private TextLineAdapter       mFinalTextAdapter;
    /**
     * Raw first chapter text; the preview cuts it to chapterMaxLength characters until it is
     * expanded.
     */
    private String                firstChapter;
    private String                firstChapterId;
    private String                secondChapterId;
    /**
     * Cover size in pixels, read from dimension resources and passed to every related-book cover
     * load.
     */
    private int                   imageWidth;
    private int                   imageHeight;
    private List<AlsoLooksBean>   likeBooks;
    /**
     * Description limit: collapsed text is the first 74 characters plus three dots, 77 in all,
     * which stays under this limit.
     */
    private final int             maxLength      = 78;
    /**
     * Preview limit in characters; a first chapter no longer than this skips the expand step.
     */
    private final int             chapterMaxLength = 200;
    /**
     * Owner of the preview subscriptions and the host the ad loader is built with.
     */
    private BaseActivity          bookDetailActivity;
    /** 广告列表区域 **/
    @BindView(R.id.book_detail_ad_layout)
    LinearLayoutCompat            adLayout;
    @BindView(R.id.book_detail_major_characters)
    TextView                      bookDetailMajorCharacters;
    @BindView(R.id.book_detail_desc_tv)
    KMEvenTextView                bookDetailDescTv;
    @BindView(R.id.book_detail_state_tv)
    KMEvenTextView                bookDetailStateTv;
    @BindView(R.id.book_detail_chapter_name)
    TextView                      bookDetailChapterName;
    @BindView(R.id.book_detail_chapter_next)
    TextView                      bookDetailChapterNext;
    @BindView(R.id.book_detail_desc_expand_iv)
    ImageView                     bookDetailDescExpandIv;
    @BindView(R.id.book_detail_desc_expand_layout)
    FrameLayout                   bookDetailDescExpandLayout;
    /** 章节说明 **/
    @BindView(R.id.book_detail_chapter_head_line)
    View                          chapterHeadLine;
    /** 正文文字Recycler **/
    @BindView(R.id.book_detail_recycler)
    RecyclerView                  bookDetailRecycler;
    /**
     * Overlay shown while the preview is cut short; hidden once the whole chapter is shown.
     */
    @BindView(R.id.book_detail_recycler_cover)
    View                          bookDetailRecyclerCover;
    @BindView(R.id.book_detail_recycler_group)
    FrameLayout                   bookDetailRecyclerGroup;
    /** 书籍简介 **/
    @BindView(R.id.book_detail_desc_layout)
    FrameLayout                   bookDetailDescLayout;
    /** 试读下一章 **/
    @BindView(R.id.book_detail_chapter_next_ll)
    LinearLayout                  bookDetailChapterNextView;
    /** 其他用户喜欢 **/
    @BindView(R.id.book_detail_part_all_ll)
    LinearLayout                  bookDetailPartAllLl;
    @BindView(R.id.book_detail_part_title_ll)
    LinearLayout                  bookDetailPartTitleLl;
    @BindView(R.id.book_detail_part_line_v)
    View                          bookDetailPartLineV;
    @BindView(R.id.book_detail_change_tv)
    TextView                      bookDetailChangeTv;
    @BindView(R.id.book_detail_item1)
    View                          likeBookItem1;
    @BindView(R.id.book_detail_item2)
    View                          likeBookItem2;
    @BindView(R.id.book_detail_item3)
    View                          likeBookItem3;
    /**
     * Built lazily on the first showAdLayout call and reused after that.
     */
    private BaseAdLoader baseAdLoader;


    /**
     * Registers on the default event bus at once, so the VIP event reaches the view even before
     * start runs. The isRegistered check keeps a later start from registering twice, which
     * EventBus rejects.
     */
    public BookDetailInfoView(@NonNull Context context,BaseActivity bookDetailActivity) {
        super(context);
        setEnabled(false);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
        this.bookDetailActivity = bookDetailActivity;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public View createContentView() {
        // Inflated without attaching and returned so the base page can add it; ButterKnife then
        // binds all annotated fields to it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_book_detail_info, this, false);
        ButterKnife.bind(this, contentView);

        // Horizontal scrolling is off and vertical is on. With nested scrolling disabled the list
        // scrolls by itself, which lets the scroll listener below detect reaching the end.
        bookDetailRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        bookDetailRecycler.setHasFixedSize(true);
        bookDetailRecycler.setNestedScrollingEnabled(false);
        bookDetailRecycler.addItemDecoration(new SpacingItemDecoration(getContext(), 16));
        bookDetailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. The check runs on every scroll
                // event, so any scroll that ends at the bottom marks the preview as read.
                if (!recyclerView.canScrollVertically(1)) {
                    isDownBottom = true;
                }
            }
        });

        // One listener serves both the description area and its expand button, so both toggle the
        // same state.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the fade mask, limits the text to maxLength and cuts it to
                // 74 characters plus three dots; a 120-character text becomes 77. The arrow turns
                // back to 0 degrees.
                if (isExpandDes) {
                    bookDetailDescExpandLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.book_gradient_left_mask_bg));
                    if (bookDetailDescTv.length() > maxLength) {
                        bookDetailDescTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        String mTempDesc = bookDetailDescTv.getText().toString();
                        bookDetailDescTv.setText(String.format("%s...", mTempDesc.substring(0, maxLength - 4)));
                    }

                    bookDetailDescExpandIv.animate().rotation(0).setDuration(300).start();
                    CommonMethod.sendPv(getContext(), "bookdetails_foldintro");
                    CommonMethod.aggregateMartialEventWithParams("detail_intro_fold_click", null);
                } else {
                    // Expanding clears the mask, raises the limit to 1000 and reloads the full
                    // description from bookBean, because the text on screen was cut.
                    bookDetailDescExpandLayout.setBackground(new ColorDrawable());
                    bookDetailDescTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    bookDetailDescTv.setText(bookBean.getDescription());
                    bookDetailDescExpandIv.animate().rotation(180).setDuration(300).start();
                    CommonMethod.sendPv(getContext(), "bookdetails_unfoldintro");
                    CommonMethod.aggregateMartialEventWithParams("detail_intro_unfold_click", null);
                }
                isExpandDes = !isExpandDes;
            }
        };
        bookDetailDescLayout.setOnClickListener(onClickListener);
        bookDetailDescExpandLayout.setOnClickListener(onClickListener);
        return contentView;
    }

    @Override
    public boolean haveLazyData(String pageName) {
        return true;
    }

    @Override
    public void loadData(String pageName) {
    }

    public void setBookInfoData(BookBean bookBean) {
        this.bookBean = bookBean;

        String characters = bookBean.getCharacters();
        if (TextUtils.isEmpty(characters)) {
            bookDetailMajorCharacters.setVisibility(View.GONE);
        } else {
            bookDetailMajorCharacters.setVisibility(View.VISIBLE);
            bookDetailMajorCharacters.setText(getContext().getString(R.string.book_detail_major, characters));
        }

        String desc = bookBean.getDescription();
        if (TextUtils.isEmpty(desc)) {
            bookDetailDescLayout.setVisibility(View.GONE);
            chapterHeadLine.setVisibility(View.GONE);
        } else {
            bookDetailDescTv.setText(desc);
            // Posted, so the length check runs after the text is set on the view. A description of
            // at most 78 characters hides the expand button, and a longer one is cut to 74
            // characters plus three dots. The layout is made visible only inside this runnable.
            bookDetailDescTv.post(new Runnable() {
                @Override
                public void run() {
                    if (bookDetailDescTv.length() <= maxLength) {
                        bookDetailDescExpandLayout.setVisibility(View.GONE);
                    } else {
                        String mTempDesc = bookDetailDescTv.getText().toString();
                        bookDetailDescTv.setText(String.format("%s...", mTempDesc.substring(0, maxLength - 4)));
                    }
                    bookDetailDescLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // The chapter ids are kept for the next-chapter click, which opens either the first or the
        // second chapter.
        String char_title = bookBean.getFirst_chapter_title();
        bookDetailChapterName.setText(char_title);
        firstChapter = bookBean.getFirst_chapter_content();
        firstChapterId = bookBean.getFirst_chapter_id();
        secondChapterId = bookBean.getSecond_chapter_id();
        // Empty first chapter content hides the title, the preview and the next-chapter row
        // together.
        if (TextUtils.isEmpty(firstChapter)) {
            bookDetailChapterName.setVisibility(View.GONE);
            bookDetailRecyclerGroup.setVisibility(View.GONE);
            bookDetailChapterNextView.setVisibility(View.GONE);
        } else {
            bookDetailRecyclerGroup.setVisibility(View.VISIBLE);
            bookDetailChapterName.setVisibility(View.VISIBLE);
            bookDetailChapterNextView.setVisibility(View.VISIBLE);

            if (mFinalTextAdapter == null) {
                mFinalTextAdapter = new TextLineAdapter(getContext(), R.dimen.sp_16);
            }
            bookDetailRecycler.setAdapter(mFinalTextAdapter);

            // Loads the collapsed preview: at most 200 characters, split into lines.
            firstChapterText(false);

            // A short chapter is already shown in full, so the cover is hidden and the row leads
            // straight to the reader. A 150-character chapter goes here; a 500-character one goes
            // to the expand branch.
            if (firstChapter.length() <= chapterMaxLength) {
                bookDetailRecyclerCover.setVisibility(View.GONE);
                bookDetailChapterNext.setText(R.string.book_detail_next_chapter);
                bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrows_default), null);

                setBookNextClick();
            } else {
                bookDetailRecyclerCover.setVisibility(View.VISIBLE);
                bookDetailChapterNext.setText(R.string.book_detail_expand_chapter);
                bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrow_down), null);

                // The first tap expands: it reloads the whole chapter, drops the cover and swaps
                // in setBookNextClick, so a second tap opens the reader.
                bookDetailChapterNextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonMethod.sendPv(getContext(), "bookdetails_details_first_more");
                        CommonMethod.aggregateMartialEventWithParams("detail_preview_unfold_click", null);

                        firstChapterText(true);
                        bookDetailRecyclerCover.setVisibility(View.GONE);
                        bookDetailChapterNext.setText(R.string.book_detail_next_chapter);
                        bookDetailChapterNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_arrows_default), null);

                        setBookNextClick();
                    }
                });
            }
        }

        // A statement takes priority. Otherwise a source plus a non-null type picks info3 for type
        // "0" and info2 for any other type. With neither, the text keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(bookBean.statement)) {
            String copyright = getContext().getString(R.string.book_detail_copyright_title, bookBean.statement);
            bookDetailStateTv.setText(copyright);
        } else {
            if (!TextUtils.isEmpty(bookBean.source) && null != bookBean.type) {
                if ("0".equals(bookBean.type)) {
                    String copyright = getContext().getString(R.string.book_detail_copyright_info3, bookBean.source);
                    bookDetailStateTv.setText(copyright);
                } else {
                    String copyright = getContext().getString(R.string.book_detail_copyright_info2, bookBean.source);
                    bookDetailStateTv.setText(copyright);
                }
            }
        }
    }

    /**
     * Replaces the row's click listener. Reaching the bottom of the preview counts as having read
     * the first chapter: two extra events carry the book id and first chapter id, and the reader
     * opens at the second chapter. Otherwise the reader opens at the first chapter. The duration
     * and sortid values are fixed strings.
     */
    private void setBookNextClick() {
        bookDetailChapterNextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.sendPv(getContext(), "bookdetails_details_first_next");
                CommonMethod.sendPv(getContext(), "bookdetails_reader");
                CommonMethod.aggregateMartialEventWithParams("detail_bottom_reader_click", null);
                KMBook kmBook = bookBean.getKMBook();
                if (isDownBottom) {
                    HashMap<String, String> clickMap = new HashMap<>();
                    clickMap.put("bookid", kmBook.getBookId());
                    clickMap.put("chapterid", firstChapterId);
                    CommonMethod.aggregateMartialEventWithParams("detail_preview_next_read", clickMap);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("bookid", kmBook.getBookId());
                    maps.put("chapterid", firstChapterId);
                    maps.put("duration", "120000");
                    maps.put("sortid", "1");
                    CommonMethod.aggregateMartialEventWithParams("reader_#_#_move", maps);
                }
                // Sets the start chapter on the KMBook taken from bookBean before routing to the
                // reader.
                kmBook.setBookChapterId(isDownBottom ? secondChapterId : firstChapterId);
                Router.startReaderActivity(getContext(), kmBook, "action.fromBookStore", false);
            }
        });
    }

    /**
     * Shows up to three related books at a time. Four or more books enable the change button,
     * which pages through them in groups of three.
     */
    public void setBookLikeData(List<AlsoLooksBean> alsoLooks) {
        likeBooks = alsoLooks;
        // A null or empty list hides the section, its title and its divider line.
        if (likeBooks == null || likeBooks.size() <= 0) {
            bookDetailPartAllLl.setVisibility(View.GONE);
            bookDetailPartTitleLl.setVisibility(View.GONE);
            bookDetailPartLineV.setVisibility(View.GONE);
        } else {
            final int lastUsrIndex = likeBooks.size() - 1;
            lastPosition = 0;
            bookDetailPartAllLl.setVisibility(View.VISIBLE);
            bookDetailPartTitleLl.setVisibility(View.VISIBLE);
            // lastUsrIndex > 2 means at least four books. With three or fewer, all of them fit in
            // one group and the button is hidden.
            if (lastUsrIndex > 2) {
                bookDetailChangeTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            CommonMethod.sendPv(getContext(), "bookdetails_popular_change");
                            // Traced with 8 books (lastUsrIndex 7): after the first group,
                            // lastPosition 1 gives start 3 and end 6, shows books 3-5 and moves to
                            // 2. Next, start 6 and end 9 pass the last index, so books 6-7 show
                            // and lastPosition wraps to 0. The following click brings back books
                            // 0-2.
                            int start = lastPosition * 3;
                            int end = start + 3;
                            // The wrap branch takes the tail from start to the last book; with 4
                            // books, start 3 gives a group of one.
                            if (lastUsrIndex <= start || lastUsrIndex < end) {
                                showLikeBooks(likeBooks.subList(start, lastUsrIndex + 1));
                                lastPosition = 0;
                            } else {
                                showLikeBooks(likeBooks.subList(start, end));
                                lastPosition++;
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // The first group is books 0-2, so lastPosition is set to 1 and the first change
                // click shows the second group.
                showLikeBooks(likeBooks.subList(0, 3));
                lastPosition = 1;
            } else {
                bookDetailChangeTv.setVisibility(View.GONE);
                showLikeBooks(likeBooks);
            }
        }
    }

    /**
     * Fills item slots by list size. One or two books hide the unused slots; a larger list shows
     * exactly the first three.
     */
    private void showLikeBooks(List<AlsoLooksBean> likeBooks) {
        if (likeBooks.size() == 1) {
            showLikeBooks(likeBookItem1, likeBooks.get(0));
            likeBookItem1.setVisibility(View.VISIBLE);
            likeBookItem2.setVisibility(View.GONE);
            likeBookItem3.setVisibility(View.GONE);
        }else if (likeBooks.size() == 2) {
            showLikeBooks(likeBookItem1, likeBooks.get(0));
            showLikeBooks(likeBookItem2, likeBooks.get(1));
            likeBookItem1.setVisibility(View.VISIBLE);
            likeBookItem2.setVisibility(View.VISIBLE);
            likeBookItem3.setVisibility(View.GONE);
        } else {
            likeBookItem1.setVisibility(View.VISIBLE);
            likeBookItem2.setVisibility(View.VISIBLE);
            likeBookItem3.setVisibility(View.VISIBLE);
            showLikeBooks(likeBookItem1, likeBooks.get(0));
            showLikeBooks(likeBookItem2, likeBooks.get(1));
            showLikeBooks(likeBookItem3, likeBooks.get(2));
        }
    }

    /**
     * Binds one book into a reused item view and replaces the view's click listener, so the
     * listener captures this book's id.
     */
    private void showLikeBooks(View bookItemView, final AlsoLooksBean book) {
        final String bookId = book.id;
        KMImageView coverView = bookItemView.findViewById(R.id.book_store_item_cover);
        coverView.setImageURI(book.getImage_link(), imageWidth, imageHeight);

        TextView titleView = bookItemView.findViewById(R.id.book_store_item_title);
        String shortTitle = TextHelper.cleanText(book.getTitle());
        titleView.setText(shortTitle);

        TextView descriptionView = bookItemView.findViewById(R.id.book_store_item_comment);
        String description = TextHelper.cleanText(book.getDescription());
        descriptionView.setText(description);

        TextView authorView = bookItemView.findViewById(R.id.book_store_item_author);
        String author = book.getAuthors();
        authorView.setText(author);

        TextView wordCountView = bookItemView.findViewById(R.id.book_store_item_word);
        wordCountView.setText(WordCountFormatter.format(book.getWords()));

        // The tag view is only made visible here when a second category name exists. Otherwise
        // it is hidden, since the item view is reused.
        if (!TextUtils.isEmpty(book.getSecondCategoryName())){
            bookItemView.findViewById(R.id.book_store_item_tag_one).setVisibility(View.VISIBLE);
            SuperTextView firstTag = bookItemView.findViewById(R.id.book_store_item_tag_one);
            firstTag.setText(book.getSecondCategoryName());
        } else {
            bookItemView.findViewById(R.id.book_store_item_tag_one).setVisibility(View.GONE);
        }

        // A tap is skipped when isRapidClick reports one. The page-view event is sent only when
        // the detail screen is opened.
        bookItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startDetailActivity(getContext(), bookId);
                    CommonMethod.sendPv(getContext(), "bookdetails_popular_read");
                }
            }
        });
    }

    /**
     * Builds the preview lines off the main thread. The text is cut to 200 characters unless
     * expand is set, runs of blank lines are squeezed to one newline, and the result is split on
     * newlines; "A\n\n\nB" becomes ["A","B"], while a leading newline leaves an empty first line.
     * The lines replace the adapter's lines on the main thread, and an empty result or an error
     * clears them.
     */
    private void firstChapterText(final boolean expand) {
        if (!TextUtils.isEmpty(firstChapter)) {
            Disposable disposable = Observable.just(firstChapter).map(new Function<String, List<String>>() {
                public List<String> splitChapter(String contents) {
                    if (TextUtils.isEmpty(contents)) {
                        return Collections.emptyList();
                    } else {
                        if (!expand && contents.length() > chapterMaxLength) {
                            contents = contents.substring(0, chapterMaxLength);
                        }

                        contents = contents.replaceAll("\n{2,}", "\n");
                        String[] readerContents = contents.split("\n");
                        List<String> chapterTitles = Arrays.asList(readerContents);
                        // Copied into an ArrayList, because Arrays.asList returns a fixed-size
                        // view of the array.
                        return new ArrayList<>(chapterTitles);
                    }
                }

                @Override
                public List<String> apply(String contents) throws Exception {
                    return splitChapter(contents);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new KMDisposableObserver<List<String>>() {
                @Override
                public void doOnNext(List<String> data) {
                    bookDetailRecycler.setFocusable(false);
                    if (data != null && data.size() > 0) {
                        mFinalTextAdapter.setLines(data);
                    } else {
                        mFinalTextAdapter.clearLines();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    mFinalTextAdapter.clearLines();
                }
            });
            bookDetailActivity.addSubscription(disposable);
        }
    }

    /**
     * Called from the ad failure and VIP paths; only a later successful load shows the layout
     * again.
     */
    public void hideAdLayout() {
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Each call sets configs built from this AdDataConfig and starts a new load. The layout
     * becomes visible only when onAdLoaded fires.
     */
    public void showAdLayout(AdDataConfig adDataConfig){
        if(baseAdLoader == null){
            baseAdLoader = new BaseAdLoader(bookDetailActivity,adLayout);
            baseAdLoader.setLifecycleBound(true);

            baseAdLoader.setListener(new BaseAdLoader.AdLoaderListener() {
                @Override
                public void onAdLoaded(AdViewEntity adViewEntity) {
                    adLayout.setVisibility(View.VISIBLE);
                    // An AdReportPopup may be stored as the ad layout's tag; a newly loaded ad
                    // closes it if it is still showing.
                    Object tag = adLayout.getTag();
                    if(null != tag && tag instanceof AdReportPopup){
                        AdReportPopup adReportPopup = (AdReportPopup)tag;
                        if(adReportPopup.isShowing()){
                            adReportPopup.dismiss();
                        }
                    }
                }

                @Override
                public void onAdFailed() {
                    hideAdLayout();
                }
            });
        }
        baseAdLoader.setAdConfigs(AdUtils.wrapConfigList(adDataConfig));
        baseAdLoader.loadAd();
    }

    @Override
    public void stopLoad(String pageName) {
    }

    @Override
    public int circleColor() {
        return 0;
    }


    /**
     * Runs on the main thread, so it can touch views directly. Only the VIP event type is handled,
     * and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager event) {
        switch (event.getEventType()) {
            // releases the ad loader and hides the ad area
            case EventBusManager.USER_EVENTBUS_CODE_USER_TO_VIP:

                if(null != baseAdLoader){
                    baseAdLoader.onDestroy();
                }
                hideAdLayout();
                break;
            default:
                break;
        }
    }

    /**
     * start and stop tie the registration to the page's visibility. destroy also unregisters, and
     * the isRegistered checks make repeated calls do nothing.
     */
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
}
