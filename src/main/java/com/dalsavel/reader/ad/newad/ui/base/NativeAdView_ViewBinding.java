/*
 * Binds and clears the annotated child-view fields of NativeAdView. The constructor looks up each
 * id under source and casts it to the field's type, and unbind sets every field back to null.
 * Utils.findRequiredViewAsType throws when an id is missing or has a different view type, naming
 * the quoted field in its message. The one-argument constructor uses the view itself as the lookup
 * root.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class NativeAdView_ViewBinding implements Unbinder {
    private NativeAdView target;

    @UiThread
    public NativeAdView_ViewBinding(NativeAdView target) {
        // The target view doubles as the source, so ids are searched in its own hierarchy.
        this(target, target);
    }

    @UiThread
    public NativeAdView_ViewBinding(NativeAdView target, View source) {
        this.target = target;

        // Each lookup must succeed, so a layout without one of these ids fails here instead of
        // leaving a null field.
        target.adLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'adLogoImageView'", ImageView.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.iv_native_image, "field 'adImageView'", KMImageView.class);
        target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_title, "field 'adTitleTextView'", TextView.class);
        target.adDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_desc, "field 'adDescriptionTextView'", TextView.class);
        target.adFromTextView = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_from, "field 'adFromTextView'", TextView.class);
        target.adCreativeTextView = Utils.findRequiredViewAsType(source, R.id.btn_native_creative, "field 'adCreativeTextView'", TextView.class);
        target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_native_banner, "field 'adLayout'", ConstraintLayout.class);
        target.adCloseImageView = Utils.findRequiredViewAsType(source, R.id.img_native_dislike, "field 'adCloseImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeAdView target = this.target;
        // unbind may run only once per binding; the second call finds target already cleared and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adLogoImageView = null;
        target.adImageView = null;
        target.adTitleTextView = null;
        target.adDescriptionTextView = null;
        target.adFromTextView = null;
        target.adCreativeTextView = null;
        target.adReportView = null;
        target.adLayout = null;
        target.adCloseImageView = null;
    }
}
