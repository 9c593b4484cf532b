/*
 * Shows the hot recommendation block: a title and up to four book cells, each with a cover, a
 * title and an optional score. setData sets the row count to 1 only when the data has a non-empty
 * hot_recommend list, so an empty list hides the block. bindView takes books 1 to 4 by one-based
 * position and binds each into its fixed cell, using that cell's long-lived touch handler and
 * click listener. A missing book leaves its cell invisible. attach must run before binding,
 * because it sets the cover size used when loading images.
 */
package com.km.app.reader.ui.finalchapter;

import android.content.Context;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.view.listener.PressTouchListener;
import com.km.core.log.Logger;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

/**
 * 热门推荐
 */
public class FinalChapterSameBookHolder extends com.yzx.delegate.adapter.SingleDelegateAdapter<FinalChapterResponse.FinalChapterData> {

    /**
     * Each cell has one press handler and one click listener. They are fields, so each bind only
     * points them at the current book instead of creating new ones.
     */
    private PressTouchListener firstTouchHandler = new PressTouchListener(); //第一个元素的点击事件handler
    private PressTouchListener secondTouchHandler = new PressTouchListener(); //第二个元素的点击事件handler
    private PressTouchListener thirdTouchHandler = new PressTouchListener(); //第3个元素的点击事件handler
    private PressTouchListener fourthTouchHandler = new PressTouchListener(); //第4个元素的点击事件handler

    //热门推荐四本书的点击监听
    private BookClickListener firstClickListener =new BookClickListener();
    private BookClickListener secondClickListener= new BookClickListener();
    private BookClickListener thirdClickListener = new BookClickListener();
    private BookClickListener fourthClickListener = new BookClickListener();

    /**
     * Cover size in pixels, read from dimens in attach and passed to setImageURI as the load size.
     */
    protected int imageWidth; //图片宽度
    protected int imageHeight; //图片高度

    public FinalChapterSameBookHolder() {
        super(R.layout.final_chapter_same_book_layout, 1);
    }


    @Override
    public void setData(FinalChapterResponse.FinalChapterData finalChapterData) {
        super.setData(finalChapterData);

        // Null data or an empty list gives a count of 0, so the block has no row.
        if(finalChapterData != null && StringUtils.isListNotEmpty(finalChapterData.getHot_recommend())){
            setCount(1);
        }else{
            setCount(0);
        }
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        // getDimension returns float pixels; the int cast drops any fraction.
        imageHeight = (int) context.getResources().getDimension(R.dimen.dp_58);
        imageWidth = (int) context.getResources().getDimension(R.dimen.dp_39);
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int position, int itemViewType, FinalChapterResponse.FinalChapterData finalChapterData) {
        if(finalChapterData != null){
            holder.setText(R.id.tv_same_book_title,finalChapterData.getHot_recommend_title());
            //获取热门推荐的书本列表
            List<BookStoreBookEntity> bookEntities = finalChapterData.getHot_recommend();

            //绑定四本书的数据以及监听事件
            bindBookItem(getBookAt(1,bookEntities),(KMImageView) holder.getView(R.id.img_book_four_1),
                    holder.getTextView(R.id.tv_book_four_1),holder.getTextView(R.id.tv_score_top_1),
                    (Group)holder.getView(R.id.score_group_1),holder.getView(R.id.view_score_1),firstTouchHandler,firstClickListener);
            // Positions are one-based: position 2 maps to list index 1.
            bindBookItem(getBookAt(2,bookEntities),(KMImageView) holder.getView(R.id.img_book_four_2),
                    holder.getTextView(R.id.tv_book_four_2),holder.getTextView(R.id.tv_score_top_2),
                    (Group)holder.getView(R.id.score_group_2),holder.getView(R.id.view_score_2),secondTouchHandler,secondClickListener);
            bindBookItem(getBookAt(3,bookEntities),(KMImageView) holder.getView(R.id.img_book_four_3),
                    holder.getTextView(R.id.tv_book_four_3),holder.getTextView(R.id.tv_score_top_3),
                    (Group)holder.getView(R.id.score_group_3),holder.getView(R.id.view_score_3),thirdTouchHandler,thirdClickListener);
            bindBookItem(getBookAt(4,bookEntities),(KMImageView) holder.getView(R.id.img_book_four_4),
                    holder.getTextView(R.id.tv_book_four_4),holder.getTextView(R.id.tv_score_top_4),
                    (Group)holder.getView(R.id.score_group_4),holder.getView(R.id.view_score_4),fourthTouchHandler,fourthClickListener);


        }

    }

