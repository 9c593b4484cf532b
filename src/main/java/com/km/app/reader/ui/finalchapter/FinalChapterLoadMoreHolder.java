/*
 * Shows the load-more footer row and switches it between four looks as the load status changes:
 * default, loading, error and no more. The constructor sets the layout and calls initLoadMore.
 * Each bind re-applies the current status through updateStatus, and the callbacks returned by
 * getStatusCallbacks set the views for each status.
 */
package com.km.app.reader.ui.finalchapter;

import android.view.View;

import com.dalsavel.reader.R;

/**
 * 加载更多
 */
public class FinalChapterLoadMoreHolder extends com.yzx.delegate.adapter.LoadMoreDelegateAdapter {

    public FinalChapterLoadMoreHolder() {
        super(R.layout.book_store_load_more_layout);
        initLoadMore();
    }

    @Override
    protected void bindLoadMoreView(com.yzx.delegate.holder.BaseViewHolder holder) {
        updateStatus(getStatus());
    }

    @Override
    public StatusCallback getStatusCallbacks() {
        // A new callback object is built on each call; it holds no state, so any instance behaves
        // the same.
        return new StatusCallback() {
            @Override
            public void onDefault(com.yzx.delegate.holder.BaseViewHolder holder) {
                // Default, loading and error all show the text row and hide the no-more image;
                // they differ only in the text and in whether the progress spinner shows.
                holder.
                        setVisibility(R.id.img_book_store_no_more, View.GONE).
                        setVisibility(R.id.linear_load_more, View.VISIBLE).
                        setText(R.id.tv_book_store_load_more, "加载更多").
                        setVisibility(R.id.progress_book_store_load_more, View.GONE);
            }

            @Override
            public void onLoading(com.yzx.delegate.holder.BaseViewHolder holder) {
                holder.
                        setVisibility(R.id.img_book_store_no_more, View.GONE).
                        setVisibility(R.id.linear_load_more, View.VISIBLE).
                        setText(R.id.tv_book_store_load_more, "加载中...").
                        setVisibility(R.id.progress_book_store_load_more, View.VISIBLE);
            }

            @Override
            public void onError(com.yzx.delegate.holder.BaseViewHolder holder) {
                holder.
                        setVisibility(R.id.img_book_store_no_more, View.GONE).
                        setVisibility(R.id.linear_load_more, View.VISIBLE).
                        setText(R.id.tv_book_store_load_more, "加载失败，上拉重试...").
                        setVisibility(R.id.progress_book_store_load_more, View.GONE);
            }

            @Override
            public void onNoMore(com.yzx.delegate.holder.BaseViewHolder holder) {
                // No-more swaps the whole text row for the no-more image; the text and spinner
                // keep their last state inside the hidden row.
                holder.
                        setVisibility(R.id.img_book_store_no_more, View.VISIBLE).
                        setVisibility(R.id.linear_load_more, View.GONE);
            }
        };
    }
}
