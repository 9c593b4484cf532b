/*
 * Binds a row of up to four books into four fixed slots, each made of a cover image, a title, a
 * score text and a score label. bindItem takes the first four entries of the map entity's books
 * list and hands each one to bindBook, together with that slot's views and its own pair of
 * listeners. Slots that have no book are blanked. It then gives all four titles one bottom
 * padding, chosen by whether any bound book showed a score. onBindEntity loads the covers for the
 * same slots, onRefresh puts the placeholder back on all four, and the listener objects are
 * created once per holder and reconfigured on each bind.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.listener.PressTouchListener;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemClickListener;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 书城四本书
 */
public class BookFourForBookStoreViewHolder extends BookStoreBaseViewHolder {

    /**
     * Slot views are grouped by number: index 1 to 4 in every family belongs to the same book
     * position, and the listeners below use the same numbering.
     */
    @BindView(R.id.img_book_four_1)
    KMImageView bookImage1;
    @BindView(R.id.img_book_four_2)
    KMImageView bookImage2;
    @BindView(R.id.img_book_four_3)
    KMImageView bookImage3;
    @BindView(R.id.img_book_four_4)
    KMImageView bookImage4;

    @BindView(R.id.tv_book_four_1)
    TextView bookTv1;
    @BindView(R.id.tv_book_four_2)
    TextView bookTv2;
    @BindView(R.id.tv_book_four_3)
    TextView bookTv3;
    @BindView(R.id.tv_book_four_4)
    TextView bookTv4;

    @BindView(R.id.tv_book_four_score_1)
    TextView bookScore1;
    @BindView(R.id.tv_book_four_score_2)
    TextView bookScore2;
    @BindView(R.id.tv_book_four_score_3)
    TextView bookScore3;
    @BindView(R.id.tv_book_four_score_4)
    TextView bookScore4;

    /**
     * Second text of each slot, passed to bindBook as its score background and shown or hidden
     * together with the score.
     */
    @BindView(R.id.tv_book_four_score_1_tv)
    TextView bookScore1Tv;
    @BindView(R.id.tv_book_four_score_2_tv)
    TextView bookScore2Tv;
    @BindView(R.id.tv_book_four_score_3_tv)
    TextView bookScore3Tv;
    @BindView(R.id.tv_book_four_score_4_tv)
    TextView bookScore4Tv;

    /**
     * One touch and one click listener per slot, kept for the life of the holder; each bind only
     * updates their targets, so no listener is allocated per bind.
     */
    private PressTouchListener touchListener1 = new PressTouchListener();
    private PressTouchListener touchListener2 = new PressTouchListener();
    private PressTouchListener touchListener3 = new PressTouchListener();
    private PressTouchListener touchListener4 = new PressTouchListener();

    private BookStoreItemClickListener clickListener1 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener2 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener3 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener4 = new BookStoreItemClickListener();

    /**
     * Bottom title padding when any slot shows a score, against the smaller default. Both are
     * converted once from dp to pixels with the inherited context, which these initializers read
     * after the base constructor has run.
     */
    private int scorePadding = DensityUtil.dpToPx(context, 35.0F);
    private int defaultPadding = DensityUtil.dpToPx(context, 10.0F);

