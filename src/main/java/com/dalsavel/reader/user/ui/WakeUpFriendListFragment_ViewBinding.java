/*
 * Fills the fragment's friend list and prompt text fields from the given root view, and unbind
 * empties them again so the fragment no longer holds its views.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class WakeUpFriendListFragment_ViewBinding implements Unbinder {
    private WakeUpFriendListFragment target;

    @UiThread
    public WakeUpFriendListFragment_ViewBinding(WakeUpFriendListFragment target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type.
        target.mFriendList = Utils.findRequiredViewAsType(source, R.id.wake_up_rv, "field 'mFriendList'", RecyclerView.class);
        target.myPromptTv = Utils.findRequiredViewAsType(source, R.id.my_friend_prompt_tv, "field 'myPromptTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WakeUpFriendListFragment target = this.target;
        if (target == null) {
            // Unbinding works once: a second call finds the target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFriendList = null;
        target.myPromptTv = null;
    }
}
