/*
 * Shows one footer row whose look depends on loadStatus. The owner sets the status and refreshes
 * the adapter; bindView then shows either a tappable load-more text or a plain all-shown text.
 */
package com.km.app.comment.view.adapter;

import android.view.View;

import com.dalsavel.reader.R;
import com.dalsavel.reader.util.AppUtils;
import com.yzx.delegate.adapter.SingleDelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

/**
 * Footer row of a paged list: status 1 offers "load more" on tap, status 0 says everything is
 * shown.
 */
public class LoadMoreFooterAdapter extends SingleDelegateAdapter<Integer> {

    private LoadMoreListener loadMoreListener;
    /**
     * Starts at 1, so the footer offers load more before any status has arrived.
     */
    private int loadStatus = 1;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreFooterAdapter() {
        super(R.layout.book_comment_load_more_layout, 1);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only stores the value; the row changes once the owner notifies the adapter, as
     * AllCommentActivity does.
     */
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    @Override
    protected void bindView(BaseViewHolder holder, int position, int itemViewType, Integer item) {
        // Any value other than 1, not only 0, counts as everything shown.
        boolean canLoad = loadStatus == 1;
        holder.setText(R.id.tv_book_store_load_more, canLoad ? "加载更多" : "已显示全部")
                .setVisibility(R.id.progress_book_store_load_more, View.GONE);
        holder.itemView.setClickable(canLoad);
        // A null listener in the all-shown state removes any listener left from an earlier bind.
        holder.itemView.setOnClickListener(canLoad ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, and rapid repeat taps are dropped.
                if (loadMoreListener != null && !AppUtils.isFastClick()) {
                    loadMoreListener.onLoadMore();
                }
            }
        } : null);
    }
}
