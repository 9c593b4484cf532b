/*
 * Runs a paged book list screen. inject() reads the list id and title from the intent and gets the
 * ClassifyViewModel, createSuccessView builds the RecyclerView and adapter, and loadData() fetches
 * one page at a time through the subclass's buildRequest. The page counter and total-page count
 * are shared by loadData() and the adapter's load-more callback, which stops asking once the
 * counter passes the total. Book taps open the detail screen and send two page-view events: one
 * with the list's meta code and one with the book's own code.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.view.adapter.ClassifyBookListAdapter;
import com.km.app.bookstore.viewmodel.ClassifyViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.TextHelper;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;

/**
 * A paged list of books. The intent gives the page title ("TITLE") and the list's id
 * ("FILTERID"); subclasses build the request for a page from them.
 */
public abstract class BaseClassifyBookListActivity extends BaseActivity {

    protected ClassifyViewModel viewModel;
    protected ClassifyBookListAdapter adapter;
    protected RecyclerView recyclerView;
    protected String id;
    protected String title;
    /**
     * One-based number of the next page to fetch; it only grows, by one after each successful
     * response.
     */
    private int page = 1;
    /**
     * Starts at 1 and is replaced by meta.total_pages from each response that carries meta.
     */
    private int totalPages = 1;
    /**
     * Click statistics code from the last response that had meta; null until such a response
     * arrives.
     */
    private String statisticCode;

    public abstract Observable<ClassifyBookListResponse> buildRequest(HashMap<String, String> bodys);

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        id = getIntent().getStringExtra("FILTERID");
        title = getIntent().getStringExtra("TITLE");
        viewModel = ViewModelProviders.of(this).get(ClassifyViewModel.class);
    }

    @Override
    protected View createSuccessView() {
        View root = LayoutInflater.from(this).inflate(R.layout.classify_activity_list_load_more_view, null);
        recyclerView = root.findViewById(R.id.classify_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassifyBookListAdapter(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnBookClickListener(new ClassifyBookListAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(BookStoreBookEntity book) {
                Router.startDetailActivity(BaseClassifyBookListActivity.this, book.id);
                CommonMethod.sendPv(BaseClassifyBookListActivity.this, statisticCode);
                CommonMethod.sendPv(BaseClassifyBookListActivity.this, book.getStatistical_code());
            }
        });
        adapter.setOnLoadMoreListener(new BaseMultiItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the last page succeeds, the counter is the total plus one. For 3 pages the
                // fourth request is therefore never made, and the adapter shows its end state.
                if (page > totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    loadData();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    protected String getTitleBarName() {
        return title == null ? "" : title;
    }

    /**
     * Requests the next page and appends it; page one replaces the list.
     */
    protected void loadData() {
        if (page == 1) {
            // The full-screen loading state is shown only for the first page; later pages rely on
            // the adapter's load-more footer.
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        }
        HashMap<String, String> params = new HashMap<>(4);
        // Only the page number is put in here; any other parameter is up to the subclass's
        // buildRequest.
        params.put("page", String.valueOf(page));
        addSubscription(buildRequest(params).subscribe(new Consumer<ClassifyBookListResponse>() {
            @Override
            public void accept(ClassifyBookListResponse response) throws Exception {
                if (response == null || response.data == null) {
                    onLoadFailed();
                    return;
                }
                ClassifyBookListResponse.DataBean data = response.data;
                if (data.meta != null) {
                    totalPages = data.meta.total_pages;
                    statisticCode = data.meta.books_click;
                }
                if (data.books != null) {
                    for (BookStoreBookEntity book : data.books) {
                        if (book != null) {
                            // Each intro is passed through TextHelper.cleanText before display;
                            // null entries in the list are skipped.
                            book.intro = TextHelper.cleanText(book.intro);
                        }
                    }
                }
                if (page > 1) {
                    if (data.books != null) {
                        adapter.addData(data.books);
                    }
                } else {
                    // Page one replaces the adapter's data, while later pages append only when
                    // their list is non-null.
                    adapter.setNewData(data.books);
                }
                // With 3 total pages, pages 1 and 2 end with loadMoreComplete and page 3 with
                // loadMoreEnd; a total below 2 ends after the first page.
                if (totalPages < 2 || page >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Status 3 is used only for a first page that is empty or missing; every other
                // success uses 2.
                notifyLoadStatus((data.books == null || data.books.isEmpty()) && page == 1 ? 3 : 2);
                // Incremented only on success, so a failed page is requested again on the next
                // load-more.
                page++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadFailed();
            }
        }));
    }

    private void onLoadFailed() {
        // A failure on a later page keeps the list and marks only the footer as failed. A
        // first-page failure sets status 5 when the network is available and 4 otherwise.
        if (page > 1) {
            adapter.loadMoreFail();
        } else {
            notifyLoadStatus(NetworkMonitor2.isNetworkAvailable() ? 5 : 4);
        }
    }
}
