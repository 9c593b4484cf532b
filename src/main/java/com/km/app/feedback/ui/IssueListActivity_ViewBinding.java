/*
 * ButterKnife binding for IssueListActivity. The constructor looks up the recycler and the write
 * icon in the inflated source view, and routes icon clicks to editFeedback. unbind clears both the
 * field and the listener, and may be called once only.
 */
package com.km.app.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dalsavel.reader.R;

public class IssueListActivity_ViewBinding implements Unbinder {
    private IssueListActivity target;
    private View viewIssueTitleWrite;

    @UiThread
    public IssueListActivity_ViewBinding(final IssueListActivity target, View source) {
        this.target = target;
        View view;
        // The lookup throws if the layout lacks this id, so a renamed view fails at bind time
        // rather than later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_issue_recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_issue_title_write, "method 'editFeedback'");
        viewIssueTitleWrite = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so editFeedback is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IssueListActivity target = this.target;
        // A second unbind call fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        // Removing the listener drops the anonymous class, which still refers to the activity.
        viewIssueTitleWrite.setOnClickListener(null);
        viewIssueTitleWrite = null;
    }
}
