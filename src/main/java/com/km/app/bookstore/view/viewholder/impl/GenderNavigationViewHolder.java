/*
 * Shows a row of five navigation entries, each made of a background image, a title and a subtitle,
 * and hides the whole row unless the entity carries at least five navigations. bindItem sizes each
 * slot and fills its text through bindNavigationItem, then points a per-slot click listener at
 * that slot's navigation. onBindEntity loads the images separately. The first two slots are sized
 * as large items and the other three as small ones, with both widths computed once in the
 * constructor from the screen width and layout dimensions.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreNavigationEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreNavigationClickListener;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class GenderNavigationViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.iv_bg_nav_1)
    KMImageView ivBgNav1;
    @BindView(R.id.iv_bg_nav_2)
    KMImageView ivBgNav2;
    @BindView(R.id.iv_bg_nav_3)
    KMImageView ivBgNav3;
    @BindView(R.id.iv_bg_nav_4)
    KMImageView ivBgNav4;
    @BindView(R.id.iv_bg_nav_5)
    KMImageView ivBgNav5;
    @BindView(R.id.tv_navi_1_title)
    TextView tvNavi1Title;
    @BindView(R.id.tv_navi_1_sub_title)
    TextView tvNavi1SubTitle;
    @BindView(R.id.tv_navi_2_title)
    TextView tvNavi2Title;
    @BindView(R.id.tv_navi_2_sub_title)
    TextView tvNavi2SubTitle;
    @BindView(R.id.tv_navi_3_title)
    TextView tvNavi3Title;
    @BindView(R.id.tv_navi_3_sub_title)
    TextView tvNavi3SubTitle;
    @BindView(R.id.tv_navi_4_title)
    TextView tvNavi4Title;
    @BindView(R.id.tv_navi_4_sub_title)
    TextView tvNavi4SubTitle;
    @BindView(R.id.tv_navi_5_title)
    TextView tvNavi5Title;
    @BindView(R.id.tv_navi_5_sub_title)
    TextView tvNavi5SubTitle;

    /**
     * The first spanCount slots are large; the remaining totalSpan - spanCount (here 5 - 2 = 3)
     * are small.
     */
    private int spanCount = 2;
    private int totalSpan = 5;

    /**
     * Rows follow slot order. In each row, index 0 is the background image, 1 the title and 2 the
     * subtitle, which is the order bindItem and onBindEntity cast them in.
     */
    private View[][] navigationViews = new View[][]{
            {ivBgNav1, tvNavi1Title, tvNavi1SubTitle},
            {ivBgNav2, tvNavi2Title, tvNavi2SubTitle},
            {ivBgNav3, tvNavi3Title, tvNavi3SubTitle},
            {ivBgNav4, tvNavi4Title, tvNavi4SubTitle},
            {ivBgNav5, tvNavi5Title, tvNavi5SubTitle}
    };

    /**
     * One listener per slot, created once and reconfigured on every bind, so a recycled holder
     * reuses the same five objects.
     */
    private BookStoreNavigationClickListener[] navigationClickListeners = new BookStoreNavigationClickListener[]{
            new BookStoreNavigationClickListener(),
            new BookStoreNavigationClickListener(),
            new BookStoreNavigationClickListener(),
            new BookStoreNavigationClickListener(),
            new BookStoreNavigationClickListener()
    };


    private int largeItemWidth;
    private int smallItemWidth;

    public GenderNavigationViewHolder(View itemView) {
        super(itemView);
        // Both widths subtract twice the side padding and a gap dimension from the screen width,
        // and the cast truncates. For example, with 1080 px, 32 px padding and a 4 px gap, large =
        // (1080 - 64 - 4) / 2 = 506; with an 8 px gap, small = (1080 - 64 - 8) / 3 = 336.
        largeItemWidth = (int) ((displayMetrics.widthPixels - 2 * itemView.getResources().getDimension(R.dimen.book_case_padding) - itemView.getResources().getDimension(R.dimen.dp_4)) / spanCount);
        smallItemWidth = (int) ((displayMetrics.widthPixels - 2 * itemView.getResources().getDimension(R.dimen.book_case_padding) - itemView.getResources().getDimension(R.dimen.dp_8)) / (totalSpan - spanCount));
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        // With fewer than five navigations the item is set to GONE, and no slot or listener is
        // touched.
        if (hasFiveNavigations(entity)) {
            itemView.setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                BookStoreNavigationEntity naviEntity = entity.navigations.get(i);
                // The test i < spanCount marks slots 0 and 1 as large. A null navigation is passed
                // through and blanks its slot.
                bindNavigationItem(naviEntity, (KMImageView) navigationViews[i][0], (TextView) navigationViews[i][1], (TextView) navigationViews[i][2], i < spanCount);
                navigationClickListeners[i].setContext(context);
                navigationClickListeners[i].setListener(listener);
                navigationClickListeners[i].setNavigationEntity(naviEntity);
                navigationViews[i][0].setOnClickListener(navigationClickListeners[i]);
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for a null entity, a null list or a list shorter than five. Callers ignore any
     * entries beyond the fifth.
     */
    private boolean hasFiveNavigations(BookStoreMapEntity entity) {
        return null != entity && null != entity.navigations && entity.navigations.size() >= 5;
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity entity) {
        super.onBindEntity(entity);

        // Null navigations are skipped, leaving that image as it was. A non-empty link is loaded
        // at the view's current size with the failure resource as placeholder; an empty or null
        // link shows the failure resource directly.
        if (hasFiveNavigations(entity)) {
            for (int i = 0; i < 5; i++) {
                BookStoreNavigationEntity naviEntity = entity.navigations.get(i);
                if (naviEntity == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(naviEntity.image_link)) {
                    ((KMImageView) navigationViews[i][0]).setImageURI(naviEntity.image_link, navigationViews[i][0].getWidth(), navigationViews[i][0].getHeight());
                    ((KMImageView) navigationViews[i][0]).setPlaceholderImage(naviEntity.failureImageRes);
                } else {
                    ((KMImageView) navigationViews[i][0]).setImageResource(naviEntity.failureImageRes);
                }
            }
        }
    }

    public void bindNavigationItem(BookStoreNavigationEntity entity, KMImageView imageView, TextView tvTitle, TextView tvSubTitle, boolean isLargeItem) {
        // The cast requires the image's layout params to be ConstraintLayout params. The new width
        // and height are written into that same object.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();

        // Tablets use fixed heights from dimensions, while phones keep the ratios 158:72 and
        // 104:62. For example, width 506 gives 506 * 72 / 158 = 230, and width 336 gives 336 * 62
        // / 104 = 200, after truncation.
        if (isTablet()) {
            if (isLargeItem) {
                layoutParams.width = largeItemWidth;
                layoutParams.height = (int) itemView.getResources().getDimension(R.dimen.dp_92);
            } else {
                layoutParams.width = smallItemWidth;
                layoutParams.height = (int) itemView.getResources().getDimension(R.dimen.dp_82);
            }
        } else {
            if (isLargeItem) {
                layoutParams.width = largeItemWidth;
                layoutParams.height = (int) (layoutParams.width * 72f / 158);
            } else {
                layoutParams.width = smallItemWidth;
                layoutParams.height = (int) (layoutParams.width * 62f / 104);
            }
        }


        // Sizes are in scaled pixels: small screens get 16 and 11 instead of 18 and 12.
        if (isSmallScreen()) {
            tvTitle.setTextSize(16);
            tvSubTitle.setTextSize(11);

        } else {

            tvTitle.setTextSize(18);
            tvSubTitle.setTextSize(12);
        }

        if (entity != null) {
            imageView.setVisibility(View.VISIBLE);
            tvTitle.setText(entity.title);
            tvSubTitle.setText(entity.sub_title);
            tvSubTitle.setTextColor(entity.subTitleColor);
        } else {
            // A null navigation clears the image and makes it INVISIBLE, so the slot keeps its
            // space in the layout. The subtitle colour stays as it was from the last bind.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
            tvTitle.setText("");
            tvSubTitle.setText("");

        }


    }
}
