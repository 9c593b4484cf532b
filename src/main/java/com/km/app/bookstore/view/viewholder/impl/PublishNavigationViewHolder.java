/*
 * Fills up to five navigation slots, each a layout holding an image and a title, from the entity's
 * navigation list in order. The first slot is bound whenever the list is non-empty. Slot n (n from
 * 2 to 5) is bound only when the list has at least n entries and is otherwise hidden with GONE.
 * bindNavigationItem sets the image and title, makes the slot visible and points that slot's own
 * click listener at the navigation, using the context and listener inherited from
 * BookStoreBaseViewHolder.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreNavigationEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreNavigationClickListener;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class PublishNavigationViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.image_publish_navi_1)
    KMImageView imageNavigation1;
    @BindView(R.id.image_publish_navi_2)
    KMImageView imageNavigation2;
    @BindView(R.id.image_publish_navi_3)
    KMImageView imageNavigation3;
    @BindView(R.id.image_publish_navi_4)
    KMImageView imageNavigation4;
    @BindView(R.id.image_publish_navi_5)
    KMImageView imageNavigation5;
    @BindView(R.id.linear_publish_navi_1)
    LinearLayout linearNavigation1;
    @BindView(R.id.linear_publish_navi_2)
    LinearLayout linearNavigation2;
    @BindView(R.id.linear_publish_navi_3)
    LinearLayout linearNavigation3;
    @BindView(R.id.linear_publish_navi_4)
    LinearLayout linearNavigation4;
    @BindView(R.id.linear_publish_navi_5)
    LinearLayout linearNavigation5;
    @BindView(R.id.tv_publish_navi_1)
    TextView tvNavigation1;
    @BindView(R.id.tv_publish_navi_2)
    TextView tvNavigation2;
    @BindView(R.id.tv_publish_navi_3)
    TextView tvNavigation3;
    @BindView(R.id.tv_publish_navi_4)
    TextView tvNavigation4;
    @BindView(R.id.tv_publish_navi_5)
    TextView tvNavigation5;

    /**
     * One listener per slot, kept for the holder's life and reconfigured on each bind.
     */
    private BookStoreNavigationClickListener clickListener1;
    private BookStoreNavigationClickListener clickListener2;
    private BookStoreNavigationClickListener clickListener3;
    private BookStoreNavigationClickListener clickListener4;
    private BookStoreNavigationClickListener clickListener5;

    public PublishNavigationViewHolder(View itemView) {
        super(itemView);
        clickListener1 = new BookStoreNavigationClickListener();
        clickListener2 = new BookStoreNavigationClickListener();
        clickListener3 = new BookStoreNavigationClickListener();
        clickListener4 = new BookStoreNavigationClickListener();
        clickListener5 = new BookStoreNavigationClickListener();
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        // A null entity, or a null or empty list, changes nothing, so every slot keeps its state
        // from the previous bind.
        if (null != entity && null != entity.navigations && entity.navigations.size() > 0) {
            BookStoreNavigationEntity navigationEntity = entity.navigations.get(0);
            bindNavigationItem(navigationEntity, linearNavigation1, imageNavigation1, tvNavigation1, clickListener1);
            // Example: a list of three binds slots 1 to 3 and hides slots 4 and 5. Entries beyond
            // the fifth are ignored.
            if (entity.navigations.size() > 1) {
                navigationEntity = entity.navigations.get(1);
                bindNavigationItem(navigationEntity, linearNavigation2, imageNavigation2, tvNavigation2, clickListener2);
            } else {
                linearNavigation2.setVisibility(View.GONE);
            }

            if (entity.navigations.size() > 2) {
                navigationEntity = entity.navigations.get(2);
                bindNavigationItem(navigationEntity, linearNavigation3, imageNavigation3, tvNavigation3, clickListener3);
            } else {
                linearNavigation3.setVisibility(View.GONE);
            }

            if (entity.navigations.size() > 3) {
                navigationEntity = entity.navigations.get(3);
                bindNavigationItem(navigationEntity, linearNavigation4, imageNavigation4, tvNavigation4, clickListener4);
            } else {
                linearNavigation4.setVisibility(View.GONE);
            }

            if (entity.navigations.size() > 4) {
                navigationEntity = entity.navigations.get(4);
                bindNavigationItem(navigationEntity, linearNavigation5, imageNavigation5, tvNavigation5, clickListener5);
            } else {
                linearNavigation5.setVisibility(View.GONE);
            }


        }

    }

    /**
     * The entity is read without a null check, so each navigation passed in must be non-null.
     */
    public void bindNavigationItem(BookStoreNavigationEntity entity, LinearLayout linearLayout, KMImageView imageView, TextView tvTitle, BookStoreNavigationClickListener clickListener) {
        // An empty or null link leaves the image view unchanged rather than clearing it.
        if (StringUtils.isNotEmpty(entity.image_link)) {
            imageView.setImageURI(entity.image_link);
        }
        // An empty or null title is written as "", so a reused slot does not keep an old title.
        if (StringUtils.isNotEmpty(entity.title)) {
            tvTitle.setText(entity.title);
        } else {
            tvTitle.setText("");
        }
        // The slot is made visible here because an earlier bind with a shorter list may have
        // hidden it.
        linearLayout.setVisibility(View.VISIBLE);
        clickListener.setListener(listener);
        // context here is the inherited field, not the context argument of bindItem.
        clickListener.setContext(context);
        clickListener.setNavigationEntity(entity);

        // The whole slot layout receives taps, not just the image.
        linearLayout.setOnClickListener(clickListener);
    }
}
