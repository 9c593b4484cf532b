/*
 * Binds a DiscoverTipsDialog to its view. The background, title and content go into the dialog's
 * fields. Both button views are kept only here and get debouncing listeners that call onViewClick.
 * unbind sets the fields to null and removes both listeners.
 */
package com.km.app.user.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class DiscoverTipsDialog_ViewBinding implements Unbinder {
    private DiscoverTipsDialog target;

    private View view2131296618;

    private View view2131296619;

    @UiThread
    public DiscoverTipsDialog_ViewBinding(final DiscoverTipsDialog target, View source) {
        this.target = target;

        target.mLlBackground = Utils.findRequiredView(source, R.id.ll_dialog_normal_view_bg, "field 'mLlBackground'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_title_tv, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_content_tv, "field 'mTvContent'", TextView.class);
        View view;
        // The buttons are looked up only to attach clicks, so the dialog's onViewClick tells them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_left, "method 'onViewClick'");
        view2131296618 = view;
        // Debouncing drops a click that follows the previous one too closely, so a quick double
        // tap fires only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_right, "method 'onViewClick'");
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverTipsDialog target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlBackground = null;
        target.mTvTitle = null;
        target.mTvContent = null;

        view2131296618.setOnClickListener(null);
        view2131296618 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
    }
}
