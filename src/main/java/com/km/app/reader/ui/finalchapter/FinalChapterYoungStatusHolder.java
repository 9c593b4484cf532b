/*
 * Shows the young-layout end-of-book status: a text and a button label chosen by the data type
 * code. The button opens the home activity. The defaults are the finished text and the
 * book_final_chapter_store_no label; type "0" or "2" replaces both, and null data keeps them.
 * attach must run first, because bindView reads the resources it stores.
 */
package com.km.app.reader.ui.finalchapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 书籍状态的holder（young布局）
 */
public class FinalChapterYoungStatusHolder extends com.yzx.delegate.adapter.SingleDelegateAdapter<FinalChapterResponse.FinalChapterData> {

    Resources resources;

    public FinalChapterYoungStatusHolder() {
        super(R.layout.final_chapter_book_young_status_layout, 1);
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        resources = context.getResources();
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int position, int itemViewType, FinalChapterResponse.FinalChapterData finalChapterData) {

        //表示书籍是完结的
        String text = resources.getString(R.string.book_final_chapter_over);
        String button =resources.getString(R.string.book_final_chapter_store_no);

        // Null data keeps the finished defaults instead of skipping the bind, so the row always
        // has text.
        if (finalChapterData != null) {
            String type = finalChapterData.getType();
            //书籍状态为连载中，下架   text
            if ("0".equals(type)) {
                text = resources.getString(R.string.book_final_chapter_serial);
                button =  resources.getString(R.string.book_final_chapter_store);
            } else if ("2".equals(type)) {
                text = resources.getString(R.string.book_final_chapter_unshelve);
                button = resources.getString(R.string.book_final_chapter_book_other);
            }

        }

        holder.
                setText(R.id.final_no_book_text, text).  //描述
                setText(R.id.final_no_book_button, button).
                setOnClickListener(R.id.final_no_book_button, new View.OnClickListener() {
                    // A new listener is created on every bind.
                    @Override
                    public void onClick(View v) {
                        if(!CommonMethod.isRapidClick()){
                            // Records a page view and an aggregate event before navigating; a
                            // rapid repeated tap skips all three steps.
                            CommonMethod.sendPv(context,"reader_end_bookstore");
                            CommonMethod.aggregateMartialEvent("reader-end_top_bs_click");
                            Router.startHomeActivity(context, new Integer[]{1});

                        }

                    }
                });


    }


}
