/*
 * Binds InviteCodeDialog's annotated fields and its two click handlers to views in the dialog
 * layout. The constructor fills the input field, loading view, open button, input row and shade;
 * the open button serves both a field and openEnvelope, and the close image calls viewDismiss.
 * unbind clears every field and listener, and a second call throws.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.loading.KMFloatingLoadingView;
import com.dalsavel.reader.R;

public class InviteCodeDialog_ViewBinding implements Unbinder {

    private InviteCodeDialog target;

    private View view2131298063;
    private View view2131296881;

    /**
     * Without an explicit source it searches the dialog window's decor view, so the content must
     * already be set or the required lookups throw.
     */
    @UiThread
    public InviteCodeDialog_ViewBinding(InviteCodeDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteCodeDialog_ViewBinding(final InviteCodeDialog target, View source) {
        this.target = target;

        target.et_invite_code_input = Utils.findRequiredViewAsType(source, R.id.et_invite_code_input, "field 'et_invite_code_input'",
                EditText.class);
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", KMFloatingLoadingView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a TextView.
        view2131298063 = Utils.findRequiredView(source, R.id.tv_open_envelope, "field 'tv_open_envelope' and method 'openEnvelope'");
        target.tv_open_envelope = Utils.castView(view2131298063, R.id.tv_open_envelope, "field 'tv_open_envelope'",
                TextView.class);
        // The debouncing listener drops a repeat tap that arrives before the first has been
        // handled, so one double tap does not start two openEnvelope requests.
        view2131298063.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openEnvelope();
            }
        });
        target.input_linearlayout = Utils.findRequiredViewAsType(source, R.id.input_linearlayout, "field 'input_linearlayout'",
                LinearLayout.class);
        target.view_dialog_km_red_gift = Utils.findRequiredView(source, R.id.view_dialog_km_red_gift, "field 'view_dialog_km_red_gift'");
        view2131296881 = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'viewDismiss'");
        view2131296881.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewDismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteCodeDialog target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's bound fields are null; showKeyboard and hideKeyboard check the
        // input field for that case.
        target.et_invite_code_input = null;
        target.loading_view = null;
        target.tv_open_envelope = null;
        target.input_linearlayout = null;
        target.view_dialog_km_red_gift = null;

        view2131298063.setOnClickListener(null);
        view2131298063 = null;
        view2131296881.setOnClickListener(null);
        view2131296881 = null;
    }
}
