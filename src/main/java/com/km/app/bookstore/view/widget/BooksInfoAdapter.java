/*
 * Shows a section's books as cover-and-title items in a RecyclerView. setData copies the books,
 * stores the click listener, left padding and section code, then rebinds. onCreateViewHolder
 * builds each item in code, laid out by gridMode and the padding. onBindViewHolder fills the cover
 * and title and routes clicks to the listener with the section code and the book's statistical
 * code and id. gridMode and the padding are read only when holders are created, so they must be
 * set before items are first laid out.
 */
package com.km.app.bookstore.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMBookShadowImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a section below its featured book: cover and title, in a grid or a list.
 */
public class BooksInfoAdapter extends RecyclerView.Adapter<BooksInfoAdapter.BookHolder> {

    private final Context context;
    /**
     * The adapter's own copy of the books: setData clears and refills it, so later changes to the
     * caller's list do not show here.
     */
    private final List<BookStoreBookEntity> books = new ArrayList<>();
    private BookClickListener listener;
    private String sectionCode;
    /**
     * Applied only in onCreateViewHolder, so holders already created keep the old value.
     */
    private int itemPaddingLeft;
    private boolean gridMode;
    /**
     * Cover size in pixels from dimension resources, used both for the cover view and for the
     * image request.
     */
    private final int coverWidth;
    private final int coverHeight;

    public BooksInfoAdapter(Context context) {
        this.context = context;
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setData(List<BookStoreBookEntity> books, BookClickListener listener, int itemPaddingLeft, String sectionCode) {
        this.books.clear();
        // A null list leaves the adapter empty rather than failing.
        if (books != null) {
            this.books.addAll(books);
        }
        this.listener = listener;
        this.itemPaddingLeft = itemPaddingLeft;
        this.sectionCode = sectionCode;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every item, e.g. after the list they sit in was refreshed.
     */
    public void refresh(boolean all) {
        // refresh(false) does nothing.
        if (all) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        // Grid items stack the cover over the title, centred horizontally; list items put the
        // title beside the cover, centred vertically.
        item.setOrientation(gridMode ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        item.setGravity(gridMode ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        item.setPadding(itemPaddingLeft, 0, 0, 0);
        KMBookShadowImageView cover = new KMBookShadowImageView(context);
        item.addView(cover, new LinearLayout.LayoutParams(coverWidth, coverHeight));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // In grid mode the title is as wide as the cover, so its two lines wrap under it, e.g. a
        // 200px cover gives a 200px title; in list mode it wraps its text beside the cover.
        item.addView(title, new LinearLayout.LayoutParams(gridMode ? coverWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Grid items wrap their width, while list items span the parent's width.
        item.setLayoutParams(new RecyclerView.LayoutParams(gridMode ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BookHolder(item, cover, title);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        final BookStoreBookEntity book = books.get(position);
        holder.cover.setImageURI(book.getImage_link(), coverWidth, coverHeight);
        holder.title.setText(book.getTitle());
        // A new listener is set on every bind so a recycled item reports the book it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener passed to a later setData applies
                // to items already on screen.
                if (listener != null) {
                    listener.onBookClick(sectionCode, book.getStatistical_code(), book.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final KMBookShadowImageView cover;
        final TextView title;

        BookHolder(View itemView, KMBookShadowImageView cover, TextView title) {
            super(itemView);
            this.cover = cover;
            this.title = title;
        }
    }
}
