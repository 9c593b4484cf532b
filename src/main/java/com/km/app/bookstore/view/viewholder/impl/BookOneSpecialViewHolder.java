/*
 * Binds a single highlighted book. bindItem fills a shaped background with the map entity's color,
 * sets the title, description and optional score, and wires one click listener to the whole item.
 * onBindEntity loads the cover, and onRefresh resets it to the placeholder.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemClickListener;
import com.km.util.text.StringUtils;
import com.km.widget.SuperTextView;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 书城一本书特殊布局
 */
public class BookOneSpecialViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.tv_book_special_score)
    TextView bookScore;
    @BindView(R.id.tv_book_special_title)
    TextView bookTitle;
    @BindView(R.id.tv_book_special_desc)
    TextView bookDesc;
    @BindView(R.id.img_book_special_book)
    KMImageView bookImage;
    @BindView(R.id.view_book_special_bg)
    SuperTextView bg;
    @BindView(R.id.tv_book_one_special_score)
    TextView bookScoreTv;

    private BookStoreItemClickListener clickListener = new BookStoreItemClickListener();

    public BookOneSpecialViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(BookStoreMapEntity mapEntity, Context context, int position) {
        // The background is given the entity's solid color as its shape fill and made
        // non-clickable, so taps on it are not consumed there and reach the item view's click
        // listener.
        bg.setShapeSolidColor(mapEntity.solidColor);
        bg.setUseShape();
        bg.setClickable(false);
        // With no book, the text views are not updated; the click listener below is still
        // configured, with a null book.
        if (mapEntity.book != null) {
            bookTitle.setText(StringUtils.orDefault(mapEntity.book.title, ""));
            bookDesc.setText(mapEntity.book.getDescription());
            bookDesc.setTextColor(mapEntity.textColor);
            // Both score texts are cleared when the score is empty, so text from an earlier bind
            // does not remain; the label is read from a string resource only when a score exists.
            if (StringUtils.isNotEmpty(mapEntity.book.score)) {
                bookScore.setText(mapEntity.book.score);
                bookScoreTv.setText(context.getResources().getText(R.string.book_store_score));
            } else {
                bookScore.setText("");
                bookScoreTv.setText("");
            }
        }
        clickListener.setBookEntity(mapEntity.book);
        clickListener.setMapEntity(mapEntity);
        clickListener.setListener(listener);
        itemView.setOnClickListener(clickListener);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        bookImage.setImageResource((R.drawable.book_cover_placeholder));
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        super.onBindEntity(mapEntity);
        // Requires a non-null book. An empty image link shows the placeholder; otherwise the cover
        // is loaded at the inherited imageWidth and imageHeight.
        if (StringUtils.isNotEmpty(mapEntity.book.image_link)) {
            bookImage.setImageURI(mapEntity.book.image_link, imageWidth, imageHeight);
        } else {
            bookImage.setImageResource(R.drawable.book_cover_placeholder);
        }
    }
}
