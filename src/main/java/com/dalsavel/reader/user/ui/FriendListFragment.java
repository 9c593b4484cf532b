/*
 * Shows the user's friends as a paged RecyclerView list with an empty-state view and load-more
 * paging. createSuccessView inflates the layout, binds views and wires the adapter. onLoadData
 * fetches the page in currentPage, reads the page count into totalPages, passes the invite-share
 * data to a hosting FriendActivity and replaces the list. onLoadMore compares totalPages with
 * currentPage to fetch and append the next page or to end the list. The two loaders share
 * totalPages and currentPage, so load-more cannot go past page 1 until a first load has set
 * totalPages.
 */
package com.dalsavel.reader.user.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.social.entity.KMInviteShareEntity;
import com.km.widget.DividerItemDecoration;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.emptyview.KMMainEmptyDataView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.user.model.entity.FriendEntity;
import com.dalsavel.reader.user.model.response.FriendResponse;
import com.dalsavel.reader.user.ui.adapters.FriendAdapter;
import com.dalsavel.reader.user.viewmodel.FriendViewModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends BaseFragment2 implements BaseMultiItemAdapter.OnLoadMoreListener {
    @BindView(R.id.classify_rv)
    RecyclerView mFriendList;
    private FriendAdapter adapter;
    /**
     * Starts at 1, so onLoadMore ends the list at once until a response reports more pages.
     */
    private int totalPages = 1;
    /**
     * 1-based page number sent as the "page" parameter.
     */
    private int currentPage = 1;
    /**
     * Invite data from the latest successful first-page response.
     */
    private KMInviteShareEntity inviteShare;

    private FriendViewModel viewModel;

    public static FriendListFragment newInstance() {
        Bundle args = new Bundle();
        FriendListFragment fragment = new FriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {
        // Both onLoadData and onLoadMore send their requests through this view model.
        viewModel = ViewModelProviders.of(this, null).get(FriendViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.single_load_more_view, parent, false);
        // Binding must come before setupList, which dereferences mFriendList.
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    private void setupList() {
        adapter = new FriendAdapter();
        KMMainEmptyDataView emptyDataView = new KMMainEmptyDataView(mActivity);
        // Shown by the adapter when it holds no items.
        emptyDataView.setShowStyle(0);
        emptyDataView.setEmptyDataText(getString(R.string.user_my_friend_empty_message));
        adapter.setEmptyView(emptyDataView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mFriendList.setLayoutManager(layoutManager);
        mFriendList.addItemDecoration(new DividerItemDecoration(mActivity, 1, 1));
        mFriendList.setAdapter(adapter);
        // Registering against the RecyclerView lets the adapter call onLoadMore when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, mFriendList);
    }

    @Override
    protected void onLoadData() {
        // The only parameter is the page as a decimal string, e.g. currentPage 1 gives "page" =
        // "1".
        HashMap<String, String> mapData = new HashMap<>(2);
        mapData.put("page", "" + currentPage);
        addSubscription(viewModel.loadFriend(mapData).subscribe(new Consumer<FriendResponse>() {
            @Override
            public void accept(FriendResponse response) throws Exception {
                // total_pages arrives as a string. Empty or missing leaves totalPages unchanged,
                // and a non-numeric value resets it to 1, which turns load-more off.
                if (response.getData() != null && response.getData().getMeta() != null) {
                    String temTotalPage = response.getData().getMeta().getTotal_pages();
                    if (!TextUtils.isEmpty(temTotalPage)) {
                        try {
                            totalPages = Integer.valueOf(temTotalPage);
                        } catch (NumberFormatException e) {
                            totalPages = 1;
                            e.printStackTrace();
                        }
                    }
                }
                // Success depends only on invite_data being present. Without it the response is
                // reported as status 3 even if friends were returned.
                if (response.getData() != null && response.getData().getInvite_data() != null) {
                    List<FriendEntity> tempFriendEntity = response.getData().getFriends();
                    inviteShare = response.getData().getInvite_data();
                    // Only a FriendActivity host receives the share data; other hosts skip this
                    // step.
                    if (mActivity instanceof FriendActivity) {
                        ((FriendActivity) mActivity).setInviteShareEntity(inviteShare);
                    }
                    // Replaces any items already shown with the returned friends list.
                    adapter.setNewData(tempFriendEntity);
                    // With one page or fewer there is nothing to load, so the load-more footer is
                    // hidden.
                    if (totalPages <= 1) {
                        adapter.setLoadMoreEndGone(true);
                    }
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    notifyLoadStatus(3);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any request error reports status 4 and leaves the list unchanged.
                notifyLoadStatus(4);
            }
        }));
    }

    @Override
    public void onLoadMore() {
        // Example: totalPages 3 and currentPage 2 gives 3 >= 3, so page 3 is requested. At
        // currentPage 3 the test is 3 >= 4, so the list is ended.
        if (totalPages >= currentPage + 1) {
            // currentPage is incremented before the request and is stepped back if the request
            // fails.
            currentPage += 1;
            HashMap<String, String> mapData = new HashMap<>(2);
            mapData.put("page", "" + currentPage);
            addSubscription(viewModel.loadFriend(mapData).subscribe(new Consumer<FriendResponse>() {
                @Override
                public void accept(FriendResponse response) throws Exception {
                    // A response with no friends list ends paging, and currentPage keeps its
                    // incremented value.
                    if (response == null || response.getData() == null || response.getData().getFriends() == null) {
                        adapter.loadMoreEnd();
                        return;
                    }
                    // New friends are appended after the items already shown.
                    adapter.addData((Collection<FriendEntity>) response.getData().getFriends());
                    adapter.loadMoreComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    currentPage -= 1;
                    adapter.loadMoreFail();
                }
            }));
        } else {
            adapter.loadMoreEnd();
        }
    }
}
