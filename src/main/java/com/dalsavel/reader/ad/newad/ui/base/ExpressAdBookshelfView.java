/*
 * Shows one ad as a book on the shelf. The constructor inflates the bookshelf layout into this
 * view and fixes the cover size. updateView first lets the base class run, then sets the title and
 * loads the cover from adViewEntity. No image-permission check is made here, so the cover loads
 * each time the view updates.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * Ad shown as a book on the shelf: the ad image as the cover and its title as the book name.
 */
public class ExpressAdBookshelfView extends ExpressAdView {

    protected KMImageView adImageView;
    protected TextView adTitleTextView;
    protected ImageView adLogoImageView;
    /**
     * The cover size in pixels, read once from the 88dp and 120dp dimens, so each image request
     * asks for that size.
     */
    protected int imageWidth;
    protected int imageHeight;

    public ExpressAdBookshelfView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view adds the layout as its child, which must happen before the
        // findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_express_bookshelf, this, true);
        adImageView = findViewById(R.id.iv_ad_image);
        adTitleTextView = findViewById(R.id.tv_ad_title);
        adLogoImageView = findViewById(R.id.iv_ad_logo);
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_88);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_120);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Reads adViewEntity, so the entity must be non-null by the time updateView runs.
        adTitleTextView.setText(adViewEntity.getTitle());
        setAdImageUrl();
    }

    @Override
    public void setAdImageUrl() {
        adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
    }
}
