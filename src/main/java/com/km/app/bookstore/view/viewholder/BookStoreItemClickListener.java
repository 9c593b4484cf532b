/*
 * A click listener for one book cell, set up through its three setters. A click within
 * CommonMethod's rapid-click window is ignored. Otherwise the callback is told about the book,
 * then statistics are recorded for the book and, if present, for the section header of the row.
 */
package com.km.app.bookstore.view.viewholder;

import android.view.View;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.core.log.Logger;
import com.dalsavel.reader.util.CommonMethod;

public class BookStoreItemClickListener implements View.OnClickListener {
    private BookStoreItemCallback listener;

    private BookStoreMapEntity mapEntity;
    private BookStoreBookEntity bookEntity;

    public void setMapEntity(BookStoreMapEntity mapEntity) {
        this.mapEntity = mapEntity;
    }

    public void setBookEntity(BookStoreBookEntity bookEntity) {
        this.bookEntity = bookEntity;
    }

    public void setListener(BookStoreItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View itemView) {
        // A rapid repeat click returns before both the callback and the statistics, so neither
        // fires twice.
        if (CommonMethod.isRapidClick()) {
            return;
        }
        // Without a listener the click still records statistics but triggers no navigation.
        if (listener != null && bookEntity != null) {
            listener.onBookClick(bookEntity);
        }
        if (bookEntity != null && itemView != null && itemView.getContext() != null) {
            Logger.log(itemView.getContext(), bookEntity.getStatistical_code());
            // The "[action]" placeholder in the stat code becomes "_click"; for example,
            // "a[action]" becomes "a_click".
            CommonMethod.reportMartialEvent(bookEntity.getStat_code().replace("[action]", "_click"), bookEntity.getStat_params());
        }
        // Rows without a section header record only the book's statistics.
        if (mapEntity != null && mapEntity.sectionHeader != null && itemView != null && itemView.getContext() != null) {
            Logger.log(itemView.getContext(), mapEntity.sectionHeader.getStatistical_code());
            CommonMethod.reportMartialEvent(mapEntity.sectionHeader.getStat_code().replace("[action]", "_click"), mapEntity.sectionHeader.getStat_params());
        }
    }
}
