/*
 * Shows an empty-data view whose style comes from the entity's itemSubType, and makes its button
 * call the item callback's onMoreClick. The click listener is created once per holder and given
 * the current callback on every bind.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.widget.emptyview.KMMainEmptyDataView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

public class NetworkErrorViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.empty_view)
    KMMainEmptyDataView emptyView;
    private NetworkErrorClickListener clickListener;

    public NetworkErrorViewHolder(View itemView) {
        super(itemView);
        clickListener = new NetworkErrorClickListener();
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {

        // The entity's itemSubType is handed straight to the view as its show style, so the entity
        // is expected to be non-null here.
        emptyView.setShowStyle(entity.itemSubType);
        clickListener.setCallback(listener);
        emptyView.getEmptyDataButton().setOnClickListener(clickListener);
    }

    public static class NetworkErrorClickListener implements View.OnClickListener {
        private BookStoreItemCallback callback;

        public void setCallback(BookStoreItemCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // Quick repeated taps, as judged by CommonMethod.isRapidClick, are ignored; otherwise
            // the callback set at the last bind is called.
            if (CommonMethod.isRapidClick()) return;
            callback.onMoreClick();
        }
    }
}
