/*
 * Fills a three-book row of the book store list, with one cover and title per slot. The
 * constructor groups the slot views and the per-slot click and touch listeners into parallel
 * arrays indexed 0 to 2, which bindItem, onBindEntity and onRefresh walk in step. bindItem hides
 * the whole row when there are no books and hides any slot that has no book; onBindEntity only
 * loads covers, and onRefresh swaps all three back to the placeholder.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.listener.PressTouchListener;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemClickListener;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 三格
 */
public class BookThreeViewHolder extends BookStoreBaseViewHolder {

    /**
     * Number of slots; every loop runs over indices 0, 1 and 2 of the arrays below.
     */
    private final int bookCount = 3;

    @BindView(R.id.img_book_1)
    KMImageView imgBook1;
    @BindView(R.id.tv_book_1)
    TextView tvBook1;
    @BindView(R.id.img_book_2)
    KMImageView imgBook2;
    @BindView(R.id.tv_book_2)
    TextView tvBook2;
    @BindView(R.id.img_book_3)
    KMImageView imgBook3;
    @BindView(R.id.tv_book_3)
    TextView tvBook3;

    private BookStoreItemClickListener firstClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener secondClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener thirdClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener[] clickListeners;
    private PressTouchListener[] touchListeners;
    private KMImageView[] bookImages;
    private TextView[] bookTitles;

    public BookThreeViewHolder(View itemView) {
        super(itemView);
        // The arrays hold the field values as they are when this body runs; later changes to the
        // fields are not seen through them.
        bookImages = new KMImageView[]{imgBook1, imgBook2, imgBook3};
        bookTitles = new TextView[]{tvBook1, tvBook2, tvBook3};
        clickListeners = new BookStoreItemClickListener[]{firstClickListener, secondClickListener, thirdClickListener};
        touchListeners = new PressTouchListener[]{new PressTouchListener(), new PressTouchListener(), new PressTouchListener()};
    }

    @Override
    public void bindItem(BookStoreMapEntity mapEntity, Context context, int position) {
        if (hasBooks(mapEntity)) {
            itemView.setVisibility(View.VISIBLE);
            for (int i = 0; i < bookCount; i++) {
                BookStoreBookEntity bean = null;
                // A list shorter than three throws on get, and the catch leaves bean null so that
                // slot is hidden. With two books, slot index 2 becomes INVISIBLE while slots 0 and
                // 1 show.
                try {
                    bean = mapEntity.books.get(i);
                } catch (Exception e) {
                }
                bindBook(bean, bookImages[i], bookTitles[i], touchListeners[i], mapEntity, clickListeners[i]);
            }
        } else {
            // A null entity, a null list or an empty list removes the whole row with GONE.
            itemView.setVisibility(View.GONE);
        }
    }

    private boolean hasBooks(BookStoreMapEntity mapEntity) {
        return mapEntity != null && mapEntity.books != null && mapEntity.books.size() > 0;
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        super.onBindEntity(mapEntity);
        if (hasBooks(mapEntity)) {
            for (int i = 0; i < bookCount; i++) {
                BookStoreBookEntity bean = null;
                // Same bounds handling as bindItem: a missing book or an empty link gets the
                // placeholder, and any other cover loads at threeImageWidth by threeImageHeight.
                try {
                    bean = mapEntity.books.get(i);
                } catch (Exception e) {
                }
                if (bean != null && !TextUtils.isEmpty(bean.image_link)) {
                    bookImages[i].setImageURI(bean.image_link, threeImageWidth, threeImageHeight);
                } else {
                    bookImages[i].setImageResource(R.drawable.book_cover_placeholder);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        for (int i = 0; i < bookCount; i++) {
            bookImages[i].setImageResource(R.drawable.book_cover_placeholder);
        }
    }

    /**
     * Binds one slot. Cover and title share the slot's click listener, which is re-pointed at the
     * current book and entity on every bind. A null book makes both views INVISIBLE, so the other
     * slots keep their positions.
     */
    public void bindBook(BookStoreBookEntity book, KMImageView iv, TextView tv, PressTouchListener onTouchListener, BookStoreMapEntity mapEntity, BookStoreItemClickListener clickListener) {
        if (book != null) {
            iv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(book.image_link)) {
                iv.setImageURI(book.image_link, threeImageWidth, threeImageHeight);
            } else {
                iv.setImageResource(R.drawable.book_cover_placeholder);
            }
            tv.setVisibility(View.VISIBLE);
            tv.setText(StringUtils.valueOrDefault(book.title, ""));

            clickListener.setListener(listener);
            clickListener.setMapEntity(mapEntity);
            clickListener.setBookEntity(book);
            tv.setOnClickListener(clickListener);
            iv.setOnClickListener(clickListener);

            // touching the title shows the pressed state on the cover
            onTouchListener.setPressedView(iv);
            tv.setOnTouchListener(onTouchListener);
        } else {
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.INVISIBLE);
        }
    }
}
