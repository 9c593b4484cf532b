/*
 * Connects a ClearCacheDialog to its inflated view. The constructor looks up the background, the
 * title, the content and both buttons into the dialog's fields, and routes each button's clicks to
 * onViewClick. unbind undoes all of it. The two button views are also kept here, so unbind can
 * still detach their listeners after it has cleared the dialog's own fields.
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

public class ClearCacheDialog_ViewBinding implements Unbinder {
    private ClearCacheDialog target;

    private View view2131296618;

    private View view2131296619;

    @UiThread
    public ClearCacheDialog_ViewBinding(final ClearCacheDialog target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing from the source view. The AsType and
        // castView variants also check the view's class.
        target.mLLBackground = Utils.findRequiredView(source, R.id.ll_dialog_normal_view_bg, "field 'mLLBackground'");
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_title_tv, "field 'mTVTitle'", TextView.class);
        target.mTVContent = Utils.findRequiredViewAsType(source, R.id.common_ui_dialog_content_tv, "field 'mTVContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft' and method 'onViewClick'");
        target.mTVLeft = Utils.castView(view, R.id.common_ui_dialog_btn_tv_left, "field 'mTVLeft'", TextView.class);
        view2131296618 = view;
        // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
        // quick double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight' and method 'onViewClick'");
        target.mTVRight = Utils.castView(view, R.id.common_ui_dialog_btn_tv_right, "field 'mTVRight'", TextView.class);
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
        ClearCacheDialog target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of repeating
        // the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLBackground = null;
        target.mTVTitle = null;
        target.mTVContent = null;
        target.mTVLeft = null;
        target.mTVRight = null;

        view2131296618.setOnClickListener(null);
        view2131296618 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
    }
}
