/*
 * Connects GDTNativeUnifiedAdView's ten bound fields to views found by id under a source view,
 * after the superclass binding has set its own fields. Every lookup is required: a missing id or a
 * view of the wrong type fails at bind time with a message naming the field. unbind nulls these
 * fields and then lets the superclass clear its own, and a second unbind throws.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.ui.base.NativeAdView_ViewBinding;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class GDTNativeUnifiedAdView_ViewBinding extends NativeAdView_ViewBinding  {
    private GDTNativeUnifiedAdView target;

    @UiThread
    public GDTNativeUnifiedAdView_ViewBinding(GDTNativeUnifiedAdView target) {
        // The target view serves as its own source of child views.
        this(target, target);
    }

    @UiThread
    public GDTNativeUnifiedAdView_ViewBinding(GDTNativeUnifiedAdView target, View source) {
        // The superclass binds first, so its fields are set before the ones below.
        super(target, source);

        this.target = target;

        // The quoted field description appears only in the error raised when the view is missing
        // or has the wrong type.
        target.adLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'adLogoImageView'", ImageView.class);
        target.adCreativeTextView = Utils.findRequiredViewAsType(source, R.id.btn_native_creative, "field 'adCreativeTextView'", TextView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_native_banner, "field 'adLayout'", ConstraintLayout.class);
        target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_native_unified_container, "field 'nativeAdContainer'", NativeAdContainer.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.iv_native_image, "field 'adImageView'", KMImageView.class);
        target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_title, "field 'adTitleTextView'", TextView.class);
        target.adDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_desc, "field 'adDescriptionTextView'", TextView.class);
        target.adFromTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_from, "field 'adFromTextView'", TextView.class);
        target.adCloseImageView = Utils.findRequiredViewAsType(source, R.id.img_native_dislike, "field 'adCloseImageView'", ImageView.class);
        target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GDTNativeUnifiedAdView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind fails at the check above instead
        // of repeating the work.
        this.target = null;

        target.adLogoImageView = null;
        target.adCreativeTextView = null;
        target.adLayout = null;
        target.nativeAdContainer = null;
        target.adImageView = null;
        target.adTitleTextView = null;
        target.adDescriptionTextView = null;
        target.adFromTextView = null;
        target.adCloseImageView = null;
        target.adReportView = null;

        // The superclass unbinds last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
