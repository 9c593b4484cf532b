/*
 * Binds one picture row. It shows the book's local resource when it has one and its image link
 * otherwise, and a click forwards the book's jump url to the base holder's listener. Rows whose
 * entity has no book are left unbound.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

/**
 * A single picture row (the "more categories" banner): shows the entity's picture and opens its
 * link.
 */
public class PublishSingleImageViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.image_publish_book)
    KMImageView kmImageView;

    public PublishSingleImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(final BookStoreMapEntity entity, Context context, int position) {
        if (entity.book == null) {
            return;
        }
        // A non-zero orderResId is a drawable resource shown directly; 0 falls back to loading the
        // image link.
        if (entity.book.orderResId != 0) {
            kmImageView.setImageResource(entity.book.orderResId);
        } else {
            kmImageView.setImageURI(entity.book.getImage_link());
        }
        kmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps and a missing listener are ignored; the final entity makes the
                // click use the book bound here.
                if (!CommonMethod.isRapidClick() && listener != null) {
                    listener.onNavigate(entity.book.jump_url);
                }
            }
        });
    }
}
