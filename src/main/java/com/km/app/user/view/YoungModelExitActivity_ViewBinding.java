/*
 * Adds two debounced click listeners for YoungModelExitActivity to the parent phone-screen
 * binding. The send-code view calls sendMessageVerifyCode and confirm_bind_btn calls
 * onCheckVerifyCode. unbind detaches both listeners, then defers to the parent, and it can succeed
 * only once.
 */
package com.km.app.user.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class YoungModelExitActivity_ViewBinding extends PhoneActivity_ViewBinding {

    private YoungModelExitActivity target;

    private View sendVerifyCodeView;
    private View confirmButtonView;

    @UiThread
    public YoungModelExitActivity_ViewBinding(YoungModelExitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YoungModelExitActivity_ViewBinding(final YoungModelExitActivity target, View source) {
        // The parent binding runs first with the same source view, so its fields exist before
        // these listeners are attached.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_bind_msg_phone_vercode, "method 'sendMessageVerifyCode'");
        sendVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendMessageVerifyCode();
            }
        });
        // One local variable is reused for each lookup. Each view is also stored in its own field
        // so unbind can later detach its listener.
        view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onCheckVerifyCode'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCheckVerifyCode();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target = null;

        sendVerifyCodeView.setOnClickListener(null);
        sendVerifyCodeView = null;

        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;

        // Parent cleanup runs last, after this class has removed its own two listeners.
        super.unbind();
    }
}
