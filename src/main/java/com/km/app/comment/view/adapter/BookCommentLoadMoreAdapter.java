/*
 * Provides the load-more footer for the all-comments list, showing default, loading, error and
 * no-more states through the status callbacks. A tap on the footer calls onLoadMore on the
 * listener passed to bindLoadMore. Taps are only enabled while the status is 1 or 3, and status 5
 * hides the footer.
 */
package com.km.app.comment.view.adapter;

import android.view.View;

import com.km.app.comment.custom.BookAllCommentView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.AppUtils;
import com.yzx.delegate.adapter.LoadMoreDelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

public class BookCommentLoadMoreAdapter extends LoadMoreDelegateAdapter {

    private View.OnClickListener loadMoreClickListener;

    /**
     * Set by bindLoadMore; while it is null, footer taps do nothing.
     */
    BookAllCommentView.BookAllCommentListener listener;

    public BookCommentLoadMoreAdapter() {
        super(R.layout.book_comment_load_more_layout, 0);
        initLoadMore();
    }

    public void bindLoadMore(BookAllCommentView.BookAllCommentListener loadMore) {
        this.listener = loadMore;
    }

    public View.OnClickListener getLoadMoreClickListener() {
        // Created on first use and shared across binds, so each rebind attaches the same listener.
        // Fast repeat taps are ignored.
        if (loadMoreClickListener == null) {
            loadMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !AppUtils.isFastClick()) {
                        listener.onLoadMore();
                    }
                }
            };
        }
        return loadMoreClickListener;
    }

    @Override
    protected void bindLoadMoreView(BaseViewHolder holder) {
        updateStatus(getStatus());
        // setOnClickListener also makes a view clickable, so the setClickable call after it is
        // what turns taps off for the other statuses. Reversing the two calls would leave every
        // status clickable.
        holder.itemView.setOnClickListener(getLoadMoreClickListener());
        //只有默认状态和失败状态才能重新加载
        holder.itemView.setClickable(getStatus() == 1 || getStatus() == 3);
        //状态为5时直接隐藏加载更多
        holder.itemView.setVisibility(getStatus() == 5 ? View.GONE : View.VISIBLE);

    }

    @Override
    public LoadMoreDelegateAdapter.StatusCallback getStatusCallbacks() {
        // A new callback object is returned on every call. Each state sets the label, shows the
        // progress bar only while loading, and allows taps only in the default and error states.
        return new LoadMoreDelegateAdapter.StatusCallback() {
            @Override
            public void onDefault(BaseViewHolder holder) {
                holder.setText(R.id.tv_book_store_load_more, "加载更多").setVisibility(R.id.progress_book_store_load_more, View.GONE).itemView.setClickable(true);
            }

            @Override
            public void onLoading(BaseViewHolder holder) {
                holder.setText(R.id.tv_book_store_load_more, "加载中...").setVisibility(R.id.progress_book_store_load_more, View.VISIBLE).itemView.setClickable(false);
            }

            @Override
            public void onError(BaseViewHolder holder) {
                holder.setText(R.id.tv_book_store_load_more, "加载失败，上拉重试...").setVisibility(R.id.progress_book_store_load_more, View.GONE).itemView.setClickable(true);
            }

            @Override
            public void onNoMore(BaseViewHolder holder) {
                holder.setText(R.id.tv_book_store_load_more, "已显示全部").setVisibility(R.id.progress_book_store_load_more, View.GONE).itemView.setClickable(false);
            }

        };
    }
}
