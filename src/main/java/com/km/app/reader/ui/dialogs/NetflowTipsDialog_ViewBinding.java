/*
 * Connects NetflowTipsDialog's annotated fields to views in its inflated layout and sends clicks
 * on both buttons to onViewClick. The constructor looks up each view by id and fails at once if a
 * required view is missing or has the wrong type. unbind reverses this by clearing the dialog's
 * fields and removing the click listeners, and it may run only once per binding.
 */
package com.km.app.reader.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class NetflowTipsDialog_ViewBinding implements Unbinder {
    private NetflowTipsDialog target;

    /**
     * Kept here because unbind still needs the button views after it has cleared the dialog's own
     * fields.
     */
    private View leftButton;

    private View rightButton;

    @UiThread
    public NetflowTipsDialog_ViewBinding(final NetflowTipsDialog target, View source) {
        this.target = target;

        View view;
        target.mLLBackground = Utils.findRequiredView(source, R.id.ll_dialog_normal_view_bg, "field 'mLLBackground'");
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_title_tv, "field 'mTVTitle'", TextView.class);
        target.mTVContent = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_content_tv, "field 'mTVContent'", TextView.class);
        // One lookup serves both the field and the click binding, so the description naming both
        // goes into any failure message.
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft' and method 'onViewClick'");
        target.mTVLeft = Utils.castView(view, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft'", TextView.class);
        leftButton = view;
        // The ButterKnife debouncing listener ignores a further click that arrives before the
        // previous one has been handled, so a double tap does not run onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight' and method 'onViewClick'");
        target.mTVRight = Utils.castView(view, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight'", TextView.class);
        rightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetflowTipsDialog target = this.target;
        // Clearing target first makes a second call reach this check and throw, instead of
        // clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLBackground = null;
        target.mTVTitle = null;
        target.mTVContent = null;
        target.mTVLeft = null;
        target.mTVRight = null;

        // Removing the listeners stops the button views from holding the anonymous listeners,
        // which reference the dialog.
        leftButton.setOnClickListener(null);
        leftButton = null;
        rightButton.setOnClickListener(null);
        rightButton = null;
    }
}
