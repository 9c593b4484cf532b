/*
 * Features the first book of a section in an inflated layout and reports taps through a
 * BookClickListener. setData hides the whole view for a missing or empty section. Otherwise it
 * shows the view and fills the picture, title, description and score from the first book. The
 * nested holder lets a list use this view as an item and forwards binding to setData.
 */
package com.km.app.bookstore.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreSectionEntity;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * A section that features one special book: its picture, title, description and score.
 */
public class BooksSpecialLayout extends FrameLayout {

    private final KMImageView image;
    private final TextView title;
    private final TextView description;
    private final TextView score;

    public BooksSpecialLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.book_store_special_book_layout, this);
        image = findViewById(R.id.img_book_special_book);
        title = findViewById(R.id.tv_book_special_title);
        description = findViewById(R.id.tv_book_special_desc);
        score = findViewById(R.id.tv_book_special_score);
    }

    public void setData(BookStoreSectionEntity entity, final BookClickListener listener) {
        // VISIBLE is set again below, so a view hidden for an empty section reappears when it is
        // reused for a non-empty one.
        if (entity == null || entity.getBooks() == null || entity.getBooks().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final BookStoreBookEntity book = entity.getBooks().get(0);
        // Without a section header, the click reports an empty section code.
        final String sectionCode = entity.getSection_header() == null ? "" : entity.getSection_header().getStatistical_code();
        image.setImageURI(book.getImage_link());
        title.setText(book.getTitle());
        description.setText(book.getDescription());
        score.setText(book.getScore());
        // Replaced on every call, so the click reports the book of the latest section.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClick(sectionCode, book.getStatistical_code(), book.getId());
                }
            }
        });
    }

    public static class SpecialBookViewHolder extends BaseViewHolder {

        /**
         * Takes a BooksSpecialLayout, so the cast in bind always holds.
         */
        public SpecialBookViewHolder(BooksSpecialLayout itemView) {
            super(itemView);
        }

        /**
         * Only forwards to setData, which also hides the item for an empty section.
         */
        public void bind(BookStoreSectionEntity entity, BookClickListener listener) {
            ((BooksSpecialLayout) itemView).setData(entity, listener);
        }

        /**
         * The special section holds no inner list, so there is no pool to share.
         */
        public void setRecyclerPool(RecyclerView.RecycledViewPool pool) {
        }

        /**
         * Only redraws the view and does not rebind, so new section data has to go through bind.
         */
        public void notifyDataChange() {
            itemView.invalidate();
        }
    }
}
