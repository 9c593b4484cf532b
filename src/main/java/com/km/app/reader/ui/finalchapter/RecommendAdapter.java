/*
 * Shows the title row of the good book video module. setData sets the count to 1 when the data has
 * a non-empty good_book_videos list and to 0 otherwise, and bindView writes the module title into
 * the row.
 */
package com.km.app.reader.ui.finalchapter;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;

/**
 * 好书视频模块标题
 */
public class RecommendAdapter extends com.yzx.delegate.adapter.SingleDelegateAdapter<FinalChapterResponse.FinalChapterData> {

    public RecommendAdapter() {
        super(R.layout.final_chapter_module_title_layout, 1);
    }

    @Override
    public void setData(FinalChapterResponse.FinalChapterData finalChapterData) {
        super.setData(finalChapterData);

        // Null data also gives a count of 0, so the title row is hidden along with an empty
        // module.
        if(finalChapterData != null && StringUtils.isListNotEmpty(finalChapterData.getGood_book_videos())){
            setCount(1);
        }else{
            setCount(0);
        }
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int position, int itemViewType, FinalChapterResponse.FinalChapterData finalChapterData) {
        if(finalChapterData != null){
            holder.setText(R.id.tv_same_book_title,finalChapterData.getGood_book_videos_title());
        }

    }


}
