/*
 * Footer row under the book-detail comments. Tapping it opens the full comment screen for bookId
 * with source "0" and the false flag, and logs the load-more event. The status callbacks set the
 * title text, arrow and progress bar for the default, loading, error and no-more states. setBookId
 * must be called before a tap for the screen to receive the book.
 */
package com.km.app.comment.view.adapter;

import android.view.View;

import com.km.core.log.Logger;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.yzx.delegate.adapter.LoadMoreDelegateAdapter;

public class BookDetailMoreDelegate extends LoadMoreDelegateAdapter {

    private LoadMoreListener loadMoreListener;
    private String bookId;

    public BookDetailMoreDelegate() {
        super(R.layout.book_detail_more_layout);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void onBindViewHolder(com.yzx.delegate.holder.BaseViewHolder holder, int itemType, int loadTimes) {
        super.onBindViewHolder(holder, itemType, loadTimes);
    }

    @Override
    protected void bindLoadMoreView(com.yzx.delegate.holder.BaseViewHolder holder) {
        // Attached on each bind and guarded against rapid repeat taps. bookId is read when the tap
        // happens, not when the listener is attached.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startBookCommentActivity(v.getContext(), bookId, "0", false);
                    Logger.log(v.getContext(), "bookdetails_comment_loadmore");

                }
            }
        });
    }


    @Override
    public LoadMoreDelegateAdapter.StatusCallback getStatusCallbacks() {
        // Returns a new callback object on every call. Each state sets all three views, so
        // switching states leaves nothing over from the previous one.
        return new LoadMoreDelegateAdapter.StatusCallback() {
            @Override
            public void onDefault(com.yzx.delegate.holder.BaseViewHolder holder) {
                holder.setText(R.id.tv_load_more_title, holder.itemView.getContext().getResources().getString(R.string.book_detail_load_more))
                        .setVisibility(R.id.img_down_arrow, View.VISIBLE)
                        .setVisibility(R.id.progress_book_store_load_more, View.GONE);
            }

            @Override
            public void onLoading(com.yzx.delegate.holder.BaseViewHolder holder) {
                // The arrow is made INVISIBLE rather than GONE so it keeps its space while the
                // progress bar shows, and the title does not shift.
                holder.setText(R.id.tv_load_more_title, holder.itemView.getContext().getResources().getString(R.string.book_detail_load_more))
                        .setVisibility(R.id.img_down_arrow, View.INVISIBLE)
                        .setVisibility(R.id.progress_book_store_load_more, View.VISIBLE);
            }

            @Override
            public void onError(com.yzx.delegate.holder.BaseViewHolder holder) {
                // Error and no-more states use fixed text instead of a string resource. Both show
                // the arrow again and hide the progress bar.
                holder.setText(R.id.tv_load_more_title, "网络异常，点击重试")
                        .setVisibility(R.id.img_down_arrow, View.VISIBLE)
                        .setVisibility(R.id.progress_book_store_load_more, View.GONE);
            }

            @Override
            public void onNoMore(com.yzx.delegate.holder.BaseViewHolder holder) {
                holder.setText(R.id.tv_load_more_title, "已显示全部")
                        .setVisibility(R.id.img_down_arrow, View.VISIBLE)
                        .setVisibility(R.id.progress_book_store_load_more, View.GONE);
            }
        };
    }

    /**
     * Retry callback held by setLoadMoreListener for the host screen.
     */
    public interface LoadMoreListener {
        void onRetry();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
