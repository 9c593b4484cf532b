/*
 * Binds a ContinueReadTipsDialog to its view. The shade and the layout go into the dialog's
 * fields. The ok view is kept only in this object and gets a debouncing click listener that calls
 * onViewClick. unbind clears both fields and removes that listener.
 */
package com.km.app.user.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ContinueReadTipsDialog_ViewBinding implements Unbinder {
    private ContinueReadTipsDialog target;

    private View view2131297366;

    @UiThread
    public ContinueReadTipsDialog_ViewBinding(final ContinueReadTipsDialog target, View source) {
        this.target = target;

        target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_shade, "field 'mViewShade'");
        target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLayout'", LinearLayout.class);
        View view;
        // The ok view is found only to wire its click, since the dialog has no field for it.
        view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onViewClick'");
        view2131297366 = view;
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
        ContinueReadTipsDialog target = this.target;
        // unbind works once: target is null after the first call, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewShade = null;
        target.mDialogLayout = null;

        view2131297366.setOnClickListener(null);
        view2131297366 = null;
    }
}
