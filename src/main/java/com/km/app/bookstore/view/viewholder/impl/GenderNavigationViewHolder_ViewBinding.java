/*
 * Connects GenderNavigationViewHolder to its layout. The constructor finds each of fifteen views,
 * five images and ten text views, by id under the source view and stores them in the holder's
 * fields, and unbind later sets those fields back to null. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails when the view is absent or not of the stated type and names
 * the field in its message. The layout must therefore contain every one of these ids with a view
 * of the matching class.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class GenderNavigationViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets this to null, which marks the binding as cleared.
     */
    private GenderNavigationViewHolder target;

    @UiThread
    public GenderNavigationViewHolder_ViewBinding(GenderNavigationViewHolder target, View source) {
        // Each lookup is independent of the others, so the order of these assignments has no
        // effect. As annotated, this runs on the UI thread.
        this.target = target;

        target.ivBgNav1 = Utils.findRequiredViewAsType(source, R.id.iv_bg_nav_1, "field 'ivBgNav1'", KMImageView.class);
        target.ivBgNav2 = Utils.findRequiredViewAsType(source, R.id.iv_bg_nav_2, "field 'ivBgNav2'", KMImageView.class);
        target.ivBgNav3 = Utils.findRequiredViewAsType(source, R.id.iv_bg_nav_3, "field 'ivBgNav3'", KMImageView.class);
        target.ivBgNav4 = Utils.findRequiredViewAsType(source, R.id.iv_bg_nav_4, "field 'ivBgNav4'", KMImageView.class);
        target.ivBgNav5 = Utils.findRequiredViewAsType(source, R.id.iv_bg_nav_5, "field 'ivBgNav5'", KMImageView.class);
        target.tvNavi1Title = Utils.findRequiredViewAsType(source, R.id.tv_navi_1_title, "field 'tvNavi1Title'", TextView.class);
        target.tvNavi1SubTitle = Utils.findRequiredViewAsType(source, R.id.tv_navi_1_sub_title, "field 'tvNavi1SubTitle'", TextView.class);
        target.tvNavi2Title = Utils.findRequiredViewAsType(source, R.id.tv_navi_2_title, "field 'tvNavi2Title'", TextView.class);
        target.tvNavi2SubTitle = Utils.findRequiredViewAsType(source, R.id.tv_navi_2_sub_title, "field 'tvNavi2SubTitle'", TextView.class);
        target.tvNavi3Title = Utils.findRequiredViewAsType(source, R.id.tv_navi_3_title, "field 'tvNavi3Title'", TextView.class);
        target.tvNavi3SubTitle = Utils.findRequiredViewAsType(source, R.id.tv_navi_3_sub_title, "field 'tvNavi3SubTitle'", TextView.class);
        target.tvNavi4Title = Utils.findRequiredViewAsType(source, R.id.tv_navi_4_title, "field 'tvNavi4Title'", TextView.class);
        target.tvNavi4SubTitle = Utils.findRequiredViewAsType(source, R.id.tv_navi_4_sub_title, "field 'tvNavi4SubTitle'", TextView.class);
        target.tvNavi5Title = Utils.findRequiredViewAsType(source, R.id.tv_navi_5_title, "field 'tvNavi5Title'", TextView.class);
        target.tvNavi5SubTitle = Utils.findRequiredViewAsType(source, R.id.tv_navi_5_sub_title, "field 'tvNavi5SubTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared before any field is touched, so a second unbind finds null
        // and throws instead of clearing twice. Subclasses overriding this must call it, as
        // @CallSuper requires.
        GenderNavigationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field drops the holder's references to the views once it is unbound.
        target.ivBgNav1 = null;
        target.ivBgNav2 = null;
        target.ivBgNav3 = null;
        target.ivBgNav4 = null;
        target.ivBgNav5 = null;
        target.tvNavi1Title = null;
        target.tvNavi1SubTitle = null;
        target.tvNavi2Title = null;
        target.tvNavi2SubTitle = null;
        target.tvNavi3Title = null;
        target.tvNavi3SubTitle = null;
        target.tvNavi4Title = null;
        target.tvNavi4SubTitle = null;
        target.tvNavi5Title = null;
        target.tvNavi5SubTitle = null;
    }
}
