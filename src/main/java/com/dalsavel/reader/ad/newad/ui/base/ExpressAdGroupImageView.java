/*
 * A three-image ad card. The constructor inflates its layout through an overridable initView hook,
 * looks up the title, three picture views, logo and close button, and fixes each picture at 88dp
 * by 58dp. updateView runs the base class first, then fills the title, loads the pictures if
 * CommonMethod allows it, and either hides or wires the close button, depending on the ad slot
 * type from adDataConfig.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

/**
 * Three-image ad card: a title over three pictures, with the source label and a close button.
 */
public class ExpressAdGroupImageView extends ExpressAdView {

    protected TextView adTitleTextView;
    protected KMImageView adImageView1;
    protected KMImageView adImageView2;
    protected KMImageView adImageView3;
    protected ImageView adLogoImageView;
    protected ImageView adCloseImageView;
    protected int imageWidth;
    protected int imageHeight;

    public ExpressAdGroupImageView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before the lookups, so a subclass can inflate another layout. Any id
        // missing from that layout leaves its field null, which the null checks below allow for.
        initView();
        adTitleTextView = findViewById(R.id.tv_ad_title);
        adImageView1 = findViewById(R.id.iv_ad_image1);
        adImageView2 = findViewById(R.id.iv_ad_image2);
        adImageView3 = findViewById(R.id.iv_ad_image3);
        adLogoImageView = findViewById(R.id.iv_ad_logo);
        adCloseImageView = findViewById(R.id.iv_ad_close);
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_88);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_58);
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_express_group_pic, this, true);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Guarded because a layout from an initView override may have no title view.
        if (adTitleTextView != null) {
            adTitleTextView.setText(adViewEntity.getTitle());
        }
        // When loading ad images is not allowed, setAdImageUrl is skipped and the picture views
        // keep whatever they last showed.
        if (CommonMethod.canLoadAdImage()) {
            setAdImageUrl();
        }
        // For slot types "up", "down" and "end" the close button is hidden. Any other type,
        // including a null type (because "up".equals(null) is false), passes the close button with
        // a null second argument to the base class's setOnClickListener.
        if ("up".equals(adDataConfig.getType()) || "down".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())) {
            if (adCloseImageView != null) {
                adCloseImageView.setVisibility(View.GONE);
            }
        } else {
            setOnClickListener(adCloseImageView, null);
        }
    }

    @Override
    public void setAdImageUrl() {
        // Only the first picture view is checked, so a layout that has iv_ad_image1 must also have
        // iv_ad_image2 and iv_ad_image3.
        if (adImageView1 != null) {
            adImageView1.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
            adImageView2.setImageURI(adViewEntity.getImageUrl2(), imageWidth, imageHeight);
            adImageView3.setImageURI(adViewEntity.getImageUrl3(), imageWidth, imageHeight);
        }
    }
}
