/*
 * Connects LogoutAccountResultActivity's four view fields to the views found in a root view, and
 * routes clicks on the i_know view to clickIKnow. unbind reverses every assignment and detaches
 * the click listener, and it may run only once per binding.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class LogoutAccountResultActivity_ViewBinding implements Unbinder {
    private LogoutAccountResultActivity target;

    private View iKnowView;

    @UiThread
    public LogoutAccountResultActivity_ViewBinding(LogoutAccountResultActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoutAccountResultActivity_ViewBinding(final LogoutAccountResultActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view is
        // of another type.
        target.mIVResult = Utils.findRequiredViewAsType(source, R.id.iv_result_icon, "field 'mIVResult'", ImageView.class);
        target.mTVResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'mTVResultTitle'", TextView.class);
        target.mTVResultReason = Utils.findRequiredViewAsType(source, R.id.tv_result_reason, "field 'mTVResultReason'", TextView.class);

        // One lookup serves both the button field and the click source; the view is also kept here
        // so unbind can detach its listener.
        View iKnowView = Utils.findRequiredView(source, R.id.i_know, "field 'mBtnIKnow' and method 'clickIKnow'");
        target.mBtnIKnow = Utils.castView(iKnowView, R.id.i_know, "field 'mBtnIKnow'", KMMainButton.class);
        this.iKnowView = iKnowView;
        // The debouncing listener ignores a click that comes right after another, so clickIKnow is
        // not run twice by a double tap.
        iKnowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickIKnow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoutAccountResultActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIVResult = null;
        target.mTVResultTitle = null;
        target.mTVResultReason = null;
        target.mBtnIKnow = null;

        iKnowView.setOnClickListener(null);
        iKnowView = null;
    }
}
