package com.km.app.bookstore.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.widget.adapter.LoadMoreView;
import com.dalsavel.reader.R;

/**
 * The load-more footer of the classify book lists, in the book store's load-more style: a line
 * with a spinner while loading, the retry text on failure and the end mark when all are shown.
 */
public class ClassifyDividerDecoration extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.book_store_load_more_layout, parent, false);
    }

    @Override
    public void convert(View view, int status) {
        boolean end = status == STATUS_END;
        view.findViewById(R.id.img_book_store_no_more).setVisibility(end ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.linear_load_more).setVisibility(end ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_book_store_load_more)).setText(status == STATUS_FAIL ? "加载失败，点击重试" : "加载中...");
        view.findViewById(R.id.progress_book_store_load_more).setVisibility(status == STATUS_FAIL ? View.GONE : View.VISIBLE);
    }
}