    /**
     * 获取对应位置的book
     * @param pos position
     * @param list 书籍列表
     * @return 返回BookStoreBookEntity
     */
    public BookStoreBookEntity getBookAt(int pos, final List<BookStoreBookEntity> list) {
        BookStoreBookEntity book = null;
        // Returns null when the list is empty or shorter than pos. With three books, pos 4 fails
        // size() >= 4 and yields null, which hides the fourth cell.
        if (StringUtils.isListNotEmpty(list) && list.size() >= pos) {
            try {
                // Converts the one-based position to a zero-based index.
                book = list.get(pos - 1);
            } catch (ArrayIndexOutOfBoundsException ex) {

            }
        }
        return book;
    }

    /**
     * 绑定book的数据
     * @param entity 热门推荐的数据
     * @param img 封面图片
     * @param title book的标题
     * @param score 评分
     * @param scoreGroup 评分的布局
     * @param imageView 评分背景
     * @param touchHandler
     * @param clickListener
     */
    public  void bindBookItem(
            BookStoreBookEntity entity,
            KMImageView img,
            TextView title,
            TextView score,
            Group scoreGroup,
            View imageView,
            PressTouchListener touchHandler,
            BookClickListener clickListener) {
        // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells keep their
        // places.
        if (entity == null) {
            img.setVisibility(View.INVISIBLE);
            title.setVisibility(View.INVISIBLE);
            scoreGroup.setVisibility(View.INVISIBLE);
            score.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(entity.image_link)) {
                img.setImageURI(entity.image_link, imageWidth, imageHeight);
            } else {
                // With no image link the placeholder is set, so a reused cell does not keep an
                // older cover.
                img.setImageResource(R.drawable.book_cover_placeholder);
            }
            //标题与评分
            title.setVisibility(View.VISIBLE);
            // Visible here, then set again below according to the score; the later call wins.
            scoreGroup.setVisibility(View.VISIBLE);
            score.setVisibility(View.VISIBLE);
            //背景颜色，判断是否是低配
            imageView.setBackgroundResource(KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg
                    : R.drawable.book_tag_grade_bg);

            // A null title becomes empty text, so a reused cell does not show an older title.
            title.setText(StringUtils.getOrDefault(entity.title, ""));
            //评分
            if (StringUtils.isNotEmpty(entity.score)) {
                scoreGroup.setVisibility(View.VISIBLE);
                score.setText(entity.score);
            } else {
                scoreGroup.setVisibility(View.GONE);
            }

            // Touching the title marks the cover as pressed. Cover and title share one click
            // listener, so both open the same book.
            touchHandler.setPressedView(img);
            clickListener.setBook(entity);
            //监听事件
            img.setOnClickListener(clickListener);
            title.setOnTouchListener(touchHandler);
            title.setOnClickListener(clickListener);

        }

    }

    /**
     * 书籍的点击监听事件，并发送统计事件
     */
    public static class BookClickListener implements View.OnClickListener{
        /**
         * Set by setBook on each bind; it stays null until the cell has shown a book.
         */
        BookStoreBookEntity book;
        public void setBook(BookStoreBookEntity book){
            this.book = book;
        }
        @Override
        public void onClick(View v) {
            // Rapid repeated taps are ignored. A book with no id shows an error toast instead of
            // opening the detail page.
            if(!CommonMethod.isRapidClick()){
                //判断bookID是否存在
                if(book!= null && StringUtils.isNotEmpty(book.getId())){
                    // The statistics event is logged before navigating.
                    Logger.log(v.getContext(),"reader_end_module1");//统计事件上报
                    Router.startDetailActivity(v.getContext(), book.getId());
                }else{
                    ToastUtil.showToast(v.getContext().getResources().getString(R.string.book_final_book_info_error));
                }

            }


        }
    }


}
