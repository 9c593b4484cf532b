package com.km.app.comment.view.adapter;

import com.dalsavel.reader.R;

/**
 * Binding does nothing, so the layout appears exactly as inflated.
 */
public class EmptyCommentItem extends com.yzx.delegate.adapter.SingleDelegateAdapter<String> {
    public EmptyCommentItem() {
        super(R.layout.book_comment_detail_empty_item, 0);
    }

    /**
     * 1 shows the row (no replies yet), any other state hides it.
     */
    public void setStatus(int status) {
        setCount(status == 1 ? 1 : 0);
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder helper, int position, int itemViewType, String item) {
    }
}
