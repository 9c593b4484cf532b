/*
 * Renders one bookstore row that shows two books side by side, each with a cover, an order badge,
 * a title and a one-line subtitle. Cover images are set in onBindEntity after the superclass step.
 * Text, badges and click targets are set in bindItem, and onRefresh puts both covers back to the
 * placeholder. The first book in the entity's list fills the left side and the second fills the
 * right; any entries past the second are ignored. Each side keeps one reusable click listener
 * whose book and row entities are overwritten on every bind.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemClickListener;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookTwoViewHolder extends BookStoreBaseViewHolder {

    /**
     * Views bound by id from the item layout; leftBg and rightBg, not the covers, are the tap
     * areas for each side.
     */
    @BindView(R.id.img_book_two_left)
    KMImageView bookImageLeft;

    @BindView(R.id.img_book_two_right)
    KMImageView bookImageRight;

    @BindView(R.id.tv_book_two_left_order)
    TextView bookOrderLeft;

    @BindView(R.id.tv_book_two_right_order)
    TextView bookOrderRight;

    @BindView(R.id.tv_book_two_left_title)
    TextView bookTitleLeft;

    @BindView(R.id.tv_book_two_right_title)
    TextView bookTitleRight;

    @BindView(R.id.tv_book_two_left_subtitle)
    TextView bookSubTitleLeft;

    @BindView(R.id.tv_book_two_right_subtitle)
    TextView bookSubTitleRight;

    @BindView(R.id.bg_left_book_click)
    View leftBg;

    @BindView(R.id.bg_right_book_click)
    View rightBg;

    /**
     * One listener per side is created with the holder and refilled on each bind, so a recycled
     * holder does not allocate new listeners.
     */
    private BookStoreItemClickListener leftClickListener = new BookStoreItemClickListener();
    private BookStoreItemClickListener rightClickListener = new BookStoreItemClickListener();

    public BookTwoViewHolder(View view) {
        super(view);
    }

    @Override
    protected void onBindEntity(BookStoreMapEntity mapEntity) {
        super.onBindEntity(mapEntity);
        // An empty row leaves both covers as they were; a book with no image_link gets the
        // placeholder instead of a load.
        if (hasBooks(mapEntity)) {
            BookStoreBookEntity bookEntity = mapEntity.books.get(0);
            if (StringUtils.isNotEmpty(bookEntity.image_link)) {
                bookImageLeft.setImageURI(bookEntity.image_link, imageWidth, imageHeight);
            } else {
                bookImageLeft.setImageResource(R.drawable.book_cover_placeholder);
            }
      
            // With a single book the right cover is not touched here; bindItem hides it instead.
            if (mapEntity.books.size() > 1) {
                bookEntity = mapEntity.books.get(1);
                if (StringUtils.isNotEmpty(bookEntity.image_link)) {
                    bookImageRight.setImageURI(bookEntity.image_link, imageWidth, imageHeight);
                } else {
                    bookImageRight.setImageResource(R.drawable.book_cover_placeholder);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Placeholders are set on both sides regardless of how many books the row had.
        bookImageLeft.setImageResource(R.drawable.book_cover_placeholder);
        bookImageRight.setImageResource(R.drawable.book_cover_placeholder);
    }

    @Override
    public void bindItem(BookStoreMapEntity item, Context context, int position) {
        // A null item, a null list or an empty list skips the whole bind, so texts and listeners
        // from the previous row stay in place.
        if (hasBooks(item)) {
            BookStoreBookEntity bookEntity = item.books.get(0);

            bookTitleLeft.setText(StringUtils.valueOrDefault(bookEntity.title, ""));

            // The badge shows only when order has text, and its background comes from orderResId
            // on the same entity.
            if (StringUtils.isNotEmpty(bookEntity.order)) {
                bookOrderLeft.setText(bookEntity.order);
                bookOrderLeft.setVisibility(View.VISIBLE);
                bookOrderLeft.setBackgroundResource(bookEntity.orderResId);

            } else {
                bookOrderLeft.setVisibility(View.GONE);
            }

            // 书店分类标签
            if (StringUtils.isNotEmpty(bookEntity.heat_number)) {//热门数字
                bookSubTitleLeft.setText(bookEntity.heat_number);
                bookSubTitleLeft.setTextColor(ContextCompat.getColor(context, R.color.color_ff4a26));
            } else if (StringUtils.isNotEmpty(bookEntity.recommendation)) {//推荐语
                bookSubTitleLeft.setText(bookEntity.recommendation);
                bookSubTitleLeft.setTextColor(ContextCompat.getColor(context, R.color.color_ff4a26));
            } else if (StringUtils.isNotEmpty(bookEntity.category2_name)) {//书店分类标签置空，使用二级分类
                bookSubTitleLeft.setText(bookEntity.category2_name);
                bookSubTitleLeft.setTextColor(ContextCompat.getColor(context,R.color.book_content));
            } else {
                bookSubTitleLeft.setText("");
            }

            // The listener receives the book, the row and the holder's listener before it is
            // attached to the left tap area.
            leftClickListener.setBookEntity(bookEntity);
            leftClickListener.setMapEntity(item);
            leftClickListener.setListener(listener);
            leftBg.setOnClickListener(leftClickListener);

            // The right views are made visible again because a recycled holder may still carry the
            // INVISIBLE state from a one-book row.
            if (item.books.size() > 1) {
                bookSubTitleRight.setVisibility(View.VISIBLE);
                bookOrderRight.setVisibility(View.VISIBLE);
                bookTitleRight.setVisibility(View.VISIBLE);
                bookImageRight.setVisibility(View.VISIBLE);
                bookEntity = item.books.get(1);
                rightClickListener.setBookEntity(bookEntity);
                rightClickListener.setMapEntity(item);
                rightClickListener.setListener(listener);
                rightBg.setOnClickListener(rightClickListener);

                bookTitleRight.setText(StringUtils.valueOrDefault(bookEntity.title, ""));

                // bookOrderRight was just made visible above, and it is hidden again when this
                // book has no order text.
                if (StringUtils.isNotEmpty(bookEntity.order)) {
                    bookOrderRight.setText(bookEntity.order);
                    bookOrderRight.setVisibility(View.VISIBLE);
                    bookOrderRight.setBackgroundResource(bookEntity.orderResId);

                } else {
                    bookOrderRight.setVisibility(View.GONE);
                }

                // Same subtitle priority and colors as the left side.
                if (StringUtils.isNotEmpty(bookEntity.heat_number)) {//热门数字
                    bookSubTitleRight.setText(bookEntity.heat_number);
                    bookSubTitleRight.setTextColor(ContextCompat.getColor(context, R.color.color_ff4a26));
                } else if (StringUtils.isNotEmpty(bookEntity.recommendation)) {//推荐语
                    bookSubTitleRight.setText(bookEntity.recommendation);
                    bookSubTitleRight.setTextColor(ContextCompat.getColor(context, R.color.color_ff4a26));
                } else if (StringUtils.isNotEmpty(bookEntity.category2_name)) {//书店分类标签置空，使用二级分类
                    bookSubTitleRight.setText(bookEntity.category2_name);
                    bookSubTitleRight.setTextColor(ContextCompat.getColor(context,R.color.book_content));
                } else {
                    bookSubTitleRight.setText("");
                }
            } else {
                // INVISIBLE rather than GONE keeps the right half occupying its layout space.
                // Removing the click listener stops taps on the empty half from reporting the
                // previously bound book.
                bookSubTitleRight.setVisibility(View.INVISIBLE);
                bookOrderRight.setVisibility(View.INVISIBLE);
                bookTitleRight.setVisibility(View.INVISIBLE);
                bookImageRight.setVisibility(View.INVISIBLE);
                rightBg.setOnClickListener(null);
            }
        }
    }

    /**
     * True only for a non-null item whose books list is non-null and has at least one entry.
     */
    private boolean hasBooks(BookStoreMapEntity item) {
        return item != null && item.books != null && item.books.size() > 0;
    }
}
