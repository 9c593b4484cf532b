/*
 * Connects an IssueAdapter.IssueViewHolder to the views of its item layout. The constructor looks
 * up each of the eight view ids in the source view and assigns it to the matching holder field,
 * and unbind clears those fields again. The constructor must run first, and unbind works only
 * once, since a second call finds the target already cleared.
 */
package com.km.app.feedback.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class IssueAdapter$IssueViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    private IssueAdapter.IssueViewHolder target;

    @UiThread public IssueAdapter$IssueViewHolder_ViewBinding(IssueAdapter.IssueViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has another type, so a layout mismatch shows up as soon as the holder is
        // created.
        target.classIssueLayout =
            Utils.findRequiredViewAsType(source, R.id.ll_class_issue, "field 'classIssueLayout'",
                LinearLayout.class);
        target.imageIcon =
            Utils.findRequiredViewAsType(source, R.id.iv_class_issue, "field 'imageIcon'",
                KMImageView.class);
        target.tvClassName =
            Utils.findRequiredViewAsType(source, R.id.tv_issue_class_name, "field 'tvClassName'",
                TextView.class);
        target.subClassIssueLayout =
            Utils.findRequiredViewAsType(source, R.id.ll_sub_class_issue, "field 'subClassIssueLayout'",
                LinearLayout.class);
        target.tvIssueQuestion =
            Utils.findRequiredViewAsType(source, R.id.tv_issue_question, "field 'tvIssueQuestion'",
                TextView.class);
        target.tvIssueAnswer =
            Utils.findRequiredViewAsType(source, R.id.tv_issue_answer, "field 'tvIssueAnswer'",
                TextView.class);
        target.imageExpandIcon =
            Utils.findRequiredViewAsType(source, R.id.iv_answer_expand_icon, "field 'imageExpandIcon'",
                ImageView.class);
        target.answerExpandIconLayout =
            Utils.findRequiredViewAsType(source, R.id.fl_answer_expand_icon, "field 'answerExpandIconLayout'",
                FrameLayout.class);
    }

    @Override @CallSuper public void unbind() {
        IssueAdapter.IssueViewHolder target = this.target;
        if (target == null) throw new
            IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classIssueLayout = null;
        target.imageIcon = null;
        target.tvClassName = null;
        target.subClassIssueLayout = null;
        target.tvIssueQuestion = null;
        target.tvIssueAnswer = null;
        target.imageExpandIcon = null;
        target.answerExpandIconLayout = null;
    }
}
