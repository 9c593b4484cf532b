/*
 * Renders the list's footer row in one of four states chosen by the entity's itemSubType, and
 * forwards taps on the row to the item callback as a retry. One LoadMoreClickListener is created
 * per holder and handed the current entity and callback on each bind. The click decision therefore
 * always uses the state that was bound last.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

public class LoadMoreViewHolder extends BookStoreBaseViewHolder {
    @BindView(R.id.tv_book_store_load_more)
    TextView tvMore;
    @BindView(R.id.progress_book_store_load_more)
    ProgressBar progressBar;
    @BindView(R.id.img_book_store_no_more)
    ImageView imgNoMore;
    @BindView(R.id.linear_load_more)
    LinearLayout moreLayout;
    /**
     * Shared across binds; bindItem replaces its entity and callback each time.
     */
    private LoadMoreClickListener clickListener;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        clickListener = new LoadMoreClickListener();
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        // A null entity leaves the views and the click listener as they were.
        if (null != entity) {
            switch (entity.itemSubType) {
                case 0: //加载更多
                    imgNoMore.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    tvMore.setText("上拉加载更多");
                    break;
                case 1: // 正在加载
                    imgNoMore.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    tvMore.setText("正在加载...");
                    break;
                // Network-error state: no spinner, the message is shown, and the row stays
                // tappable for retry.
                case 2:
                    imgNoMore.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    tvMore.setText("网络异常");
                    break;
                default: // 没有更多
                    // Any itemSubType other than 0, 1 or 2 lands here, and the progress bar's own
                    // visibility is not changed.
                    imgNoMore.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                    break;
            }

            clickListener.setEntity(entity);
            clickListener.setCallback(listener);

            itemView.setOnClickListener(clickListener);

        }


    }

    /**
     * Static, so it keeps no reference to the holder and reads only the entity and callback it was
     * given.
     */
    public static class LoadMoreClickListener implements View.OnClickListener {
        private BookStoreMapEntity entity;
        private BookStoreItemCallback callback;

        @Override
        public void onClick(View v) {
            // Taps that CommonMethod.isRapidClick reports as too quick are dropped.
            if (CommonMethod.isRapidClick()) return;
            // Only the load-more (0) and error (2) states retry. Taps while loading (1) or with no
            // more data are ignored, as are taps before both setters have run.
            if (null != entity && null != callback && (entity.itemSubType == 0 || entity.itemSubType == 2)) {
                callback.onRetry();
            }

        }


        public void setEntity(BookStoreMapEntity entity) {
            this.entity = entity;
        }

        public void setCallback(BookStoreItemCallback callback) {
            this.callback = callback;
        }
    }
}
