/*
 * Connects CommentRuleDialog to its inflated layout. The constructor looks up each view by id,
 * assigns ruleLink and gotIt, and attaches debouncing click listeners that call readRule, cancel
 * or doNothing on the dialog. Every looked-up view is kept in a field so that unbind can later
 * detach its listener. unbind clears the dialog's fields and these references, and it may run only
 * once per binding.
 */
package com.km.app.comment.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class CommentRuleDialog_ViewBinding implements Unbinder {
    private CommentRuleDialog target;

    private View viewRuleLink;
    private View viewGotIt;
    private View viewTipsTv;
    private View viewTitleTv;
    private View viewDialogDg;

    @UiThread
    public CommentRuleDialog_ViewBinding(final CommentRuleDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.rule_link, "field 'ruleLink' and method 'readRule'");
        target.ruleLink = Utils.castView(view, R.id.rule_link, "field 'ruleLink'", TextView.class);
        viewRuleLink = view;
        // DebouncingOnClickListener drops a click that follows another before the main thread
        // re-enables clicks, so a double tap runs readRule only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.got_it, "field 'gotIt' and method 'cancel'");
        target.gotIt = Utils.castView(view, R.id.got_it, "field 'gotIt'", TextView.class);
        viewGotIt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        // tips_tv, title_tv and view_dialog_dg have no field; they are bound only so that their
        // clicks go to doNothing.
        view = Utils.findRequiredView(source, R.id.tips_tv, "method 'doNothing'");
        viewTipsTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_tv, "method 'doNothing'");
        viewTitleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dialog_dg, "method 'doNothing'");
        viewDialogDg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentRuleDialog target = this.target;
        // A null target means unbind has already run, so a second call throws instead of touching
        // the cleared view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this point the dialog's ruleLink and gotIt are null, so no code may use them once
        // the binding is cleared.
        target.ruleLink = null;
        target.gotIt = null;

        viewRuleLink.setOnClickListener(null);
        viewRuleLink = null;
        viewGotIt.setOnClickListener(null);
        viewGotIt = null;
        viewTipsTv.setOnClickListener(null);
        viewTipsTv = null;
        viewTitleTv.setOnClickListener(null);
        viewTitleTv = null;
        viewDialogDg.setOnClickListener(null);
        viewDialogDg = null;
    }
}
