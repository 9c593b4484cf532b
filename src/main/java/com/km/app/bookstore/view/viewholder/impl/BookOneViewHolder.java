/*
 * Fills a single-book row of the book store list: cover, title, description, author and word
 * count, a rank or score badge, and either tag labels or a category. bindItem sets the texts and
 * visibility and points the row's one reused click listener at the current entity; onBindEntity
 * loads the cover and onRefresh returns it to the placeholder.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemClickListener;
import com.km.util.text.StringUtils;
import com.km.widget.SuperTextView;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单格
 */
public class BookOneViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.img_book_one_book)
    KMImageView bookImage;
    @BindView(R.id.tv_book_one_book_title)
    TextView bookTitle;
    @BindView(R.id.tv_book_one_score)
    TextView bookScoreAndOrder;
    @BindView(R.id.tv_book_one_score_2)
    TextView bookScoreAndOrder2;
    @BindView(R.id.tv_book_one_desc)
    TextView bookDesc;
    @BindView(R.id.tv_book_one_1)
    TextView book1;
    @BindView(R.id.tv_book_one_2)
    TextView book2;
    @BindView(R.id.tv_book_one_3)
    TextView book3;
    @BindView(R.id.stv_book_one_right_label)
    SuperTextView bookLabelRight;
    @BindView(R.id.stv_book_one_left_label)
    SuperTextView bookLabelLeft;
    @BindView(R.id.linear_book_one_labels)
    LinearLayout bookLabels;
    @BindView(R.id.stv_book_one_category)
    SuperTextView bookCategory;
    @BindView(R.id.linear_book_one_categories)
    View bookCategoryParents;

    /**
     * Reused scratch list that holds the author and word-count strings in display order.
     */
    List<String> infoList = new ArrayList<>();
    /**
     * One listener serves the whole row and is updated on every bind, so a click reports the
     * entity bound last.
     */
    private BookStoreItemClickListener clickListener = new BookStoreItemClickListener();

    public BookOneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        super.onBindEntity(mapEntity);
        if (StringUtils.isNotEmpty(mapEntity.book.image_link)) {
            bookImage.setImageURI(mapEntity.book.image_link, imageWidth, imageHeight);
        } else {
            bookImage.setImageResource(R.drawable.book_cover_placeholder);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        bookImage.setImageResource(R.drawable.book_cover_placeholder);
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        if (entity.book != null) {
            bookTitle.setText(StringUtils.valueOrDefault(entity.book.title, ""));
            bookDesc.setText(entity.book.getDescription());
            bindAuthorAndWords(entity, context);
            //判断显示数据
            if (StringUtils.isNotEmpty(entity.book.order)) {//排序
                // Rank takes priority over score. Order "3" parses to 3 < 4 and gets color_ff4242,
                // "12" gets color_cbc2b6, and a non-numeric "A" throws and also gets color_ff4242;
                // the order text itself is shown unchanged.
                try {
                    //前三名设置红色，其他灰色
                    if (Integer.parseInt(entity.book.order) < 4) {
                        bookScoreAndOrder.setTextColor(ContextCompat.getColor(context, R.color.color_ff4242));
                    } else {
                        bookScoreAndOrder.setTextColor(ContextCompat.getColor(context, R.color.color_cbc2b6));
                    }
                } catch (NumberFormatException e) {
                    bookScoreAndOrder.setTextColor(ContextCompat.getColor(context, R.color.color_ff4242));
                }
                bookScoreAndOrder.setText(entity.book.order);
                bookScoreAndOrder.setVisibility(View.VISIBLE);
                bookScoreAndOrder2.setText("");
                bookScoreAndOrder2.setVisibility(View.INVISIBLE);
            } else if (StringUtils.isNotEmpty(entity.book.score)) {//评分
                // Reached only when order is empty: the score uses app_main_color and the second
                // view shows the book_store_score string.
                bookScoreAndOrder.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
                bookScoreAndOrder.setText(entity.book.score);
                bookScoreAndOrder.setVisibility(View.VISIBLE);
                bookScoreAndOrder2.setVisibility(View.VISIBLE);
                bookScoreAndOrder2.setText(context.getResources().getText(R.string.book_store_score));
            } else {
                // INVISIBLE rather than GONE keeps the badge space in the layout when there is
                // neither a rank nor a score.
                bookScoreAndOrder.setVisibility(View.INVISIBLE);
                bookScoreAndOrder2.setVisibility(View.INVISIBLE);
                bookScoreAndOrder2.setText("");
                bookScoreAndOrder.setText("");
            }
            //优先标签，次先分类
            if (entity.ptags != null && entity.ptags.size() > 0) {
                // While labels show, the category views are INVISIBLE rather than GONE.
                bookCategoryParents.setVisibility(View.INVISIBLE);
                bookCategory.setVisibility(View.INVISIBLE);
                bookLabels.setVisibility(View.VISIBLE);
                // With tags [a, b, c], left shows a, right shows b and c is dropped; with a single
                // tag the right label is GONE.
                if (entity.ptags.size() > 1) {
                    bookLabelLeft.setVisibility(View.VISIBLE);
                    bookLabelRight.setVisibility(View.VISIBLE);
                    bookLabelLeft.setText(entity.ptags.get(0));
                    bookLabelRight.setText(entity.ptags.get(1));
                } else if (entity.ptags.size() > 0) {
                    bookLabelRight.setVisibility(View.GONE);
                    bookLabelLeft.setVisibility(View.VISIBLE);
                    bookLabelLeft.setText(entity.ptags.get(0));
                }
            } else if (StringUtils.isNotEmpty(entity.book.category2_name)) {
                // With no tags but a category2_name, the category shows and the label row is
                // removed with GONE.
                bookCategory.setText(entity.book.category2_name);
                bookCategory.setVisibility(View.VISIBLE);
                bookCategoryParents.setVisibility(View.VISIBLE);
                bookLabels.setVisibility(View.GONE);
            } else {
                bookCategory.setVisibility(View.INVISIBLE);
                bookCategoryParents.setVisibility(View.INVISIBLE);
                bookLabels.setVisibility(View.GONE);
            }
            // Re-points the shared listener at this entity and at the base class's listener before
            // attaching it to the row.
            clickListener.setListener(listener);
            clickListener.setMapEntity(entity);
            clickListener.setBookEntity(entity.book);
            itemView.setOnClickListener(clickListener);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    /**
     * An author longer than 10 characters is cut to its first 7 plus "...", so 21 characters
     * become 10; an author of exactly 10 stays whole. Only these two entries are added, so with no
     * author the word count lands in book1.
     */
    private void bindAuthorAndWords(BookStoreMapEntity entity, Context context) {
        // Cleared first so that text from a previously bound book does not remain.
        infoList.clear();
        book1.setText("");
        book2.setText("");
        book3.setText("");
        if (StringUtils.isNotEmpty(entity.book.getAuthor())) {
            //作者
            String authorText = entity.book.getAuthor();
            if (authorText.length() > 10) {
                authorText = authorText.substring(0, 7).concat("...");
            }
            infoList.add(authorText);
        }

        if (StringUtils.isNotEmpty(entity.book.getWords_num())) {
            infoList.add(entity.book.getWords_num());
        }

        int infoListSize = infoList.size();
        // Index 0, 1 and 2 go to book1, book2 and book3.
        for (int i = 0; i < infoListSize; i++) {
            switch (i) {
                case 0:
                    book1.setText(infoList.get(i));
                    break;
                case 1:
                    book2.setText(infoList.get(i));
                    break;
                case 2:
                    book3.setText(infoList.get(i));
                    break;
                default:
                    //不显示
                    break;
            }
        }
    }
}
