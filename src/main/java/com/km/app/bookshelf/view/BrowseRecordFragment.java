/*
 * Shows a reading-record list that is fetched in one request, with paging turned off. onLoadData
 * asks the view model for index 0. onRecordWrapperChanged appends any non-empty result to the
 * adapter and reports success, or reports status 3 when the list is null or empty, and in both
 * cases then refreshes the menu.
 */
package com.km.app.bookshelf.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper2;
import com.km.app.bookshelf.viewmodel.BrowseRecordViewModel;
import com.km.app.bookshelf.viewmodel.ReadingRecordViewModel;
import com.km.widget.loading.KMLoadStatusView;

import java.util.List;

/**
 * 浏览记录列表
 */
public class BrowseRecordFragment extends ReadingRecordFragment {
    public static ReadingRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        BrowseRecordFragment browseRecordFragment = new BrowseRecordFragment();
        browseRecordFragment.setArguments(bundle);
        return browseRecordFragment;
    }

    @Override
    protected void onLoadData() {
        // Always index 0. isLoadMoreEnabled returns false, so no later index is ever requested
        // from this fragment.
        viewModel.loadRecords(0);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected String getStatName() {
        return "browsinghistory";
    }

    @Override
    protected ReadingRecordViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BrowseRecordViewModel.class);
    }

    @Override
    protected void onRecordWrapperChanged(ReadingRecordWrapper2 recordWrapper) {
        // A null wrapper is dropped without changing the load status or refreshing the menu.
        if (recordWrapper != null) {
            List<ReadingRecordEntity> records = recordWrapper.getReadingRecordEntities();
            if (records != null && records.size() > 0) {
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                adapter.addRecords(records);
            } else {
                notifyLoadStatus(3);
            }
            refreshMenu();
        }
    }


}
