/*
 * Connects ExpressAdLargeView's fields to the views of its inflated layout and later disconnects
 * them. The one-argument constructor uses the target itself as the search root;
 * ButterKnife.bind(view) in initView passes the same view as both target and source. Each lookup
 * is by resource id and must find a view of the stated type, and the quoted field name goes into
 * the error when a view is missing or of another type. unbind clears the saved target first and
 * then nulls every bound field, so a second call throws IllegalStateException.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class ExpressAdLargeView_ViewBinding implements Unbinder {
    private ExpressAdLargeView target;

    @UiThread
    public ExpressAdLargeView_ViewBinding(ExpressAdLargeView target) {
        this(target, target);
    }

    @UiThread
    public ExpressAdLargeView_ViewBinding(ExpressAdLargeView target, View source) {
        // The target is kept so unbind can clear its fields later.
        this.target = target;
        target.adTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'adTitleTextView'", TextView.class);
        target.adCloseImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'adCloseImageView'", ImageView.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'adImageView'", KMImageView.class);
        target.adLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'adLogoImageView'", ImageView.class);
        // layerView is bound as a plain View, so no type check is made for it.
        target.layerView = Utils.findRequiredView(source, R.id.iv_ad_layer, "field 'layerView'");
        target.adRemindTextView = Utils.findRequiredViewAsType(source, R.id.tv_ad_remind, "field 'adRemindTextView'", TextView.class);
        target.innerBtTextView = Utils.findRequiredViewAsType(source, R.id.tv_inner_bt, "field 'innerBtTextView'", TextView.class);
        target.adLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_bottom_remind, "field 'adLinearLayout'", LinearLayout.class);
        target.adHeaderRelLayout = Utils.findRequiredViewAsType(source, R.id.ad_header, "field 'adHeaderRelLayout'", RelativeLayout.class);
        target.adReportView = Utils.findRequiredViewAsType(source, R.id.ad_report, "field 'adReportView'", ImageView.class);
        target.tipsKMMainButton = Utils.findRequiredViewAsType(source, R.id.ll_ad_bottom_reader_tv, "field 'tipsKMMainButton'", KMMainButton.class);
        target.adRegion = Utils.findRequiredViewAsType(source, R.id.ad_region, "field 'adRegion'", RelativeLayout.class);
        target.adFromImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_from, "field 'adFromImageView'", KMImageView.class);
        target.tvNoAdRead = Utils.findRequiredViewAsType(source, R.id.tv_no_ad_read, "field 'tvNoAdRead'", UnderlineTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpressAdLargeView target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so any later unbind hits
        // the guard above.
        this.target = null;
        target.adTitleTextView = null;
        target.adCloseImageView = null;
        target.adImageView = null;
        target.adLogoImageView = null;
        target.layerView = null;
        target.adRemindTextView = null;
        target.innerBtTextView = null;
        target.adLinearLayout = null;
        target.adHeaderRelLayout = null;
        target.adReportView = null;
        target.tipsKMMainButton = null;
        target.adRegion = null;
        target.adFromImageView = null;
        target.tvNoAdRead = null;
    }
}
