/*
 * Connects RenounceLogoutActivity's four view fields and its click handler to views found under a
 * root view, and undoes this on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup goes through findRequiredView or findRequiredViewAsType, which fail
 * when the id is absent or has the wrong type. The click listener is a DebouncingOnClickListener
 * that forwards to clickRenounceLogout.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 注销放弃页面的视图绑定
 */
public class RenounceLogoutActivity_ViewBinding implements Unbinder {
    private RenounceLogoutActivity target;

    /**
     * Kept so that unbind can detach the listener from the same view it was set on.
     */
    private View renounceLogoutView;

    @UiThread
    public RenounceLogoutActivity_ViewBinding(RenounceLogoutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RenounceLogoutActivity_ViewBinding(final RenounceLogoutActivity target, View source) {
        this.target = target;

        target.mTVFirstCopy = Utils.findRequiredViewAsType(source, R.id.tv_first_copy, "field 'mTVFirstCopy'", TextView.class);
        target.mIVAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIVAvatar'", KMImageView.class);
        target.mTVNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTVNickname'", TextView.class);
        target.mTVSecondCopy = Utils.findRequiredViewAsType(source, R.id.tv_second_copy, "field 'mTVSecondCopy'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_renounce_logout, "method 'clickRenounceLogout'");
        renounceLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRenounceLogout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RenounceLogoutActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVFirstCopy = null;
        target.mIVAvatar = null;
        target.mTVNickname = null;
        target.mTVSecondCopy = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // back into the activity.
        renounceLogoutView.setOnClickListener(null);
        renounceLogoutView = null;
    }
}
