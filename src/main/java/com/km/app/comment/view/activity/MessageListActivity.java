/*
 * Shows a paged list of comment messages in a RecyclerView whose delegate adapter stacks a comment
 * list above a load-more footer. onLoadData shows the loading state and requests the first page,
 * and the footer's listener requests further pages. Observers either replace the list or append to
 * it, set the footer from the response's next id, map integer statuses onto the load-status view
 * and toast non-empty messages.
 */
package com.km.app.comment.view.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.km.app.comment.model.response.MessageListResponse;
import com.km.app.comment.view.adapter.CommentListAdapter;
import com.km.app.comment.view.adapter.LoadMoreFooterAdapter;
import com.km.app.comment.viewmodel.MessageListViewModel;
import com.km.format.TextHelper;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.yzx.delegate.DelegateAdapter;

public class MessageListActivity extends BaseActivity {

    private DelegateAdapter adapter;
    private RecyclerView recyclerView;
    private CommentListAdapter commentListAdapter;
    private LoadMoreFooterAdapter footerAdapter;
    private MessageListViewModel viewModel;

    @Override
    protected void inject() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model and its observers are set up before super.onCreate, so hooks such as
        // onLoadData find viewModel assigned if the base setup calls them.
        viewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
        observeViewModel();
        super.onCreate(savedInstanceState);
        CommonMethod.sendPv(this, "messagelist_pv");
    }

    private void observeViewModel() {
        viewModel.getGlobalMessageData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleGlobalMessages((MessageListResponse) data);
            }

            // Replaces the whole list with this response's comments; a null response or null data
            // changes nothing.
            private void handleGlobalMessages(@Nullable MessageListResponse response) {
                if (response != null && response.getData() != null) {
                    MessageListResponse.MessageListData responseData = response.getData();
                    updateLoadMoreStatus(responseData.getNext_id());
                    commentListAdapter.setComments(responseData.getComment_list());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getUserMessageData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleUserMessages((MessageListResponse) data);
            }

            // Appends this page to the existing comments rather than replacing them.
            private void handleUserMessages(@Nullable MessageListResponse response) {
                if (response != null && response.getData() != null) {
                    updateLoadMoreStatus(response.getData().getNext_id());
                    commentListAdapter.addComments(response.getData().getComment_list());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getIntData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleLoadStatus((Integer) data);
            }

            // Status 1 marks the page loaded, status 2 passes code 4 to notifyLoadStatus, and
            // other values are ignored.
            private void handleLoadStatus(@Nullable Integer status) {
                if (status != null) {
                    switch (status.intValue()) {
                        case 1:
                            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                            break;
                        case 2:
                            notifyLoadStatus(4);
                            break;
                    }
                }
            }
        });
        viewModel.getStringData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleMessage((String) data);
            }

            private void handleMessage(@Nullable String message) {
                if (TextHelper.hasText(message)) {
                    ToastUtil.showToast(message);
                }
            }
        });
    }

    /**
     * An empty or null next id sets footer status 0, which the code marks as no more data; any
     * other id sets status 1.
     */
    private void updateLoadMoreStatus(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            // 没有更多数据
            footerAdapter.setLoadStatus(0);
        } else {
            footerAdapter.setLoadStatus(1);
        }
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_message_list, null);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new DelegateAdapter(this);
        commentListAdapter = new CommentListAdapter();
        footerAdapter = new LoadMoreFooterAdapter();
        footerAdapter.setLoadMoreListener(new LoadMoreFooterAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More pages are requested only when the view model reports a user id.
                if (viewModel.hasUserId()) {
                    CommonMethod.sendPv(MessageListActivity.this, "messagelist_more");
                    viewModel.loadMessages();
                }
            }
        });
        // Comments are added first and the footer second, so the footer sits at the end of the
        // list.
        adapter.addItem(commentListAdapter).addItem(footerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.comment_message_list);
    }

    @Override
    protected void onLoadData() {
        // The loading state is shown before the request, so status 1 or 2 from the view model
        // replaces it.
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        viewModel.loadMessages();
    }
}
