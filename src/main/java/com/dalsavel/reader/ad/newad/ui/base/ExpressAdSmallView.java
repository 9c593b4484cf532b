/*
 * Renders a compact express ad with a small thumbnail, a title, a description and a source line.
 * initView inflates the small layout, binds its fields and fixes the thumbnail decode size at 88
 * by 58dp in pixels. updateView runs the superclass first, fills the texts and wires the feedback
 * popup. It hides the close icon for up, down and end slots and hands it to the inherited listener
 * helper for all other slot types.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.util.CommonMethod;

import java.util.Observable;

public class ExpressAdSmallView extends ExpressAdView {

    @BindView(R.id.tv_ad_title)
    TextView adTitleTextView;
    @BindView(R.id.tv_ad_description)
    TextView adDescriptionTV;
    @BindView(R.id.iv_ad_close)
    ImageView adCloseImageView;
    @BindView(R.id.iv_ad_image)
    KMImageView adImageView;
    @BindView(R.id.iv_ad_logo)
    protected ImageView adLogoImageView;
    @BindView(R.id.ad_report)
    ImageView adReportView;
    @BindView(R.id.tv_native_ad_from)
    TextView mAdSourceFrom;
    /**
     * Thumbnail decode size in pixels, fixed in initView and shared by updateView and
     * setAdImageUrl.
     */
    protected int imageWidth;
    protected int imageHeight;

    public ExpressAdSmallView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chain ends here, so initView runs once, after the superclass constructor.
     */
    public ExpressAdSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void update(Observable observable, Object o) {
        super.update(observable, o);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_express_small_pic, this, true);
        // inflate attaches the layout to this view and returns this view, so the fields are bound
        // against the view itself.
        ButterKnife.bind(view);
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_88);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_58);
    }


    /**
     * Only delegates; unlike the large card, no size here depends on the slot type.
     */
    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);
    }

    @Override
    public void updateView() {
        super.updateView();

        // The thumbnail is requested here only when ad images may be loaded, while setAdImageUrl
        // loads it without that check.
        if (CommonMethod.canLoadAdImage()) {
            adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
        }
        adTitleTextView.setText(adViewEntity.getTitle());
        adDescriptionTV.setText(adViewEntity.getDescription());
        // An empty source leaves the layout's own text in place.
        if (!TextUtils.isEmpty(adDataConfig.getSource_from())) {
            mAdSourceFrom.setText(adDataConfig.getSource_from());
        }
        adReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes setAdFree(false), and the popup is shown 8dp to the right with no
                // vertical offset.
                AdReportPopup adReportPopup = new AdReportPopup.Builder(mContext)
                        .setAdInfo(adResponseWrapper)
                        .setAdFree(false)
                        .build();
                CommonMethod.trackEvent("detail_unionad_feedback_click");
                CommonMethod.reportEvent("detail_unionad_feedback_click");
                adReportPopup.showDropDown(view, DensityUtil.dpToPx(mContext, 8.f), 0);
                // The popup is stored as the ad container's tag, replacing any earlier tag, so
                // code holding the container can reach it.
                getAdContainer().setTag(adReportPopup);
            }
        });

        // Up, down and end slots hide the close icon. Other types pass the icon, with a null
        // second argument, to the inherited setOnClickListener helper.
        if ("up".equals(adDataConfig.getType()) || "down".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())) {
            adCloseImageView.setVisibility(View.GONE);
        } else {
            setOnClickListener(adCloseImageView, null);
        }
    }

    @Override
    public void setAdImageUrl() {
        adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
    }
}
