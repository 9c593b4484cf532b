/*
 * Shows a paged reading-record list whose page total comes from the first record of a first-screen
 * response. onLoadData requests currentPage. onLoadMore advances currentPage and requests it while
 * it does not exceed pages. onRecordWrapperChanged either builds the first screen (list, empty
 * status, login prompt or retry) or appends a later page and tells the adapter whether more may
 * follow. Between registration in onCreate and unregistration in onDestroy, a login-success event,
 * or a network change while no valid data is shown, calls onLoadData again.
 */
package com.km.app.bookshelf.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper2;
import com.km.app.bookshelf.viewmodel.BookshelfRecordViewModel;
import com.km.app.bookshelf.viewmodel.ReadingRecordViewModel;
import com.km.core.crash.CodedException;
import com.km.core.log.Logger;
import com.km.core.net.networkmonitor.NetworkChange;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书架阅读记录列表
 */
public class ShelfRecordFragment extends ReadingRecordFragment {
    //总量
    private int pages = 1;
    //当前页码
    private int currentPage = 1;

    public static ReadingRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        ShelfRecordFragment shelfRecordFragment = new ShelfRecordFragment();
        shelfRecordFragment.setArguments(bundle);
        return shelfRecordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated register on the same instance, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NetworkMonitor.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    protected ReadingRecordViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BookshelfRecordViewModel.class);
    }

    @NetworkChange
    public void onNetworkChanged(NetworkState old, NetworkState newStatus) {
        // Reloads only when hasValidData reports nothing usable, so a network change does not
        // refetch a list already shown; the request is for currentPage, which is not necessarily
        // page 1.
        if (!hasValidData()) {
            CommonMethod.sendPv(getContext(), "netchange_record");
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
            onLoadData();
        }
    }

    @Override
    protected void onRecordWrapperChanged(ReadingRecordWrapper2 recordWrapper) {
        // The branch depends on pages, not currentPage: while the total is still 1, every response
        // is handled as the first screen. Example: a first response whose first record reports 3
        // pages sets pages to 3, so later responses take the else branch.
        if (pages == 1) {
            //加载第一页时需要展示loading等等操作
            if (recordWrapper.getThrowable() == null) {
                List<ReadingRecordEntity> records = recordWrapper.getReadingRecordEntities();
                if (records != null && !records.isEmpty()) {
                    //如果有数据，第一页肯定不需要切换页码，直接使用方法notifyLoadStatus解决
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    adapter.addRecords(records);
                    //更新总页数
                    pages = records.get(0).getPages();
                    // A reported total of 0 or less is clamped to 1; for example, getPages()
                    // returning 0 gives pages = 1, and the list is ended just below.
                    pages = pages > 1 ? pages : 1;
                } else {
                    // A null or empty first screen shows status 3 and resets the total to 1.
                    notifyLoadStatus(3);
                    pages = 1;
                }
                // With a single page, load-more is closed at once, so the adapter never asks
                // onLoadMore for page 2.
                if (pages == 1) {
                    //只有1页不需要再通知可加载下一页
                    adapter.loadMoreEnd();
                }
                refreshMenu();
            } else {
                Throwable throwable = recordWrapper.getThrowable();
                if (throwable instanceof CodedException) {
                    //未登录
                    if (((CodedException) throwable).getId() == 3) {
                        // Exception id 3 shows status 5 and turns the empty view into a login
                        // prompt, with the tips text blanked.
                        notifyLoadStatus(5);
                        getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.user_reading_record_bookshelf_not_login));
                        getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.user_reading_record_bookshelf_not_login_text));
                        getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText("");
                        // Opens the login screen; a later login-success event reaches
                        // handleEventBus, which reloads the list.
                        getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("shelfhistory_login");
                                Router.startLoginActivity(getContext());
                            }
                        });
                    } else {
                        // Any other failure hands the empty-data button to setEmptyViewListener
                        // and shows status 4.
                        setEmptyViewListener(getLoadStatusLayout().getEmptyDataView().getEmptyDataButton());
                        notifyLoadStatus(4);
                    }
                } else {
                    setEmptyViewListener(getLoadStatusLayout().getEmptyDataView().getEmptyDataButton());
                    notifyLoadStatus(4);
                }
                refreshMenu();
            }
        } else {

            // For later pages the load status view is left alone; only the adapter's load-more
            // state changes.
            if (recordWrapper.getThrowable() == null) {
                List<ReadingRecordEntity> records = recordWrapper.getReadingRecordEntities();
                if (records != null && !records.isEmpty()) {
                    adapter.addRecords(records);
                    // Trace with pages = 3: the response for page 2 gives loadMoreComplete, and
                    // the response for page 3 gives loadMoreEnd.
                    if (currentPage == pages) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    //如果记录为空，那么直接结束了
                    adapter.loadMoreEnd();
                }
                refreshMenu();
            } else {
                // currentPage was already advanced in loadNextPage, so it is stepped back and the
                // next request asks for the failed page again.
                currentPage--;
                adapter.loadMoreFail();
                refreshMenu();
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected String getStatName() {
        return "shelfhistory";
    }

    @Override
    protected void onLoadData() {
        viewModel.loadRecords(currentPage);
    }

    @Override
    public void onLoadMore() {
        // Example: with pages = 3 and currentPage = 3, 3 >= 4 is false, so the footer is ended and
        // no request is sent.
        if (pages >= currentPage + 1) {
            // Incremented before the request is sent; the failure path in onRecordWrapperChanged
            // steps it back.
            currentPage++;
            viewModel.loadRecords(currentPage);
        } else {
            adapter.loadMoreEnd();
            refreshMenu();
        }
    }


    /**
     * Delivered on the main thread; for USER_EVENTBUS_CODE_LOGIN_SUCCESS the current page is reloaded, and every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusManager manager) {
        switch (manager.getEventType()) {
            // Reloads currentPage, so a list that showed the login prompt is fetched again after
            // signing in.
            case EventBusManager.USER_EVENTBUS_CODE_LOGIN_SUCCESS:
                onLoadData();
                break;
            default:
                break;
        }
    }
}
