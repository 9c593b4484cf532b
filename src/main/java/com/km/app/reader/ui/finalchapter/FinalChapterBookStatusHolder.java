/*
 * Fills a one-row end-of-book status block from the FinalChapterData type code. A title, a sub
 * title and a button label are each picked from string resources, and the button opens the home
 * activity. attach must run before bindView, because bindView reads the resources field that
 * attach sets. The click listener is built on the first bind and reused on later binds.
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
 * 书籍状态的holder
 */
public class FinalChapterBookStatusHolder extends com.yzx.delegate.adapter.SingleDelegateAdapter<FinalChapterResponse.FinalChapterData> {


    //点击监听事件
    private View.OnClickListener clickListener;
    Resources resources;

    public FinalChapterBookStatusHolder() {
        // One row; unlike the recommendation holders, this class never calls setCount, so the row
        // count stays as given here.
        super(R.layout.final_chapter_book_status_layout, 1);
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        resources = context.getResources();
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int position, int itemViewType, FinalChapterResponse.FinalChapterData finalChapterData) {
        if (finalChapterData != null) { //书籍的状态
            int statusId;  //书籍的状态，非连载，下架

            // Type codes: "0" means serial and "2" means removed from sale; any other value,
            // including null, falls through to the finished text, since "0".equals(null) is false.
            // Example: type "1" gives book_final_chapter_over.
            statusId = "0".equals(finalChapterData.getType()) ? R.string.book_final_chapter_serial //连载中
                    : "2".equals(finalChapterData.getType()) ? R.string.book_final_chapter_unshelve // 下架
                    : R.string.book_final_chapter_over;   //非连载

            int smallTitle;  //小标题，描述
            // Follows the same code mapping as the title: "0" gives the serial sub title, "2" the
            // removed text, and anything else the finished sub title.
            smallTitle = "0".equals(finalChapterData.getType()) ? R.string.book_final_sub_title_two   //连载
                    : "2".equals(finalChapterData.getType()) ? R.string.book_final_chapter_book_other   //下架
                    : R.string.book_final_sub_title_one; //完结

            //小标题，点击按钮事件
            int moreStatus = ("0".equals(finalChapterData.getType()) ||
                    "2".equals(finalChapterData.getType())) ? R.string.book_final_chapter_store_serial
                    : R.string.book_final_chapter_store_over;


            // Each setter returns the holder, so the calls chain; only the sub title view gets the
            // click listener.
            holder.
                    setText(R.id.final_title, resources.getString(statusId)).
                    setText(R.id.final_small_title, resources.getString(smallTitle)).
                    setText(R.id.final_sub_title, resources.getString(moreStatus)).
                    setOnClickListener(R.id.final_sub_title, getClickListener());
        }
    }

    /**
     * Creates the listener once and caches it in clickListener, so binding the row again does not
     * allocate a new listener.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored, so a double tap does not start the home
                    // activity twice.
                    if(!CommonMethod.isRapidClick()){
                        Router.startHomeActivity(context, new Integer[]{1});
                    }
                }
            };
        }

        return clickListener;
    }



}
