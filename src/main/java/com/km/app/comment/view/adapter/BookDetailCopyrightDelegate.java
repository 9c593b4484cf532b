package com.km.app.comment.view.adapter;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.yzx.delegate.adapter.SingleDelegateAdapter;

public class BookDetailCopyrightDelegate extends SingleDelegateAdapter<String> {

    public BookDetailCopyrightDelegate() {
        super(R.layout.book_detail_bottom_layout);
    }

    public void setCopyrightText(String copyrightText) {
        setData(copyrightText);
    }

    /**
     * Shows the copyright row with the text set last.
     */
    public void showCopyright() {
        // Making the count 1 and notifying is what makes the row appear, even if setCopyrightText
        // was never called.
        setCount(1);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int itemType, int position, String entity) {
        holder.setText(R.id.book_detail_state_tv, !StringUtils.isNotEmpty(entity) ? context.getResources().getString(R.string.book_detail_copyright_info) : entity);
    }
}
