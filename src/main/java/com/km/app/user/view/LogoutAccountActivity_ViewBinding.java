/*
 * Binds the notice text view of LogoutAccountActivity into mTVAccountLogoutContent and sends taps
 * on apply_logout_account to clickApplyLogoutAccount through a debouncing listener. The button is
 * kept only in this class, so unbind can detach its listener; unbind throws if it is called twice.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class LogoutAccountActivity_ViewBinding implements Unbinder {
    private LogoutAccountActivity target;

    private View view2131296329;

    /**
     * Searches the window's decor view, so the layout must already be attached when this runs.
     */
    @UiThread
    public LogoutAccountActivity_ViewBinding(LogoutAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoutAccountActivity_ViewBinding(final LogoutAccountActivity target, View source) {
        this.target = target;

        target.mTVAccountLogoutContent = Utils.findRequiredViewAsType(source, R.id.tv_account_logout_content, "field 'mTVAccountLogoutContent'", TextView.class);
        // The debouncing listener drops repeated taps within one main-thread pass, and
        // clickApplyLogoutAccount adds its own isRapidClick guard on top.
        view2131296329 = Utils.findRequiredView(source, R.id.apply_logout_account, "method 'clickApplyLogoutAccount'");
        view2131296329.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickApplyLogoutAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoutAccountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so a second unbind throws before touching the already nulled
        // fields.
        this.target = null;

        target.mTVAccountLogoutContent = null;

        // Removing the listener drops the anonymous class that holds the activity through target.
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
    }
}
