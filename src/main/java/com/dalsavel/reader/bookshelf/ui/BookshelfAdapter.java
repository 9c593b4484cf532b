/*
 * Keeps its own copy of the rows and a manageMode flag. The per-book choice flag lives on each
 * BookshelfEntity, so selections survive rebinds. Every selection change goes through
 * refreshSelection, which reports the count and the all-selected state to the AdapterListener.
 * Deletion is only requested; the host performs it. Only DB-type rows can be selected, counted or
 * deleted, and other rows are handed to the listener at bind time so it can fill their ad
 * container.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.bookshelf.model.entity.BookshelfEntity;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bookshelf: books from the database and promotion entries. In manage mode a tap
 * toggles a book's selection for deletion; otherwise it opens the book (or the promotion's link).
 * A long press on a book enters manage mode.
 */
public class BookshelfAdapter extends RecyclerView.Adapter<BookshelfAdapter.BookViewHolder> {
    /**
     * Used only to open a promotion row's link through ChannelDispatcher.
     */
    private final Context context;
    private final AdapterListener listener;
    /**
     * setBooks replaces the contents; the caller's list is never kept.
     */
    private final List<BookshelfEntity> books = new ArrayList<>();
    private boolean manageMode;

    public BookshelfAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows. Selections of books still present are kept when keepSelection is true.
     *
     * @return whether the set of rows changed (always true with force), so the list needs a new
     * layout
     */
    public boolean setBooks(List<BookshelfEntity> newBooks, boolean keepSelection, boolean force) {
        // Copying keeps later changes to the caller's list out of the rows; a null argument
        // becomes an empty list.
        List<BookshelfEntity> list = newBooks == null ? new ArrayList<BookshelfEntity>() : new ArrayList<>(newBooks);
        // Compared before books is cleared. The comparison uses BookshelfEntity.equals element by
        // element, so equal but new objects count as unchanged.
        boolean changed = force || !list.equals(books);
        // Gathered before the clear, when books still holds the old rows. Matching is by book id,
        // so a fresh object with the same id keeps its tick.
        List<String> selected = keepSelection ? getSelectedIds() : new ArrayList<String>();
        books.clear();
        books.addAll(list);
        for (BookshelfEntity book : books) {
            // Every row's flag is overwritten, so with keepSelection false all choices are
            // dropped.
            book.setChoice(selected.contains(book.getBookId()));
        }
        notifyDataSetChanged();
        return changed;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        // Leaving manage mode clears every row's choice, promotions included. Entering keeps
        // whatever flags are already set.
        if (!manageMode) {
            for (BookshelfEntity book : books) {
                book.setChoice(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        setAllChoice(true);
    }

    public void deselectAll() {
        setAllChoice(false);
    }

    /**
     * Promotion rows are skipped, so they never become selected.
     */
    private void setAllChoice(boolean choice) {
        for (BookshelfEntity book : books) {
            if (book.getType() == BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB) {
                book.setChoice(choice);
            }
        }
        notifyDataSetChanged();
        // Runs after the rebind, so the host's counter and select-all state match the new flags.
        refreshSelection();
    }

    public boolean hasSelectedBooks() {
        return !getSelectedIds().isEmpty();
    }

    /**
     * Asks the host to delete the selected books; manage mode ends once they are gone.
     */
    public void requestDelete() {
        List<String> ids = getSelectedIds();
        // Nothing is sent when the selection is empty or there is no listener.
        if (!ids.isEmpty() && listener != null) {
            listener.onDeleteRequested(ids, true);
        }
    }

    /**
     * Tells the host the current selection count and whether every book is selected.
     */
    public void refreshSelection() {
        if (listener == null) {
            return;
        }
        int count = getSelectedIds().size();
        int bookCount = getBookCount();
        listener.onSelectionCountChanged(count);
        // The bookCount > 0 guard stops an empty shelf from reporting all-selected, since 0 == 0.
        // For example, 3 of 3 gives true and 2 of 3 gives false.
        listener.onSelectionToggled(bookCount > 0 && count == bookCount);
    }

    /**
     * The number of book rows, without promotion rows.
     */
    public int getBookCount() {
        int bookCount = 0;
        for (BookshelfEntity book : books) {
            if (book.getType() == BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB) {
                bookCount++;
            }
        }
        return bookCount;
    }

    private List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (BookshelfEntity book : books) {
            // The type check also drops promotion rows that carry a leftover choice flag.
            if (book.isChoice() && book.getType() == BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB) {
                ids.add(book.getBookId());
            }
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BookViewHolder holder, int position) {
        final BookshelfEntity book = books.get(position);
        holder.cover.setImageURI(book.getImageUrl());
        holder.title.setText(book.getTitle());
        holder.chapter.setText(book.getChapter());
        boolean isBook = book.getType() == BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB;
        // The tick shows only on book rows while in manage mode.
        holder.check.setVisibility(manageMode && isBook ? View.VISIBLE : View.GONE);
        holder.check.setSelected(book.isChoice());
        // Runs on every bind, so the host may fill the same ad container again as views are
        // recycled.
        if (!isBook && listener != null) {
            listener.onItemViewsReady((ViewGroup) holder.itemView, holder.adContainer, book.getTag());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book.getType() != BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB) {
                    // Promotion taps do nothing in manage mode.
                    if (!manageMode) {
                        ChannelDispatcher.create(context, false, false).dispatchUrl(book.getLink());
                        if (listener != null) {
                            listener.onItemEvent(book.getBookId(), "click");
                        }
                    }
                } else if (manageMode) {
                    book.setChoice(!book.isChoice());
                    // getAdapterPosition gives the holder's current position, which can differ
                    // from the position it was bound at if rows have moved.
                    notifyItemChanged(holder.getAdapterPosition());
                    refreshSelection();
                } else if (listener != null) {
                    listener.onBookClick(book.getBookId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                if (manageMode || book.getType() != BookshelfEntity.BOOK_SHELF_BOOK_TYPE_DB || listener == null) {
                    return false;
                }
                // Set before onEnterManageMode, whose setManageMode(true) keeps existing choices.
                // refreshSelection then reports a count of 1 for the pressed book.
                book.setChoice(true);
                listener.onEnterManageMode(true);
                refreshSelection();
                return true;
            }
        });
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        final KMImageView cover;
        final TextView title;
        final TextView chapter;
        final ImageView check;
        final ViewGroup adContainer;

        BookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.bookshelf_book_item_cover);
            title = itemView.findViewById(R.id.bookshelf_book_item_title);
            chapter = itemView.findViewById(R.id.bookshelf_book_item_chapter);
            check = itemView.findViewById(R.id.bookshelf_book_item_check);
            adContainer = itemView.findViewById(R.id.bookshelf_book_item_ad_container);
        }
    }

    public interface AdapterListener {
        void onSelectionToggled(boolean isSelAll);

        void onSelectionCountChanged(int count);

        void onDeleteRequested(List<String> delList, boolean isSyncLocal);

        void onEnterManageMode(boolean isManager);

        void onBookClick(String bookId);

        void onItemViewsReady(ViewGroup viewGroup, ViewGroup visibleView, String tag);

        void onItemEvent(String delBookId, String action);
    }
}
