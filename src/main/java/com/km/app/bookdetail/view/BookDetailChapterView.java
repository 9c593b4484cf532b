/*
 * Shows a book's chapter catalog as one lazily loaded page, with a status line and a button that
 * flips the list order. The host calls initView(activity) to get the activity-scoped
 * BookCatalogViewModel, then setKmBook(book). Once both are present, the private initView wires
 * the adapter, two LiveData observers and pull-to-refresh, and the isInited flag keeps that from
 * happening twice. loadData sends the book id to the view model. Its chapter-list or error
 * LiveData then stops the spinner and updates the list, the status text or a toast. Tapping a
 * chapter stores its id on the book and opens the reader.
 */
package com.km.app.bookdetail.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.bookdetail.view.adapter.BookCatalogRecyclerAdapter;
import com.km.app.bookdetail.viewmodel.BookCatalogViewModel;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.database.entity.KMBook;
import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BookDetailChapterView extends FastPageView {
    @BindView(R.id.book_status_tv)
    TextView bookStatusTv;
    @BindView(R.id.book_catalog_sort_tv)
    TextView bookCatalogSortTv;
    @BindView(R.id.book_catalog_list_rv)
    RecyclerView bookCatalogListRv;

    //是否正序
    private boolean position = true;
    private BookCatalogRecyclerAdapter bookCatalogAdapter;
    private BookCatalogViewModel bookCatalogViewModel;
    private KMBook kmBook;
    private BaseActivity bookDetailActivity;
    /**
     * Set when wiring is done, so a later setKmBook call cannot register a second set of observers
     * and listeners.
     */
    private boolean isInited;

    public BookDetailChapterView(@NonNull Context context) {
        this(context, null);
    }

    public BookDetailChapterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only fetches the view model and does not wire anything. If setKmBook ran first, wiring waits
     * until setKmBook is called again.
     */
    public void initView(BaseActivity bookDetailActivity) {
        this.bookDetailActivity = bookDetailActivity;
        bookCatalogViewModel = ViewModelProviders.of(bookDetailActivity).get(BookCatalogViewModel.class);
    }

    public void setKmBook(KMBook kmBook) {
        this.kmBook = kmBook;
        // After the first wiring, a new book only replaces the field. The listeners read kmBook
        // when they fire, so they use the new book.
        initView();
    }

    @NonNull
    @Override
    public View createContentView() {
        // The view is not attached here; it is returned to the FastPageView base. ButterKnife.bind
        // fills the @BindView fields from it, so those fields are null until this method has run.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_book_detail_catalog, this, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    private void initView() {
        // Wiring needs the activity (as lifecycle owner), the view model and the book, and must
        // run only once.
        if (isInited || bookCatalogViewModel == null || kmBook == null) {
            return;
        }
        isInited = true;
        bookCatalogAdapter = new BookCatalogRecyclerAdapter(getContext());
        bookCatalogAdapter.setOnChapterClickListener(new BookCatalogRecyclerAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(String chapterId) {
                if (kmBook != null) {
                    kmBook.setBookChapterId(chapterId);
                    Router.startReaderActivity(getContext(), kmBook, "action.fromBookStore.catalog", false);
                    CommonMethod.sendPv(getContext(), "bookdetails_catalog_clickchapter");
                }
            }
        });
        bookCatalogListRv.setAdapter(bookCatalogAdapter);
        bookCatalogListRv.setNestedScrollingEnabled(true);
        bookCatalogListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // With the activity as lifecycle owner, LiveData stops delivering once the activity is
        // destroyed.
        bookCatalogViewModel.getChapterListLiveData().observe(bookDetailActivity, new Observer<List<ChapterEntity.Chapter>>() {
            @Override
            public void onChanged(@Nullable List<ChapterEntity.Chapter> chapters) {
                setRefreshing(false);
                // A null or empty list only stops the spinner and leaves the previous chapters and
                // status as they were.
                if (null != chapters && chapters.size() > 0) {
                    String status;
                    setEnabled(false);
                    bookCatalogAdapter.setChapters(chapters);
                    // An over type of 1 selects the finished wording with the total count, e.g.
                    // 120 chapters gives the finished text with 120. Any other value gives the
                    // serialising wording with the count plus an optional update date.
                    if (kmBook.getBookOverType() == 1) {
                        status = String.format(Locale.CHINESE, "已完结 共%d章", chapters.size());
                    } else {
                        String updateTime = "";
                        // A timestamp of 0 or less leaves the date part empty, so the status ends
                        // with only the count and a trailing space.
                        if (kmBook.getBookTimestamp() > 0) {
                            updateTime = String.format("%s更新", DateFormatUtil.formatTime("yyyy-MM-dd",
                                    kmBook.getBookTimestamp()));
                        }
                        status = String.format(Locale.CHINESE, "连载中 更新至%d章 %s",
                                chapters.size(), updateTime);
                    }
                    bookStatusTv.setText(status);
                }
            }
        });
        // The error code itself is ignored; the toast text depends only on whether the network is
        // currently available.
        bookCatalogViewModel.getErrorLiveData().observe(bookDetailActivity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (NetworkMonitor2.isNetworkAvailable()) {
                    ToastUtil.showToast(R.string.reader_no_catalog_txt);
                } else {
                    ToastUtil.showToast(R.string.net_connect_error_retry);
                }
                setRefreshing(false);
            }
        });
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page key is empty because loadData does not use it.
                loadData("");
            }
        });
    }

    @Override
    public int circleColor() {
        return R.color.app_main_color;
    }

    @Override
    public boolean haveLazyData(String pageKey) {
        // Before wiring the adapter is null, so this reports no data; it reports data only after
        // at least one chapter has reached the adapter.
        return bookCatalogAdapter != null && bookCatalogAdapter.getItemCount() > 0;
    }

    @Override
    public void loadData(String pageKey) {
        // Without a view model or book there is nothing to request, so any spinner already showing
        // is cleared instead of left running.
        if (bookCatalogViewModel == null || kmBook == null) {
            setRefreshing(false);
            return;
        }
        setRefreshing(true);
        // The request carries only the book id under the key "id".
        HashMap<String, String> param = new HashMap<String, String>(2);
        param.put("id", kmBook.getBookId());
        bookCatalogViewModel.loadChapters(param);
    }

    @Override
    public void stopLoad(String pageKey) {

    }

    @OnClick(R.id.book_catalog_sort_tv)
    void sortClick() {
        // Does nothing until chapters are loaded, so the label and icon change only when there is
        // a list to flip.
        if (bookCatalogAdapter != null && bookCatalogAdapter.getItemCount() > 0) {
            CommonMethod.sendPv(getContext(), "bookdetails_catalog_rank");
            CommonMethod.aggregateMartialEvent("detail_catalog_sort_click");
            position = !position;
            if (position) {
                bookCatalogSortTv.setText(R.string.book_detail_chapter_rseq);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.reader_icon_catalog_inversion_white);
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // first. Width comes from the intrinsic width and height from the minimum
                    // height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                }
                bookCatalogSortTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.reader_icon_catalog_just_white);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                }
                bookCatalogSortTv.setText(R.string.book_detail_chapter_pseq);
                bookCatalogSortTv.setCompoundDrawables(drawable, null, null, null);
            }
            // Reverses the list returned by getChapters, and notifyDataSetChanged then redraws
            // every row.
            Collections.reverse(bookCatalogAdapter.getChapters());
            bookCatalogAdapter.notifyDataSetChanged();
        }
    }
}
