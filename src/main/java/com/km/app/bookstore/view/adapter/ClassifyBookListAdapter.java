/*
 * Lists the books of a classification with one shared row layout, one BookStoreBookEntity per row.
 * convert hands each item to the holder's bind, which fills the cover, texts, word count, tags and
 * score. bind also installs a click handler that reports the bound entity to the
 * OnBookClickListener set on the adapter. The holder is an inner class, so it reads the adapter's
 * cover size and listener directly. bindTags splits the comma-separated tag string across at most
 * two visible tag views.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.WordCountFormatter;

public class ClassifyBookListAdapter extends BaseMultiItemAdapter<BookStoreBookEntity, ClassifyBookListAdapter.ClassifyBookItemViewHolder> {
    public interface OnBookClickListener {
        void onBookClick(BookStoreBookEntity booksBean);
    }

    private OnBookClickListener clickListener;

    public void setOnBookClickListener(OnBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Cover size in pixels, read once from dimension resources and passed with every cover image
     * request.
     */
    private int coverWidth;
    private int coverHeight;

    public ClassifyBookListAdapter(Context context) {
        super(R.layout.book_store_one_book_layout);
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
    }

    @Override
    protected void convert(final ClassifyBookItemViewHolder helper, final BookStoreBookEntity item, int viewType) {
        helper.bind(item);
    }

    public class ClassifyBookItemViewHolder extends BaseViewHolder {
        @BindView(R.id.img_book_one_book)
        KMImageView bookStoreItemCover;
        @BindView(R.id.tv_book_one_book_title)
        TextView bookStoreItemTitle;
        @BindView(R.id.tv_book_one_desc)
        TextView bookStoreItemComment;

        @BindView(R.id.tv_book_one_1)
        TextView bookStoreItemAuthor;
        @BindView(R.id.tv_book_one_2)
        TextView bookStoreItemWord;
        @BindView(R.id.tv_book_one_score_2)
        TextView mBookStoreItemFen;
        @BindView(R.id.tv_book_one_score)
        TextView mBookStoreItemScore;
        @BindView(R.id.linear_book_one_categories)
        View bookCategoryParents;
        @BindView(R.id.stv_book_one_category)
        TextView bookStoreItemTagOne;
        @BindView(R.id.stv_book_two_category)
        TextView bookStoreItemTagTwo;

        public ClassifyBookItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(final BookStoreBookEntity entity) {
            bookStoreItemCover.setImageURI(entity.image_link, coverWidth, coverHeight);
            // A missing title or author shows as empty text, so a recycled row does not keep its
            // old text.
            bookStoreItemTitle.setText(StringUtils.orDefault(entity.getTitle(), ""));
            bookStoreItemAuthor.setText(StringUtils.orDefault(entity.getAuthor(), ""));
            bookStoreItemComment.setText(StringUtils.cleanText(entity.getDescription()));

            bookStoreItemWord.setText(WordCountFormatter.format(entity.getWords_num()));

            bindTags(entity.ptags, bookStoreItemTagOne, bookStoreItemTagTwo, bookCategoryParents);

            // The score and its unit label are shown or hidden together; an empty or null score
            // hides both.
            if (!TextUtils.isEmpty(entity.getScore())) {
                mBookStoreItemScore.setVisibility(View.VISIBLE);
                mBookStoreItemFen.setVisibility(View.VISIBLE);
                mBookStoreItemScore.setText(entity.getScore());
            } else {
                mBookStoreItemScore.setVisibility(View.GONE);
                mBookStoreItemFen.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled row reports the entity it
            // currently shows. Clicks inside the fast-click window, and clicks when no listener is
            // set, are dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonMethod.isFastClick()) {
                        if (clickListener != null) {
                            clickListener.onBookClick(entity);
                        }
                    }
                }
            });
        }
    }

    public void bindTags(String tags, TextView tagOne, TextView tagTwo, View categoryParents) {
        String[] ptags;
        // All three views are hidden when tags is empty or null, or when either tag view is null.
        if (!TextUtils.isEmpty(tags) && tagOne != null && tagTwo != null) {

            // Java's split drops trailing empty strings, so "," yields an empty array and hides
            // the views, while "a," yields just ["a"].
            ptags = tags.split(",");
            if (ptags != null && ptags.length > 0) {
                categoryParents.setVisibility(View.VISIBLE);
                // With a single tag, for example "a", tagOne shows "a" and tagTwo is hidden.
                if (ptags.length == 1) {
                    tagOne.setVisibility(View.VISIBLE);
                    tagOne.setText(ptags[0]);
                    tagTwo.setVisibility(View.GONE);
                } else {
                    String[] tagValArray = {};
                    // The length test is made on the local tagValArray. When that length is under
                    // 7, both tags show in swapped order, so "a,b" puts "b" in tagOne and "a" in
                    // tagTwo; otherwise only the first tag shows, in tagOne. Tags after the second
                    // are never shown.
                    if (StringUtils.concat(tagValArray).length() < 7) {
                        tagOne.setVisibility(View.VISIBLE);
                        tagOne.setText(ptags[1]);
                        tagTwo.setVisibility(View.VISIBLE);
                        tagTwo.setText(ptags[0]);
                    } else {
                        tagTwo.setVisibility(View.GONE);
                        tagOne.setVisibility(View.VISIBLE);
                        tagOne.setText(ptags[0]);
                    }

                }
            } else {
                tagOne.setVisibility(View.GONE);
                tagTwo.setVisibility(View.GONE);
                categoryParents.setVisibility(View.GONE);
            }
        } else {
            tagOne.setVisibility(View.GONE);
            tagTwo.setVisibility(View.GONE);
            categoryParents.setVisibility(View.GONE);
        }
    }
}
