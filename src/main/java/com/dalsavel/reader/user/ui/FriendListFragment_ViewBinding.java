/*
 * Binds FriendListFragment's mFriendList to the RecyclerView with id classify_rv found in a given
 * view, and unbinds it again. unbind clears both the stored target and the field. A second call to
 * unbind throws IllegalStateException.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class FriendListFragment_ViewBinding implements Unbinder {
    private FriendListFragment target;

    @UiThread
    public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
        this.target = target;

        target.mFriendList = Utils.findRequiredViewAsType(source, R.id.classify_rv, "field 'mFriendList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFriendList = null;
    }
}
