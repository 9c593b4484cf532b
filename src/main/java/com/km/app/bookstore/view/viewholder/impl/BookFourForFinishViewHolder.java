/*
 * Binds up to four books from a finished-books recommendation entity into four fixed slots, each
 * with a cover, a title, a score group with its score text, and a background view. bindItem maps
 * list entries 0 to 3 onto slots 1 to 4 and passes null for slots beyond the list's end.
 * onBindEntity loads covers with the same mapping, and onRefresh restores the placeholder on every
 * cover. Each slot has its own touch and click listener, created once and updated on each bind. A
 * score is shown whenever the book has one, with no showScore check, and the title padding is
 * fixed.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.support.constraint.Group;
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
 * 完结书城推荐布局四本书viewholder
 */
public class BookFourForFinishViewHolder extends BookStoreBaseViewHolder {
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

    /**
     * ConstraintLayout groups: setting a group's visibility applies it to every view the group
     * references in the layout, so the score line is shown or hidden as one unit.
     */
    @BindView(R.id.score_group_1)
    Group lineScore1;
    @BindView(R.id.score_group_2)
    Group lineScore2;
    @BindView(R.id.score_group_3)
    Group lineScore3;
    @BindView(R.id.score_group_4)
    Group lineScore4;

    @BindView(R.id.tv_score_top_1)
    TextView tvTopScore1;
    @BindView(R.id.tv_score_top_2)
    TextView tvTopScore2;
    @BindView(R.id.tv_score_top_3)
    TextView tvTopScore3;
    @BindView(R.id.tv_score_top_4)
    TextView tvTopScore4;

    /**
     * Plain views whose background is set per book from its orderResId.
     */
    @BindView(R.id.view_score_1)
    View bgScore1;
    @BindView(R.id.view_score_2)
    View bgScore2;
    @BindView(R.id.view_score_3)
    View bgScore3;
    @BindView(R.id.view_score_4)
    View bgScore4;

    private PressTouchListener touchListener1 = new PressTouchListener();
    private PressTouchListener touchListener2 = new PressTouchListener();
    private PressTouchListener touchListener3 = new PressTouchListener();
    private PressTouchListener touchListener4 = new PressTouchListener();

    private BookStoreItemClickListener clickListener1 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener2 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener3 = new BookStoreItemClickListener();
    private BookStoreItemClickListener clickListener4 = new BookStoreItemClickListener();

    /**
     * Fixed bottom title padding, converted once from dp to pixels with the inherited context when
     * the field initializers run after the base constructor.
     */
    private int titlePadding = DensityUtil.dpToPx(context, 10.0F);


    public BookFourForFinishViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(BookStoreMapEntity mapEntity, Context context, int position) {
        // A null entity, null list or empty list leaves all slots untouched. Example: with three
        // books, slots 1 to 3 are filled, and slot 4 is passed null and hidden.
        if (mapEntity != null && mapEntity.books != null && mapEntity.books.size() > 0) {
            bindBook(mapEntity.books.get(0), bookImage1, bookTv1, tvTopScore1, lineScore1, bgScore1,
                    touchListener1, mapEntity, clickListener1);
            if (mapEntity.books.size() > 1) {
                bindBook(mapEntity.books.get(1), bookImage2, bookTv2, tvTopScore2, lineScore2, bgScore2,
                        touchListener2, mapEntity, clickListener2);
            } else {
                bindBook(null, bookImage2, bookTv2, tvTopScore2, lineScore2, bgScore2,
                        touchListener2, mapEntity, clickListener2);
            }
            if (mapEntity.books.size() > 2) {
                bindBook(mapEntity.books.get(2), bookImage3, bookTv3, tvTopScore3, lineScore3, bgScore3,
                        touchListener3, mapEntity, clickListener3);
            } else {
                bindBook(null, bookImage3, bookTv3, tvTopScore3, lineScore3, bgScore3,
                        touchListener3, mapEntity, clickListener3);
            }
            if (mapEntity.books.size() > 3) {
                bindBook(mapEntity.books.get(3), bookImage4, bookTv4, tvTopScore4, lineScore4, bgScore4,
                        touchListener4, mapEntity, clickListener4);
            } else {
                bindBook(null, bookImage4, bookTv4, tvTopScore4, lineScore4, bgScore4,
                        touchListener4, mapEntity, clickListener4);
            }
        }
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        super.onBindEntity(mapEntity);
        // Same index-to-slot mapping as bindItem; null entries go to loadImage, which ignores
        // them.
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
        // Restores the placeholder on all four covers, whatever the last entity contained.
        bookImage1.setImageResource(R.drawable.book_cover_placeholder);
        bookImage2.setImageResource(R.drawable.book_cover_placeholder);
        bookImage3.setImageResource(R.drawable.book_cover_placeholder);
        bookImage4.setImageResource(R.drawable.book_cover_placeholder);
    }

    /**
     * A null entity changes nothing. An empty image link shows the placeholder; otherwise the link
     * is loaded at the inherited imageWidth by imageHeight.
     */
    public void loadImage(BookStoreBookEntity entity, KMImageView imageView) {
        if (entity != null) {
            if (StringUtils.isNotEmpty(entity.image_link)) {
                imageView.setImageURI(entity.image_link, imageWidth, imageHeight);
            } else {
                imageView.setImageResource(R.drawable.book_cover_placeholder);
            }
        }
    }

    public void bindBook(BookStoreBookEntity entity, KMImageView bookImage, TextView bookTv,
                         TextView scoreText, Group lineScore, View scoreBg,
                         PressTouchListener touchListener, BookStoreMapEntity mapEntity,
                         BookStoreItemClickListener clickListener) {
        // INVISIBLE keeps the slot's place so the other covers do not shift; scoreBg is not
        // touched on this path.
        if (entity == null) {
            bookImage.setVisibility(View.INVISIBLE);
            bookTv.setVisibility(View.INVISIBLE);
            lineScore.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
        } else {
            bookImage.setVisibility(View.VISIBLE);
            bookTv.setVisibility(View.VISIBLE);
            lineScore.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            // orderResId is applied on every bind, so a holder bound to another book replaces the
            // background; a value of 0 removes it, as setBackgroundResource defines.
            scoreBg.setBackgroundResource(entity.orderResId);
            bookTv.setText(StringUtils.orDefault(entity.title, ""));
            // Only the bottom padding changes; the other three sides are read back and kept.
            bookTv.setPadding(bookTv.getPaddingLeft(), bookTv.getPaddingTop(), bookTv.getPaddingRight(), titlePadding);
            // Any non-empty score makes the group visible with that text; with an empty score the
            // whole group is set to GONE.
            if (StringUtils.isNotEmpty(entity.score)) {
                lineScore.setVisibility(View.VISIBLE);
                scoreText.setText(entity.score);
            } else {
                lineScore.setVisibility(View.GONE);
            }
            // Only the cover and the title get the click listener, and only the title gets the
            // touch listener, whose pressed view is the cover; no listeners are set on the score
            // views here.
            touchListener.setPressedView(bookImage);
            clickListener.setMapEntity(mapEntity);
            clickListener.setBookEntity(entity);
            clickListener.setListener(listener);
            bookImage.setOnClickListener(clickListener);
            bookTv.setOnClickListener(clickListener);
            bookTv.setOnTouchListener(touchListener);
        }
    }
}
