/*
 * Puts the classify_rv RecyclerView into AppManagerActivity.classifyRv and releases it. unbind may
 * run only once and clears both the activity reference and the field.
 */
package com.dalsavel.reader.taskcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
    private AppManagerActivity target;

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
        this.target = target;
        // Fails at once, naming classifyRv, if the layout has no such view or it is not a
        // RecyclerView.
        target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classify_rv, "field 'classifyRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.classifyRv = null;
    }
}
