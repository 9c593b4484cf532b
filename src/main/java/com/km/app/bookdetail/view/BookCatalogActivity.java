/*
 * Shows a book's chapter catalog in a pull-to-refresh list and opens the reader at a tapped
 * chapter. The book comes from the launching intent, and onLoadData hands its id to
 * BookCatalogViewModel. The activity reacts to two LiveData streams, one carrying the chapter list
 * and one signalling failure, and each stops the refresh spinner. The reversed flag is shared by
 * the sort button and the chapter observer, so the on-screen order survives a reload. Views are
 * bound inside createSuccessView, which must finish binding before initViews touches any of them.
 */
package com.km.app.bookdetail.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.bookdetail.view.adapter.ChapterListAdapter;
import com.km.app.bookdetail.viewmodel.BookCatalogViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.database.entity.KMBook;
import com.km.util.device.DensityUtil;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BookCatalogActivity extends BaseActivity {

    @BindView(R.id.book_status_tv)
    TextView bookStatusTv;
    @BindView(R.id.book_catalog_sort_tv)
    TextView bookCatalogSortTv;
    @BindView(R.id.book_catalog_list_rv)
    ListView bookCatalogListRv;
    @BindView(R.id.book_catalog_refresh)
    SwipeRefreshLayout bookCatalogRefresh;


    private KMBook book;
    private BookCatalogViewModel viewModel;
    private ChapterListAdapter chapterAdapter;
    /**
     * Toggled by sortClick; while false, each newly delivered list is reversed before display.
     */
    private boolean reversed = true;

    @Override
    protected void initData() {
        super.initData();
        // Null if the intent lacks the extra; onLoadData checks for that before requesting
        // chapters.
        book = (KMBook) getIntent().getSerializableExtra("book");
    }

    @Override
    protected void inject() {
        // ViewModelProviders scopes the ViewModel to this activity, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(BookCatalogViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.book_catalog_activity, null);
        // Binding must come first, because initViews reads the bound list, refresh layout and text
        // views.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // Runs after binding because it reaches the fast scroller through bookCatalogListRv.
        setFastScrollThumbDrawable(R.drawable.reader_catalog_slider_white);
        chapterAdapter = new ChapterListAdapter(this, "", 0, 0);
        bookCatalogListRv.setAdapter(chapterAdapter);
        viewModel.getChapterListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The observer is raw, so the value is cast to the chapter list type.
                handleChapters((List<ChapterEntity.Chapter>) o);
            }

            public void handleChapters(@Nullable List<ChapterEntity.Chapter> chapters) {
                bookCatalogRefresh.setRefreshing(false);
                // The title is filled here from the book, because getTitleBarName returns null.
                getTitleBarView().setTitleBarName(book.getBookName());
                getTitleBarView().setSupportTextTypeFace(false);
                if (chapters.size() > 0) {
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    if (!reversed) {
                        // Keep the current sort when a reload delivers the list in loaded order.
                        chapters = new ArrayList<>(chapters);
                        Collections.reverse(chapters);
                    }
                    chapterAdapter.setItems(chapters);
                    // For 120 chapters with getBookOverType() == 1 the label is "已完结 共120章"; any
                    // other value gives "连载中 共120章".
                    String txtUtils = book.getBookOverType() == 1 ? "已完结 共" + chapters.size() + "章" : "连载中 共" + chapters.size() + "章";
                    bookStatusTv.setText(txtUtils);
                } else {
                    // An empty list shows status 4 when offline and 5 otherwise, and in both cases
                    // sets the empty view's text.
                    if (!NetworkMonitor2.isNetworkAvailable()) {
                        notifyLoadStatus(4);
                    } else {
                        notifyLoadStatus(5);
                    }
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.reader_no_catalog_txt));
                }
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The delivered Integer is not read; the status shown depends only on
                // connectivity.
                handleLoadResult((Integer) o);
            }

            public void handleLoadResult(@Nullable Integer integer) {
                if (!NetworkMonitor2.isNetworkAvailable()) {
                    notifyLoadStatus(4);
                } else {
                    notifyLoadStatus(3);
                }
                bookCatalogRefresh.setRefreshing(false);
            }
        });
        bookCatalogRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same path as the initial load.
                onLoadData();
            }
        });
        bookCatalogListRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the adapter's current list, so after a sort it still picks the chapter
                // that was tapped.
                ChapterEntity.Chapter chapter = (ChapterEntity.Chapter) chapterAdapter.getData().get(position);
                book.setBookChapterId(chapter.getId());
                Router.startReaderActivity(BookCatalogActivity.this, book, "action.fromBookStore.catalog", false);
                CommonMethod.sendPv(BookCatalogActivity.this, "bookdetails_catalog_clickchapter");
                CommonMethod.aggregateMartialEventWithParams("detail_catalog_chapter_click", null);
            }
        });
    }

    @OnClick(R.id.book_catalog_sort_tv)
    void sortClick() {
        reversed = !reversed;

        if (reversed) {
            bookCatalogSortTv.setText("倒序");
            Drawable dr = ContextCompat.getDrawable(this, R.drawable.reader_icon_catalog_inversion_white);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set
            // first from its intrinsic width and minimum height.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
            bookCatalogSortTv.setCompoundDrawables(dr, null, null, null);
        } else {
            Drawable dr = ContextCompat.getDrawable(this, R.drawable.reader_icon_catalog_just_white);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
            bookCatalogSortTv.setText("正序");
            bookCatalogSortTv.setCompoundDrawables(dr, null, null, null);
        }
        // The adapter's own list is reversed in place, so [1, 2, 3] becomes [3, 2, 1] with no
        // reload; later reloads follow the flag in handleChapters.
        Collections.reverse(chapterAdapter.getData());
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected void onLoadData() {
        // Without a book there is no id to query, so status 3 is shown and any pull-to-refresh
        // spinner is stopped.
        if (book == null) {
            notifyLoadStatus(3);
            bookCatalogRefresh.setRefreshing(false);
        } else {
            // Only the id key is sent; results come back through the two LiveData streams observed
            // in initViews.
            HashMap<String, String> queryMap = new HashMap<>(2);
            queryMap.put("id", book.getBookId());
            viewModel.loadChapters(queryMap);
        }
    }

    // The fast scroller field was renamed in API 21, so its thumb is reached by reflection.
    private void setFastScrollThumbDrawable(int drawableId) {
        try {
            Field mScrollCache = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? AbsListView.class.getDeclaredField("mFastScroll")
                    : AbsListView.class.getDeclaredField("mFastScroller");
            mScrollCache.setAccessible(true);
            Object mScrollCacheObject = mScrollCache.get(bookCatalogListRv);

            Field mThumbImage = mScrollCacheObject.getClass().getDeclaredField("mThumbImage");
            mThumbImage.setAccessible(true);
            ImageView mThumb = (ImageView) mThumbImage.get(mScrollCacheObject);
            mThumb.setImageDrawable(getResources().getDrawable(drawableId));
            // The thumb width is capped at 10dp and floored at 7dp, both converted to pixels for
            // this screen.
            mThumb.setMaxWidth(DensityUtil.dpToPx(this, 10.0F));
            mThumb.setMinimumWidth(DensityUtil.dpToPx(this, 7.0F));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
