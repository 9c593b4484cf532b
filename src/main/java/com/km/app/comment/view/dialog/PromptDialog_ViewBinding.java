/*
 * Connects PromptDialog to its layout. The delete and report fields are assigned from tv_delete
 * and tv_report. Those two views, plus tv_cancel and view_outside, each get a debouncing listener
 * that passes the clicked view to onClick, which tells them apart by id. unbind clears the fields
 * and detaches all four listeners, and it may run only once.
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

public class PromptDialog_ViewBinding implements Unbinder {
    private PromptDialog target;

    private View viewDelete;
    private View viewReport;
    private View viewCancel;
    private View viewOutside;

    @UiThread
    public PromptDialog_ViewBinding(final PromptDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'delete' and method 'onClick'");
        target.delete = Utils.castView(view, R.id.tv_delete, "field 'delete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onClick's switch on getId can pick the
                // action.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'report' and method 'onClick'");
        target.report = Utils.castView(view, R.id.tv_report, "field 'report'", TextView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_cancel and view_outside have no field; they are bound only so their clicks reach
        // onClick's dismissing default branch.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_outside, "method 'onClick'");
        viewOutside = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PromptDialog target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.delete = null;
        target.report = null;

        // Removing the listeners stops later taps from calling onClick on a dialog whose fields
        // are now null.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOutside.setOnClickListener(null);
        viewOutside = null;
    }
}
