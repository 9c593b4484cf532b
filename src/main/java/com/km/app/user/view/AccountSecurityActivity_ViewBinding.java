/*
 * Binds AccountSecurityActivity's one cancellation row. The constructor finds
 * ll_setting_account_logout under the source view and routes debounced clicks to
 * clickAccountSecurity. unbind throws if it has already run; otherwise it clears the target and
 * detaches the listener.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    private AccountSecurityActivity target;

    private View view2131297284;

    @UiThread
    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
        // With no root given, the lookup searches the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_setting_account_logout, "method 'clickAccountSecurity'");
        view2131297284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAccountSecurity();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the listener is removed, so a second call fails at the check above.
        target = null;

        view2131297284.setOnClickListener(null);
        view2131297284 = null;
    }
}