    public BookFourForBookStoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(BookStoreMapEntity mapEntity, Context context, int position) {
        // Combined with the non-short-circuit |, so bindBook runs for every slot even after an
        // earlier slot has reported a score; with || the later slots would not be bound at all.
        boolean isHasScore = false;
        // With a null entity, null list or empty list no slot is rebound, isHasScore stays false
        // and only the default padding is applied below. Example: with two books, slots 1 and 2
        // get books 0 and 1, and slots 3 and 4 are passed null and hidden.
        if (mapEntity != null && mapEntity.books != null && mapEntity.books.size() > 0) {
            isHasScore = isHasScore | bindBook(mapEntity.books.get(0), bookImage1, bookTv1, bookScore1, bookScore1Tv, mapEntity, touchListener1, clickListener1);
            if (mapEntity.books.size() > 1) {
                isHasScore = isHasScore | bindBook(mapEntity.books.get(1), bookImage2, bookTv2, bookScore2, bookScore2Tv, mapEntity, touchListener2, clickListener2);
            } else {
                isHasScore = isHasScore | bindBook(null, bookImage2, bookTv2, bookScore2, bookScore2Tv, mapEntity, touchListener2, clickListener2);
            }
            if (mapEntity.books.size() > 2) {
                isHasScore = isHasScore | bindBook(mapEntity.books.get(2), bookImage3, bookTv3, bookScore3, bookScore3Tv, mapEntity, touchListener3, clickListener3);
            } else {
                isHasScore = isHasScore | bindBook(null, bookImage3, bookTv3, bookScore3, bookScore3Tv, mapEntity, touchListener3, clickListener3);
            }
            if (mapEntity.books.size() > 3) {
                isHasScore = isHasScore | bindBook(mapEntity.books.get(3), bookImage4, bookTv4, bookScore4, bookScore4Tv, mapEntity, touchListener4, clickListener4);
            } else {
                isHasScore = isHasScore | bindBook(null, bookImage4, bookTv4, bookScore4, bookScore4Tv, mapEntity, touchListener4, clickListener4);
            }
        }
        // All four titles get the same padding so the slots stay aligned; for example, if only
        // book 3 has a score and showScore is set, titles 1, 2 and 4 also get the larger padding.
        if (isHasScore) {
            bookTv1.setPadding(0, 0, 0, scorePadding);
            bookTv2.setPadding(0, 0, 0, scorePadding);
            bookTv3.setPadding(0, 0, 0, scorePadding);
            bookTv4.setPadding(0, 0, 0, scorePadding);
        } else {
            bookTv1.setPadding(0, 0, 0, defaultPadding);
            bookTv2.setPadding(0, 0, 0, defaultPadding);
            bookTv3.setPadding(0, 0, 0, defaultPadding);
            bookTv4.setPadding(0, 0, 0, defaultPadding);
        }
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        // Covers follow the same index-to-slot mapping as bindItem; a missing book passes null,
        // which loadImage ignores, leaving that slot's image unchanged.
        super.onBindEntity(mapEntity);
        if (mapEntity != null && mapEntity.books != null && mapEntity.books.size() > 0) {
            loadImage(mapEntity.books.get(0), bookImage1);
            if (mapEntity.books.size() > 1) {
                loadImage(mapEntity.books.get(1), bookImage2);
            } else {
                loadImage(null, bookImage2);
            }
            if (mapEntity.books.size() > 2) {
                loadImage(mapEntity.books.get(2), bookImage3);
            } else {
                loadImage(null, bookImage3);
            }
            if (mapEntity.books.size() > 3) {
                loadImage(mapEntity.books.get(3), bookImage4);
            } else {
                loadImage(null, bookImage4);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets all four covers to the placeholder, whatever number of books the last entity had.
        bookImage1.setImageResource(R.drawable.book_cover_placeholder);
        bookImage2.setImageResource(R.drawable.book_cover_placeholder);
        bookImage3.setImageResource(R.drawable.book_cover_placeholder);
        bookImage4.setImageResource(R.drawable.book_cover_placeholder);
    }

    /**
     * Does nothing for a null entity. A book with no image link gets the placeholder instead of a
     * request; otherwise the link is loaded at the inherited imageWidth and imageHeight.
     */
    private void loadImage(BookStoreBookEntity entity, KMImageView imageView) {
        if (entity != null) {
            if (StringUtils.isNotEmpty(entity.image_link)) {
                imageView.setImageURI(entity.image_link, imageWidth, imageHeight);
            } else {
                imageView.setImageResource(R.drawable.book_cover_placeholder);
            }
        }
    }

    /**
     * Binds one slot. Returns true only when the book exists, has a non-empty score and the map
     * entity has showScore set, and bindItem ORs these results to pick the title padding.
     */
    public boolean bindBook(BookStoreBookEntity entity, KMImageView bookImage, TextView bookTv,
                            TextView scoreText, View scoreBg, BookStoreMapEntity mapEntity,
                            PressTouchListener touchListener, BookStoreItemClickListener clickListener) {
        boolean isHasScore = false;
        // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining books keep
        // their positions in the row; this slot's listeners are left as they were.
        if (entity == null) {
            bookImage.setVisibility(View.INVISIBLE);
            bookTv.setVisibility(View.INVISIBLE);
            scoreBg.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
        } else {
            bookImage.setVisibility(View.VISIBLE);
            bookTv.setVisibility(View.VISIBLE);
            // The score views are made visible here, then hidden again below when the score is not
            // to be shown.
            scoreBg.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            bookTv.setText(StringUtils.orDefault(entity.title, ""));
            // Needs a non-null mapEntity, which bindItem ensures. GONE removes the score views
            // from the layout, unlike the INVISIBLE used for a missing book.
            if (StringUtils.isNotEmpty(entity.score) && mapEntity.showScore) {
                scoreBg.setVisibility(View.VISIBLE);
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(entity.score);
            } else {
                scoreBg.setVisibility(View.GONE);
                scoreText.setVisibility(View.GONE);
            }

            // The touch listener is pointed at this slot's cover. The click listener is refreshed
            // with the current book, map entity and inherited listener, so a click reports this
            // bind's data.
            touchListener.setPressedView(bookImage);
            clickListener.setListener(listener);
            clickListener.setBookEntity(entity);
            clickListener.setMapEntity(mapEntity);

            bookImage.setOnClickListener(clickListener);
            bookTv.setOnClickListener(clickListener);
            bookTv.setOnTouchListener(touchListener);
            scoreText.setOnClickListener(clickListener);
            scoreText.setOnTouchListener(touchListener);
            scoreBg.setOnClickListener(clickListener);
            scoreBg.setOnTouchListener(touchListener);
            // Repeats the display condition above to compute the return value.
            if (StringUtils.isNotEmpty(entity.score) && mapEntity.showScore) {
                isHasScore = true;
            }
        }
        return isHasScore;
    }
}
