/*
 * Catalog adapter for chapter entities built on BaseCatalogAdapter: it passes the book id, source
 * type and total chapter count up and fills each row's title view with the chapter title.
 */
package com.km.app.bookdetail.view.adapter;

import android.content.Context;

import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.ui.BaseCatalogAdapter;

public class ChapterListAdapter extends BaseCatalogAdapter<ChapterEntity.Chapter> {

    public ChapterListAdapter(Context context, String bookId, int sourceType, int chapterTotalCount) {
        super(context, bookId, sourceType, chapterTotalCount);
    }

    @Override
    protected void bindView(CatalogViewHolder holder, ChapterEntity.Chapter item, int position) {
        holder.titleView.setText(item.getTitle());
    }

}
