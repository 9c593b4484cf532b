package com.km.app.comment.view.adapter;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.yzx.delegate.b.e_2;

public class BookDetailCopyrightDelegate extends e_2<String> {

    public BookDetailCopyrightDelegate() {
        super(R.layout.book_detail_bottom_layout);
    }

    @Override
    protected void a(com.yzx.delegate.a.a_2 holder, int itemType, int position, String entity) {
        holder.a(R.id.book_detail_state_tv, !StringUtils.isNotEmpty(entity) ? f_3.getResources().getString(R.string.book_detail_copyright_info) : entity);
    }
}
