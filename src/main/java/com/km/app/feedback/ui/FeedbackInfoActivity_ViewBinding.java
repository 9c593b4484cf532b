/*
 * Connects FeedbackInfoActivity's view fields to the views in its layout and later releases them.
 * The constructor looks up each view by id in source, checks its type and stores it in the
 * activity's field. It then gives the feedback_go_ll view a click listener that calls
 * target.onViewClicked. unbind must be called once; afterwards the activity's fields are null and
 * the listener is gone, and a second call throws.
 */
package com.km.app.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dalsavel.reader.R;
import com.km.widget.imageview.KMImageView;

public class FeedbackInfoActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which also marks that the bindings were cleared.
     */
    private FeedbackInfoActivity target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was added to.
     */
    private View viewFeedbackGoLl;

    /**
     * Must run on the main thread, and source must contain every id looked up here, or the lookup
     * throws.
     */
    @UiThread
    public FeedbackInfoActivity_ViewBinding(final FeedbackInfoActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.feedbackChatLeftTimeTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_time_tv, "field 'feedbackChatLeftTimeTv'", TextView.class);
        target.feedbackChatLeftNameTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_name_tv, "field 'feedbackChatLeftNameTv'", TextView.class);
        target.feedbackChatLeftAvatarTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_avatar_tv, "field 'feedbackChatLeftAvatarTv'", KMImageView.class);
        target.feedbackChatLeftTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_tv, "field 'feedbackChatLeftTv'", TextView.class);
        target.feedbackChatRightTimeTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_right_time_tv, "field 'feedbackChatRightTimeTv'", TextView.class);
        target.feedbackChatRightNameTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_right_name_tv, "field 'feedbackChatRightNameTv'", TextView.class);
        target.feedbackChatRightAvatarTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_right_avatar_tv, "field 'feedbackChatRightAvatarTv'", KMImageView.class);
        target.feedbackChatRightTv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_right_tv, "field 'feedbackChatRightTv'", TextView.class);
        target.feedbackChatLeftImgsRv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_imgs_rv, "field 'feedbackChatLeftImgsRv'", RecyclerView.class);
        target.feedbackChatRightImgsRv = Utils.findRequiredViewAsType(source, R.id.feedback_chat_right_imgs_rv, "field 'feedbackChatRightImgsRv'", RecyclerView.class);
        // The field name is spelled differently from the id; the lookup goes by the id.
        target.feedbckChatLeftLL = Utils.findRequiredViewAsType(source, R.id.feedback_chat_left_layout, "field 'feedbckChatLeftLL'", LinearLayout.class);
        // feedback_go_ll is both stored in a field here and given the click listener below.
        target.feedbackGoLl = Utils.findRequiredViewAsType(source, R.id.feedback_go_ll, "field 'feedbackGoLl'", LinearLayout.class);
        target.feedbackRemindTv = Utils.findRequiredViewAsType(source, R.id.feedback_remind_tv, "field 'feedbackRemindTv'", TextView.class);
        target.mFeedbackSmartMainText = Utils.findRequiredViewAsType(source, R.id.feedback_smart_main_text, "field 'mFeedbackSmartMainText'", TextView.class);
        target.mFeedbackSmartHeadTime = Utils.findRequiredViewAsType(source, R.id.feedback_smart_head_time, "field 'mFeedbackSmartHeadTime'", TextView.class);
        target.mFeedbackSmartMainOk = Utils.findRequiredViewAsType(source, R.id.feedback_smart_main_ok, "field 'mFeedbackSmartMainOk'", TextView.class);
        target.mFeedbackSmartMainCancel = Utils.findRequiredViewAsType(source, R.id.feedback_smart_main_cancel, "field 'mFeedbackSmartMainCancel'", TextView.class);
        target.mFeedbackButtonView = Utils.findRequiredViewAsType(source, R.id.feedback_smart_main_button_view, "field 'mFeedbackButtonView'", LinearLayout.class);
        target.mFeedbackSmartLayout = Utils.findRequiredViewAsType(source, R.id.feedback_smart_layout, "field 'mFeedbackSmartLayout'", LinearLayout.class);
        target.mFeedbackSmartCheckText = Utils.findRequiredViewAsType(source, R.id.feedback_smart_check_text, "field 'mFeedbackSmartCheckText'", TextView.class);
        target.mFeedbackSmartOkText = Utils.findRequiredViewAsType(source, R.id.feedback_smart_ok_text, "field 'mFeedbackSmartOkText'", TextView.class);
        // Looked up a second time as a plain View for the click binding; the description names the
        // method in the error message if the id is absent.
        view = Utils.findRequiredView(source, R.id.feedback_go_ll, "method 'onViewClicked'");
        viewFeedbackGoLl = view;
        // DebouncingOnClickListener drops a click that comes too soon after the one before, so a
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackInfoActivity target = this.target;
        // A second call finds target null and throws here, instead of failing on the cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the guard above.
        this.target = null;

        // Nulling each field stops the activity from holding on to the views after unbind.
        target.feedbackChatLeftTimeTv = null;
        target.feedbackChatLeftNameTv = null;
        target.feedbackChatLeftAvatarTv = null;
        target.feedbackChatLeftTv = null;
        target.feedbackChatRightTimeTv = null;
        target.feedbackChatRightNameTv = null;
        target.feedbackChatRightAvatarTv = null;
        target.feedbackChatRightTv = null;
        target.feedbackChatLeftImgsRv = null;
        target.feedbackChatRightImgsRv = null;
        target.feedbckChatLeftLL = null;
        target.feedbackGoLl = null;
        target.feedbackRemindTv = null;
        target.mFeedbackSmartMainText = null;
        target.mFeedbackSmartHeadTime = null;
        target.mFeedbackSmartMainOk = null;
        target.mFeedbackSmartMainCancel = null;
        target.mFeedbackButtonView = null;
        target.mFeedbackSmartLayout = null;
        target.mFeedbackSmartCheckText = null;
        target.mFeedbackSmartOkText = null;
        // Removing the listener drops its reference to the activity, which it holds through
        // target.
        viewFeedbackGoLl.setOnClickListener(null);
        viewFeedbackGoLl = null;
    }
}
