/*
 * Shows the teenage book store as one RecyclerView fed by BookYoungStoreViewModel. onLoadData()
 * shows the loading state and asks the view model to load. Each non-null data value is wrapped in
 * a BookStoreResponse, mapped to adapter entities by BookStoreMapper and shown; an error changes
 * the screen only while the list is empty. The observers write to the adapter created in
 * createSuccessView, so that view must exist before the view model publishes.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookdetail.view.BookDetailYoungActivity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreDataEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.view.adapter.BookStoreMapAdapter;
import com.km.app.bookstore.view.viewholder.BookStoreAdapterFactory;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.app.bookstore.viewmodel.BookYoungStoreViewModel;
import com.km.app.bookstore.viewmodel.cache.BookStoreMapper;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

/**
 * The young-mode book store tab: the teenager store's sections in one list.
 */
public class BookYoungStoreFragment extends BaseFragment {

    private BookYoungStoreViewModel viewModel;
    private BookStoreMapAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(BookYoungStoreViewModel.class);
        // Observing with the fragment as the lifecycle owner ties delivery to the fragment's
        // lifecycle, so values arrive only while it is active.
        viewModel.getDataLiveData().observe(this, new Observer<BookStoreDataEntity>() {
            @Override
            public void onChanged(@Nullable BookStoreDataEntity data) {
                if (data == null) {
                    return;
                }
                // BookStoreMapper takes a whole response, so the data is wrapped in a fresh one
                // just for the mapping.
                BookStoreResponse response = new BookStoreResponse();
                response.data = data;
                adapter.setEntities(new BookStoreMapper().buildEntities(response).mappedEntities);
                // The mapped entities replace the old ones, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer error) {
                // An error after content is shown leaves that content in place. With an empty list
                // the status is 5 when the network is up and 4 otherwise.
                if (adapter.getItemCount() == 0) {
                    notifyLoadStatus(NetworkMonitor2.isNetworkAvailable() ? 5 : 4);
                }
            }
        });
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = BookStoreAdapterFactory.createAdapter(mActivity);
        adapter.setActionListener(new BookStoreItemCallback() {
            @Override
            public void onBookClick(BookStoreBookEntity book) {
                // The book id goes into the extra named bid for BookDetailYoungActivity.
                startActivity(new Intent(mActivity, BookDetailYoungActivity.class).putExtra("bid", book.id));
                CommonMethod.sendPv(mActivity, "bookstore_click");
            }

            @Override
            public void onNavigate(String url) {
                ChannelDispatcher.create(mActivity, false, false).dispatchUrl(url);
            }

            // Both the more action and a retry call the same loadData() as the first load.
            @Override
            public void onMoreClick() {
                viewModel.loadData();
            }

            @Override
            public void onRetry() {
                viewModel.loadData();
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    protected void onLoadData() {
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        viewModel.loadData();
    }

    public void scrollToTop() {
        // Does nothing before createSuccessView has built the list.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
