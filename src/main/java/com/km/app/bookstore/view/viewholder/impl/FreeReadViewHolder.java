/*
 * Renders a row of up to three books (left, center and right), each with a cover and a title. It
 * also shows a bar inviting the user to pick a gender preference until one has been chosen. Covers
 * are loaded in onBindEntity at threeImageWidth by threeImageHeight, while bindItem sets titles,
 * visibility and click handling. Tapping a title is routed to its cover through performClick, so
 * both reach the same BookStoreItemClickListener for that book. The bar's visibility depends on a
 * cached flag that is re-read from UserModel only while it is still false.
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
import com.km.core.log.Logger;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 三本免费阅读
 */
public class FreeReadViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.img_free_read_book_left)
    KMImageView bookImageLeft;

    @BindView(R.id.img_free_read_book_center)
    KMImageView bookImageCenter;

    @BindView(R.id.img_free_read_book_right)
    KMImageView bookImageRight;

    @BindView(R.id.tv_free_read_book_left)
    TextView bookTvLeft;

    @BindView(R.id.tv_free_read_book_center)
    TextView bookTvCenter;

    @BindView(R.id.tv_free_read_book_right)
    TextView bookTvRight;

    @BindView(R.id.tv_reader_pref_1)
    TextView tvPref1;

    @BindView(R.id.tv_reader_pref_2)
    TextView tvPref2;

    @BindView(R.id.linear_gender_choice)
    View genderChoiceLinear;

    private boolean genderChosen;   // 性别偏好是否已选择
    /**
     * Set the first time the bar is shown, so the show event is logged once per holder rather than
     * on every bind.
     */
    private boolean genderPromptShown = false;
    /**
     * Each slot has its own touch, title-click and cover-click listener, created once and refilled
     * on every bind.
     */
    private PressTouchListener leftTitleTouchListener = new PressTouchListener();
    private PressTouchListener centerTitleTouchListener = new PressTouchListener();
    private PressTouchListener rightTitleTouchListener = new PressTouchListener();
    private BookImageClickListener leftTitleClickListener = new BookImageClickListener();
    private BookImageClickListener centerTitleClickListener = new BookImageClickListener();
    private BookImageClickListener rightTitleClickListener = new BookImageClickListener();

    private BookStoreItemClickListener leftImageClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener centerImageClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener rightImageClickListener = new BookStoreItemClickListener();

    public FreeReadViewHolder(View view) {
        super(view);
        // Read once here; bindItem asks UserModel again only while the value is still false.
        genderChosen = UserModel.getGenderChose();
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity item) {
        super.onBindEntity(item);
        // Covers are filled left to right for as many books as exist, up to three. With two books
        // the right cover is left unchanged here, and a missing image_link gives the placeholder.
        if (item.books != null && item.books.size() > 0) {
            BookStoreBookEntity tempEntity = item.books.get(0);
            if (StringUtils.isNotEmpty(tempEntity.image_link)) {
                bookImageLeft.setImageURI(tempEntity.image_link, threeImageWidth, threeImageHeight);
            } else {
                bookImageLeft.setImageResource(R.drawable.book_cover_placeholder);
            }
            if (item.books.size() > 1) {
                tempEntity = item.books.get(1);
                if (StringUtils.isNotEmpty(tempEntity.image_link)) {
                    bookImageCenter.setImageURI(tempEntity.image_link, threeImageWidth, threeImageHeight);
                } else {
                    bookImageCenter.setImageResource(R.drawable.book_cover_placeholder);
                }
            }
            if (item.books.size() > 2) {
                tempEntity = item.books.get(2);
                if (StringUtils.isNotEmpty(tempEntity.image_link)) {
                    bookImageRight.setImageURI(tempEntity.image_link, threeImageWidth, threeImageHeight);
                } else {
                    bookImageRight.setImageResource(R.drawable.book_cover_placeholder);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // All three covers go back to the placeholder whatever the book count.
        bookImageLeft.setImageResource(R.drawable.book_cover_placeholder);
        bookImageCenter.setImageResource(R.drawable.book_cover_placeholder);
        bookImageRight.setImageResource(R.drawable.book_cover_placeholder);
    }

    @Override
    public void bindItem(BookStoreMapEntity item, Context context, int position) {
        // With no books the slots keep their previous content, but the gender bar below is still
        // updated.
        if (item.books != null && item.books.size() > 0) {
            BookStoreBookEntity tempEntity = item.books.get(0);
            leftImageClickListener.setListener(listener);
            leftImageClickListener.setMapEntity(item);
            leftImageClickListener.setBookEntity(tempEntity);
            bookImageLeft.setOnClickListener(leftImageClickListener);
            // The title forwards clicks to the cover, and its touch listener is given the cover as
            // the view to press.
            leftTitleClickListener.setImage(bookImageLeft);
            bookTvLeft.setOnClickListener(leftTitleClickListener);
            leftTitleTouchListener.setPressedView(bookImageLeft);
            bookTvLeft.setOnTouchListener(leftTitleTouchListener);
            if (StringUtils.isNotEmpty(tempEntity.title)) {
                bookTvLeft.setText(tempEntity.title);
            } else {
                bookTvLeft.setText("");
            }
            // The center and right views are made visible again because a recycled holder may have
            // hidden them for a shorter row. The else branches use INVISIBLE, which keeps each
            // slot's space in the row.
            if (item.books.size() > 1) {
                bookTvCenter.setVisibility(View.VISIBLE);
                bookImageCenter.setVisibility(View.VISIBLE);
                tempEntity = item.books.get(1);
                if (StringUtils.isNotEmpty(tempEntity.title)) {
                    bookTvCenter.setText(tempEntity.title);
                } else {
                    bookTvCenter.setText("");
                }
                centerImageClickListener.setListener(listener);
                centerImageClickListener.setMapEntity(item);
                centerImageClickListener.setBookEntity(tempEntity);
                bookImageCenter.setOnClickListener(centerImageClickListener);
                centerTitleClickListener.setImage(bookImageCenter);
                bookTvCenter.setOnClickListener(centerTitleClickListener);
                centerTitleTouchListener.setPressedView(bookImageCenter);
                bookTvCenter.setOnTouchListener(centerTitleTouchListener);

            } else {
                bookTvCenter.setVisibility(View.INVISIBLE);
                bookImageCenter.setVisibility(View.INVISIBLE);
            }
            if (item.books.size() > 2) {
                bookTvRight.setVisibility(View.VISIBLE);
                bookImageRight.setVisibility(View.VISIBLE);
                tempEntity = item.books.get(2);
                // Only the right cover is loaded here as well, at the same size as in
                // onBindEntity.
                if (StringUtils.isNotEmpty(tempEntity.image_link)) {
                    bookImageRight.setImageURI(tempEntity.image_link, threeImageWidth, threeImageHeight);
                } else {
                    bookImageRight.setImageResource(R.drawable.book_cover_placeholder);
                }
                if (StringUtils.isNotEmpty(tempEntity.title)) {
                    bookTvRight.setText(tempEntity.title);
                } else {
                    bookTvRight.setText("");
                }

                rightImageClickListener.setListener(listener);
                rightImageClickListener.setMapEntity(item);
                rightImageClickListener.setBookEntity(tempEntity);
                bookImageRight.setOnClickListener(rightImageClickListener);
                rightTitleClickListener.setImage(bookImageRight);
                bookTvRight.setOnClickListener(rightTitleClickListener);
                rightTitleTouchListener.setPressedView(bookImageRight);
                bookTvRight.setOnTouchListener(rightTitleTouchListener);

            } else {
                bookTvRight.setVisibility(View.INVISIBLE);
                bookImageRight.setVisibility(View.INVISIBLE);
            }
        }
        // Once the flag is true it stays true, so after a choice the bar stays GONE without
        // further UserModel reads.
        if (!genderChosen) {
            genderChosen = UserModel.getGenderChose();
        }
        if (!genderChosen) {
            genderChoiceLinear.setVisibility(View.VISIBLE);
            // isSmallScreen selects 13 instead of 14 for both preference labels.
            if (isSmallScreen()) {
                tvPref1.setTextSize(13);
                tvPref2.setTextSize(13);
            }else {
                tvPref1.setTextSize(14);
                tvPref2.setTextSize(14);
            }
            // The show event goes to both Logger and aggregateMartialEvent, once per holder
            // instance.
            if (!genderPromptShown) {
                Logger.log(context, "bookstore_pick_genderbarshow");
                CommonMethod.aggregateMartialEvent("bs-sel_genderbar_#_show");
                genderPromptShown = true;
            }
            genderChoiceLinear.setOnClickListener(getGenderClickListener());
        } else {
            genderChoiceLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 性别选择事件
     */
    private View.OnClickListener genderClickListener;

    /**
     * Creates the listener on first use and returns the same instance afterwards, so rebinding
     * does not allocate. It uses the holder's context field, not the bindItem parameter. Rapid
     * taps are ignored before logging and opening the gender choice screen.
     */
    private View.OnClickListener getGenderClickListener() {
        if (genderClickListener == null) {
            genderClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonMethod.isRapidClick()) {
                        Logger.log(context, "bookstore_pick_genderbarclick");
                        CommonMethod.aggregateMartialEvent("bs-sel_genderbar_#_click");
                        Router.startGenderChoiceActivity(context);
                    }
                }
            };
        }
        return genderClickListener;
    }

    /**
     *  标题点击事件转化为图片点击事件
     * */
    public static class BookImageClickListener implements View.OnClickListener {

        /**
         * The cover whose click this listener triggers; it is set on each bind.
         */
        private KMImageView image;

        public void setImage(KMImageView image) {
            this.image = image;
        }

        @Override
        public void onClick(View v) {
          
            // Does nothing until setImage has been called, and a rapid repeat tap is dropped
            // before it reaches the cover.
            if (!CommonMethod.isRapidClick()) {
                if (image != null) {
                    image.performClick();
                }

            }
        }
    }
}
