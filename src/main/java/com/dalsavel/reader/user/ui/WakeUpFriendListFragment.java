/*
 * Shows a paged friend list from FriendViewModel.loadWakeFriend and shares an invite when a row's
 * activate action fires. onLoadData fetches the page in currentPage and replaces the adapter
 * contents, while onLoadMore fetches later pages while totalPages allows and appends them. The
 * first response also stores the share entity used by share(), passes invite data to a hosting
 * FriendActivity, and picks the empty-state text. totalPages and currentPage are shared between
 * the first load and load-more.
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
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.social.ShareManager;
import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.km.widget.DividerItemDecoration;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.emptyview.KMMainEmptyDataView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.user.model.entity.FriendEntity;
import com.dalsavel.reader.user.model.response.FriendResponse;
import com.dalsavel.reader.user.ui.adapters.FriendAdapter;
import com.dalsavel.reader.user.viewmodel.FriendViewModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class WakeUpFriendListFragment extends BaseFragment2 implements BaseMultiItemAdapter.OnLoadMoreListener {

    private FriendViewModel viewModel;
    /**
     * Both start at 1. totalPages is replaced from response metadata, and currentPage is advanced
     * by onLoadMore and rolled back when a page fails.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private FriendAdapter adapter;
    private KMMainEmptyDataView emptyDataView;
    /**
     * Filled from the first response; share() does nothing while it is null.
     */
    private KMInviteShareEntity inviteShareEntity;
    @BindView(R.id.wake_up_rv)
    RecyclerView mFriendList;
    @BindView(R.id.my_friend_prompt_tv)
    TextView myPromptTv;

    public static WakeUpFriendListFragment newInstance() {
        Bundle args = new Bundle();
        WakeUpFriendListFragment fragment = new WakeUpFriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this, null).get(FriendViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View successView = LayoutInflater.from(mActivity).inflate(R.layout.user_fragment_my_wake_friend, container, false);
        // Binding must come before initList, which uses mFriendList.
        ButterKnife.bind(this, successView);
        initList();
        return successView;
    }

    private void initList() {
        adapter = new FriendAdapter();
        adapter.setSource("WAKE");
        emptyDataView = new KMMainEmptyDataView(mActivity);
        emptyDataView.setShowStyle(0);
        adapter.setEmptyView(emptyDataView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mFriendList.setLayoutManager(layoutManager);
        mFriendList.addItemDecoration(new DividerItemDecoration(mActivity, 1, 1));
        mFriendList.setAdapter(adapter);
        // Registers this fragment so the adapter calls onLoadMore when the list reaches its end.
        adapter.enableLoadMore(this, mFriendList);
        // A row's activate action logs a page view, then opens the share sheet.
        adapter.setActivateListener(new FriendAdapter.OnActivateListener() {
            @Override
            public void onActivate() {
                CommonMethod.sendPv(mActivity, "my_myfriends_activatefriend");
                share();
            }
        });
    }

    @Override
    protected void onLoadData() {
        HashMap<String, String> queryMap = new HashMap<>(2);
        // The page number is sent as a string, for example "1".
        queryMap.put("page", currentPage + "");

        addSubscription(viewModel.loadWakeFriend(queryMap)
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleFriendResponse((FriendResponse) baseResponse);
                    }

                    @Override
                    public void onErrors(BaseResponse baseResponse) {
                        handleFriendError((FriendResponse) baseResponse);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleLoadError(throwable);
                    }
                }));

    }

    public void handleFriendResponse(FriendResponse response) {
        // A total of "5" sets totalPages to 5 and "abc" resets it to 1; an empty or missing value
        // keeps the previous count.
        if (response.getData() != null && response.getData().getMeta() != null) {
            String totalPageStr = response.getData().getMeta().getTotal_pages();
            if (!TextUtils.isEmpty(totalPageStr)) {
                try {
                    totalPages = Integer.valueOf(totalPageStr);
                } catch (NumberFormatException e) {
                    totalPages = 1;
                    e.printStackTrace();
                }
            }
        }
        if (response.getData() != null) {
            FriendResponse.DATA data = response.getData();
            List<FriendEntity> friendList = data.getFriends();
            // The share entity comes from weekup_data, while invite_data goes to the hosting
            // activity instead.
            inviteShareEntity = data.weekup_data;
            if (mActivity instanceof FriendActivity) {
                ((FriendActivity) mActivity).setInviteShareEntity(data.getInvite_data());
            }
            if (friendList != null) {
                // setFriends replaces the list, unlike addFriends in the load-more path.
                adapter.setFriends(friendList);
            }

            if (adapter.getFriends().size() <= 0) {
                // haveFriends of "0" selects the no-friends message; any other value, including
                // null, selects the other empty message.
                if ("0".equals(response.getData().haveFriends)) {
                    emptyDataView.setEmptyDataText(getString(R.string.user_my_friend_empty_message));
                } else {
                    emptyDataView.setEmptyDataText(getString(R.string.user_my_friend_wake_empty_message));
                }
            } else {
                // With a single page the load-more footer is hidden once the end is reached.
                if (totalPages < 2) {
                    adapter.setLoadMoreEndGone(true);
                }
                myPromptTv.setVisibility(View.VISIBLE);
            }
            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        } else {
            // Missing data and error responses both report status 3, while a thrown error reports
            // 4.
            notifyLoadStatus(3);
        }

    }

    public void handleFriendError(FriendResponse response) {
        notifyLoadStatus(3);
    }

    public void handleLoadError(Throwable throwable) throws Exception {
        notifyLoadStatus(4);
    }


    @Override
    public void onLoadMore() {
        // With totalPages 3, currentPage 1 requests page 2; once currentPage is 3, 3 >= 4 fails
        // and the list is marked as ended.
        if (totalPages >= currentPage + 1) {
            currentPage++;
            HashMap<String, String> queryMap = new HashMap<>(2);
            queryMap.put("page", currentPage + "");

            addSubscription(viewModel.loadWakeFriend(queryMap)
                    .subscribe(new Consumer<FriendResponse>() {

                        @Override
                        public void accept(FriendResponse response) throws Exception {
                            handleMoreResponse(response);
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleMoreError(throwable);
                        }
                    }));

        } else {
            adapter.loadMoreEnd();
        }
    }

    public void handleMoreResponse(FriendResponse response) throws Exception {
        // A response with no friend list ends paging instead of appending.
        if (response != null && response.getData() != null && response.getData().getFriends() != null) {
            adapter.addFriends((Collection) response.getData().getFriends());
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    public void handleMoreError(Throwable throwable) throws Exception {
        // Rolling back lets a retry request the same page again.
        currentPage--;
        adapter.loadMoreFail();
    }

    private void share() {
        if (inviteShareEntity != null) {
            ShareManager.getInstance().share(mActivity, inviteShareEntity, new ShareManager.ShareCallback() {
                @Override
                public void onEntity(KMShareEntity shareEntity) {
                }

                @Override
                public void onStart(String shareMedia) {
                    // Guarded because a switch on a null String throws NullPointerException.
                    if (!TextUtils.isEmpty(shareMedia)) {
                        switch (shareMedia) {
                            case "QQ":
                                CommonMethod.sendPv(WakeUpFriendListFragment.this.mActivity, "my_myfriends_activatefriend_qq");
                                break;
                            case "WEIXIN":
                                CommonMethod.sendPv(WakeUpFriendListFragment.this.mActivity, "my_myfriends_activatefriend_wechat");
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onComplete(String shareMedia) {

                }

                @Override
                public void onFailed(String shareMedia, String msg, Throwable throwable) {
                    // The share failure message is shown to the user as a toast.
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onCancel(String shareMedia) {

                }
            }, AppNightModeObservable.getInstance().isNightMode());
        }
    }
}
