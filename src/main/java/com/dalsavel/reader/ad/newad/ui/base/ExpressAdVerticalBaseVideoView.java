/*
 * Vertical ad card built on ExpressAdView. Its updateView reads adViewEntity to fill the short
 * title, owner icon and remind text, shows or hides a night-mode dimming layer, and wires a report
 * button. That button opens an AdReportPopup for the stored adResponseWrapper. The base
 * updateViewData stores the ad and then calls updateView. On API 21 and above the ad region is
 * clipped to rounded corners, while the style and image hooks have empty bodies.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

import java.util.Observable;

public class ExpressAdVerticalBaseVideoView extends ExpressAdView {
    private static final String TAG = "ExpressAdVertical";
    @BindView(R.id.ad_region)
    public View adRegion;
    @BindView(R.id.tv_ad_remind)
    public TextView adRemindTextView;
    @BindView(R.id.tv_ad_title)
    public TextView adTitleTextView;
    @BindView(R.id.iv_ad_from)
    public KMImageView adFromImageView;
    @BindView(R.id.iv_ad_layer)
    public View layerView;
    @BindView(R.id.tv_inner_bt)
    public TextView innerBtTextView;
    @BindView(R.id.ad_report)
    public ImageView adReportView;

    protected int mVideoWidth;
    protected int mVideoHeight;

    public ExpressAdVerticalBaseVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdVerticalBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdVerticalBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
    }

    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is recomputed from the view's current width and height each time
                    // it is requested, so the 4dp corners follow size changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dpToPx(mContext, 4.0F));
                }
            };
            adRegion.setOutlineProvider(outlineProvider);
            adRegion.setClipToOutline(true);
        }
    }

    /**
     * Empty body: on night-mode changes the base update still calls this for some ad types, but
     * nothing is restyled here.
     */
    @Override
    protected void updateViewStyle(boolean isNightMode) {

    }

    @Override
    public void setAdImageUrl() {

    }

    @Override
    public void fillAdData(AdResponseWrapper adInfo) {
        super.fillAdData(adInfo);
    }

    @Override
    public void updateView() {
        // Calling super first raises the base isUpdateView flag. Below Android M, the idle handler
        // uses that flag to trigger setAdImageUrl.
        super.updateView();
        adTitleTextView.setText(adViewEntity.getAdShortTitle());
        // An empty or null icon hides the image with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(adViewEntity.getAdOwnerIcon())) {
            adFromImageView.setVisibility(GONE);
        } else {
            adFromImageView.setVisibility(VISIBLE);
            adFromImageView.setImageURI(adViewEntity.getAdOwnerIcon());
        }
        // INVISIBLE rather than GONE keeps the remind line's space, so the layout does not shift
        // between ads with and without a title.
        if (TextUtils.isEmpty(adViewEntity.getTitle())) {
            adRemindTextView.setVisibility(INVISIBLE);
        } else {
            adRemindTextView.setText(adViewEntity.getTitle());
            adRemindTextView.setVisibility(VISIBLE);
        }
        // The layer is set only when updateView runs; later mode changes do not reach it, because
        // updateViewStyle is empty.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            layerView.setVisibility(View.VISIBLE);
        } else {
            layerView.setVisibility(View.INVISIBLE);
        }

        // Each updateView replaces the previous listener. The click reads adResponseWrapper at
        // click time, so the popup uses whatever ad is stored then.
        adReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.aggregateMartialEvent("reader_unionad_feedback_click");
                CommonMethod.statisticsEvent("reader_unionad_feedback_click");
                // Opens the report popup in ad-free mode, anchored to the clicked button with
                // offsets of 2dp and -6dp converted to pixels.
                new AdReportPopup.Builder(mContext)
                        .setAdInfo(adResponseWrapper)
                        .setAdFree(true)
                        .build().showDropDown(v, DensityUtil.dpToPx(mContext, 2.0F), DensityUtil.dpToPx(mContext, -6.0F));
            }
        });
    }
}
