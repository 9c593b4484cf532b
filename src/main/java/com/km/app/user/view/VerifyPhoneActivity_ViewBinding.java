/*
 * Adds one debounced click listener to the parent phone-screen binding, sending confirm_bind_btn
 * taps to VerifyPhoneActivity.onConfirmClicked. unbind detaches that listener and then lets the
 * parent clear its own bindings.
 */
package com.km.app.user.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class VerifyPhoneActivity_ViewBinding extends PhoneActivity_ViewBinding {
    private VerifyPhoneActivity target;

    private View confirmButtonView;

    @UiThread
    public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
        // The parent binding runs first with the same source view, so its views are set before
        // this listener is added.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onConfirmClicked'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind throws here because target was nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;

        super.unbind();
    }
}
