/*
 * Binds each feedback record to feedback_list_item_view, showing its content and date. The status
 * string picks the reply label and whether the feedback_point_v view is visible.
 */
package com.km.app.feedback.ui.adapter;

import com.km.app.feedback.model.response.FeedbackListResponse;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;

public class FeedbackListAdapter extends BaseMultiItemAdapter<FeedbackListResponse.DataEntity.FeedBackListEntity, BaseViewHolder> {

    public FeedbackListAdapter() {
        super(R.layout.feedback_list_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackListResponse.DataEntity.FeedBackListEntity item, int positions) {
        helper.setText(R.id.feedback_title_tv, item.content);
        helper.setText(R.id.feedback_date_tv, item.cdate);
        // Status is compared as a string: "0" shows the wait-reply text with the point hidden, "1"
        // shows the replied text with the point visible, and any other value, null included, shows
        // the replied text with the point hidden.
        if ("0".equals(item.status)) {
            helper.setText(R.id.feedback_reply_tv, MainApplication.getContext().getString(R.string.feedback_wait_reply));
            helper.setVisible(R.id.feedback_point_v, false);
        } else if ("1".equals(item.status)) {
            helper.setText(R.id.feedback_reply_tv, MainApplication.getContext().getString(R.string.feedback_have_replied));
            helper.setVisible(R.id.feedback_point_v, true);
        } else {
            helper.setText(R.id.feedback_reply_tv, MainApplication.getContext().getString(R.string.feedback_have_replied));
            helper.setVisible(R.id.feedback_point_v, false);
        }
    }
}
