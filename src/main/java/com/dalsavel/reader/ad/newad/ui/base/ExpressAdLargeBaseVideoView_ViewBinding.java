/*
 * Connects the fields of ExpressAdLargeBaseVideoView to the child views of an inflated layout and
 * later releases them. The constructor looks up each of 14 ids in the source view, checks its
 * type, and stores it in the matching field. unbind sets those same 14 fields back to null and may
 * run only once per binding. ButterKnife's required lookups throw IllegalStateException if an id
 * is missing, so the layout must contain every bound id.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.km.widget.textview.UnderlineTextView;
import com.dalsavel.reader.R;

public class ExpressAdLargeBaseVideoView_ViewBinding implements Unbinder {
    private ExpressAdLargeBaseVideoView target;

    @UiThread
    public ExpressAdLargeBaseVideoView_ViewBinding(ExpressAdLargeBaseVideoView target) {
        // Uses the target as its own source view, which matches initView, where the inflated
        // layout is attached directly to the ad view.
        this(target, target);
    }

    @UiThread
    public ExpressAdLargeBaseVideoView_ViewBinding(ExpressAdLargeBaseVideoView target, View source) {
        this.target = target;
        target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'adTitleTextView'", TextView.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'adImageView'", KMImageView.class);
        target.adLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'adLogoImageView'", ImageView.class);
        target.adFromImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_from, "field 'adFromImageView'", KMImageView.class);
        target.layerView = Utils.findRequiredView(source, R.id.iv_ad_layer, "field 'layerView'");
        target.adRegion = Utils.findRequiredViewAsType(source, R.id.ad_region, "field 'adRegion'", ViewGroup.class);
        target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
        target.adRemindTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_remind, "field 'adRemindTextView'", TextView.class);
        target.innerBtTextView = Utils.findRequiredViewAsType(source, R.id.tv_inner_bt, "field 'innerBtTextView'", android.widget.TextView.class);
        target.adVideoPlayImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_video_play, "field 'adVideoPlayImageView'", ImageView.class);
        target.adLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_bottom_remind, "field 'adLinearLayout'", LinearLayout.class);
        target.adHeaderRelLayout = Utils.findRequiredViewAsType(source, R.id.ad_header, "field 'adHeaderRelLayout'", RelativeLayout.class);
        target.tipsKMMainButton = Utils.findRequiredViewAsType(source, R.id.ll_ad_bottom_reader_tv, "field 'tipsKMMainButton'", KMMainButton.class);
        target.tvNoAdRead = Utils.findRequiredViewAsType(source, R.id.tv_no_ad_read, "field 'tvNoAdRead'", UnderlineTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target first means a second unbind finds null and throws, rather than silently
        // nulling the fields twice.
        ExpressAdLargeBaseVideoView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the ad view no longer holds
        // references to these child views after unbinding.
        target.adTitleTextView = null;
        target.adImageView = null;
        target.adLogoImageView = null;
        target.adFromImageView = null;
        target.layerView = null;
        target.adRegion = null;
        target.adReportView = null;
        target.adRemindTextView = null;
        target.innerBtTextView = null;
        target.adVideoPlayImageView = null;
        target.adLinearLayout = null;
        target.adHeaderRelLayout = null;
        target.tipsKMMainButton = null;
        target.tvNoAdRead = null;
    }
}
