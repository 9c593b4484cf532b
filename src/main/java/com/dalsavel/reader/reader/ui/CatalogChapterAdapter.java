/*
 * Catalog adapter for KMChapter items. Each row shows the chapter name; the chapter being read is
 * drawn bold in colour 3 and the others in normal weight. Ordinary titles use colour 0 in night
 * mode and colour 1 in day mode. The consume text is always cleared and coloured 3 on the current
 * row or 2 elsewhere. In reverse sort order the current row is found by mirroring the row index.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.data.model.file.BookUnZipManager;
import com.dalsavel.reader.util.AppConstants;

/**
 * 阅读器目录的适配
 */
public class CatalogChapterAdapter extends BaseCatalogAdapter<KMChapter> {

    private final String tag = AppConstants.StoragePaths.BOOKS_DIR;
    private BookUnZipManager unzipManager = new BookUnZipManager();

    public CatalogChapterAdapter(Context context, String bookId, int currentPosition, int initialPosition) {
        super(context, bookId, currentPosition, initialPosition);
    }

    @Override
    protected void bindView(BaseCatalogAdapter.CatalogViewHolder holder, KMChapter chapter, int position) {
        // Every branch below sets the typeface, both colours and the consume text. Recycled rows
        // need this because getView can hand back a view last bound to a different chapter.
        holder.titleView.setText(chapter.getChapterName());
        if (nightMode) {
            // currentPosition counts in natural order, so in POSITIVE order it is compared with
            // the row index directly.
            if (sortOrder == BaseReadSlideCatalogFragment.SlideDirection.POSITIVE) {
                if (currentPosition == position) {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.titleView.setTextColor(colors[3]);
                    holder.consumeView.setTextColor(colors[3]);
                    holder.consumeView.setText("");
                } else {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.titleView.setTextColor(colors[0]);
                    holder.consumeView.setTextColor(colors[2]);
                    holder.consumeView.setText("");
                }
            } else {
                // Reverse order mirrors the index. With 10 chapters, row 7 maps to 10 - 1 - 7 = 2,
                // so it is highlighted when currentPosition is 2.
                if (currentPosition == getCount() - 1 - position) {
                    holder.titleView.setTextColor(colors[3]);
                    holder.consumeView.setTextColor(colors[3]);
                    holder.consumeView.setText("");
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.titleView.setTextColor(colors[0]);
                    holder.consumeView.setTextColor(colors[2]);
                    holder.consumeView.setText("");
                }
            }


        } else {
            // Day mode differs from night mode only in using colour 1 instead of colour 0 for
            // ordinary titles.
            if (sortOrder == BaseReadSlideCatalogFragment.SlideDirection.POSITIVE) {
                if (currentPosition == position) {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.titleView.setTextColor(colors[3]);
                    holder.consumeView.setTextColor(colors[3]);
                    holder.consumeView.setText("");
                } else {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.titleView.setTextColor(colors[1]);
                    holder.consumeView.setTextColor(colors[2]);
                    holder.consumeView.setText("");
                }
            } else {
                if (currentPosition == getCount() - 1 - position) {
                    holder.titleView.setTextColor(colors[3]);
                    holder.consumeView.setTextColor(colors[3]);
                    holder.consumeView.setText("");
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.titleView.setTextColor(colors[1]);
                    holder.consumeView.setTextColor(colors[2]);
                    holder.consumeView.setText("");
                }
            }
        }
    }
}
