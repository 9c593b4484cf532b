/*
 * Lists the user's feedback a page at a time. onLoadData resets to page 1 and shows the loading
 * view, and loadPage fetches the current page. The adapter's load-more callback fetches the next
 * page until page passes totalPages. Each successful fetch records the page total, fills or
 * extends the list and advances page by one; a failure leaves page unchanged, so a retry asks for
 * the same page.
 */
package com.km.app.feedback.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

import com.km.app.feedback.model.response.FeedbackListResponse;
import com.km.app.feedback.ui.adapter.FeedbackListAdapter;
import com.km.app.feedback.viewmodel.FeedbackViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.router.Router;

import java.util.HashMap;

/**
 * The user's feedback, a page at a time; a tap opens one feedback with its replies.
 */
public class FeedbackListActivity extends BaseActivity {

    private FeedbackViewModel viewModel;
    private FeedbackListAdapter adapter;
    /**
     * The next page to request, always one past the last page loaded.
     */
    private int page = 1;
    /**
     * The total from the last response; it stays 1 until the first answer arrives.
     */
    private int totalPages = 1;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);
    }

    @Override
    protected View createSuccessView() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseMultiItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter itemAdapter, View view, int position) {
                FeedbackListResponse.DataEntity.FeedBackListEntity item = adapter.getItem(position);
                // getItem may return null for a position outside the data, in which case the tap
                // is ignored.
                if (item != null) {
                    Router.startFeedbackInfoActivity(FeedbackListActivity.this, item.id, false);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseMultiItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with 3 pages, page is 4 once page 3 has loaded, so the next request
                // ends loading instead of fetching.
                if (page > totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    loadPage();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    protected String getTitleBarName() {
        return "我的反馈";
    }

    @Override
    protected void onLoadData() {
        // Reset so that a reload starts from the first page and replaces the list.
        page = 1;
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        loadPage();
    }

    private void loadPage() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("page", String.valueOf(page));
        addSubscription(viewModel.fetchFeedbackList(params).subscribe(new Consumer<FeedbackListResponse.DataEntity>() {
            @Override
            public void accept(FeedbackListResponse.DataEntity data) throws Exception {
                totalPages = data.page_total;
                if (page == 1) {
                    // The first page replaces the rows and also passes its items to
                    // notifyUnreadFeedback.
                    adapter.setNewData(data.list);
                    if (data.list != null) {
                        viewModel.notifyUnreadFeedback(data.list);
                    }
                } else if (data.list != null) {
                    adapter.addData(data.list);
                }
                // Worked case: once page 2 of 2 has loaded, load more ends here and the footer
                // stops asking.
                if (page >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Status 3 only for an empty first page; every other success shows status 2.
                notifyLoadStatus(page == 1 && (data.list == null || data.list.isEmpty()) ? 3 : 2);
                // Advanced last, because the checks above still refer to the page just loaded.
                page++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed later page only fails the footer; a failed first page picks status 5 or
                // 4 depending on whether the network is available.
                if (page > 1) {
                    adapter.loadMoreFail();
                } else {
                    notifyLoadStatus(NetworkMonitor2.isNetworkAvailable() ? 5 : 4);
                }
            }
        }));
    }
}
