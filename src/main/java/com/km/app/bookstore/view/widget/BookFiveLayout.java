/*
 * Shows one book store section as a featured first-book card above a fixed four-column grid of the
 * remaining books. setData is the entry point: it hides the whole view when there are no books,
 * fills the header and the first-book card through initFirstBoos, and hands the rest to a
 * BooksInfoAdapter only when there are at least five books. BookFiveLayoutHolder wraps the layout
 * as a list row and forwards binding, pool sharing and refresh calls to it.
 */
package com.km.app.bookstore.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreSectionEntity;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMBookShadowImageView;
import com.dalsavel.reader.widget.TextViewHelper;

import java.util.List;

public class BookFiveLayout extends LinearLayout {
    @BindView(R.id.book_special_grid_view)
    RecyclerView mBookSpecialGridView;
    @BindView(R.id.book_special_subtitle)
    TextView mBookSpecialSubtitle;
    @BindView(R.id.book_special_title)
    TextView mBookSpecialTitle;
    @BindView(R.id.book_store_item_author)
    TextView mBookStoreItemAuthor;
    @BindView(R.id.book_store_item_comment)
    TextView mBookStoreItemComment;
    @BindView(R.id.book_store_item_cover)
    KMBookShadowImageView mBookStoreItemCover;
    @BindView(R.id.book_store_item_fen)
    TextView mBookStoreItemFen;
    @BindView(R.id.book_store_item_score)
    TextView mBookStoreItemScore;
    @BindView(R.id.book_store_item_tag_one)
    TextView mBookStoreItemTagOne;
    @BindView(R.id.book_store_item_title)
    TextView mBookStoreItemTitle;
    @BindView(R.id.book_store_item_word)
    TextView mBookStoreItemWord;
    @BindView(R.id.book_store_select_book)
    RelativeLayout mBookStoreSelectBook;
    private BooksInfoAdapter mBooksInfoAdapter;
    /**
     * Cover size in pixels, read from dimension resources in the constructor and passed to the
     * image loader for the first book.
     */
    private int imageHeight;
    private int imageWidth;
    private int itemPaddingLeft;

    public BookFiveLayout(Context context) {
        this(context, null);
    }

    public BookFiveLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookFiveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view, and binding right after
        // makes every view field usable by the calls that follow.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.book_five_layout, this));
        // Scrolling is turned off in both directions so the grid lays out all its rows at full
        // height inside the enclosing list instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) { // from class: com.km.app.bookstore.view.widget.BookFiveLayout.1
            @Override // android.support.v7.widget.LinearLayoutManager, android.support.v7.widget.RecyclerView.LayoutManager
            public boolean canScrollVertically() {
                return false;
            }

            @Override // android.support.v7.widget.LinearLayoutManager, android.support.v7.widget.RecyclerView.LayoutManager
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setAutoMeasureEnabled(true);
        this.mBookSpecialGridView.setLayoutManager(layoutManager);
        this.mBookSpecialGridView.setItemAnimator(TextViewHelper.getItemAnimator());
        this.mBookSpecialGridView.setNestedScrollingEnabled(false);
        this.mBooksInfoAdapter = new BooksInfoAdapter(context);
        this.mBookSpecialGridView.setAdapter(this.mBooksInfoAdapter);
    }

    public void setData(BookStoreSectionEntity entity, BookClickListener listener) {
        // A null entity, a null book list or an empty one hides the whole layout rather than
        // showing an empty card.
        if (entity != null && entity.getBooks() != null && entity.getBooks().size() >= 1) {
            setVisibility(View.VISIBLE);
            // The section header is read without a null check, so any section with books must
            // carry one.
            this.mBookSpecialTitle.setText(entity.getSection_header().getSection_title());
            if (!TextUtils.isEmpty(entity.getSection_header().getSection_subTitle())) {
                this.mBookSpecialSubtitle.setVisibility(View.VISIBLE);
                this.mBookSpecialSubtitle.setText(entity.getSection_header().getSection_subTitle());
            } else {
                this.mBookSpecialSubtitle.setVisibility(View.GONE);
            }
            List<BookStoreBookEntity> bookList = entity.getBooks();
            int length = bookList.size();
            String sectionCode = entity.getSection_header().getStatistical_code();
            // The first book goes to the large card, whatever the total.
            initFirstBoos(sectionCode, bookList.get(0), listener);
            // Only five or more books fill the grid: with 9 books the card shows book 0 and the
            // grid gets books 1 to 8, two full rows of four; with 2 to 4 books only the card is
            // shown and the rest are not displayed.
            if (length >= 5) {
                // subList returns a view backed by the entity's list, not a copy.
                List<BookStoreBookEntity> bookStoreBookEntities = bookList.subList(1, length);
                this.mBookSpecialGridView.setVisibility(View.VISIBLE);
                this.mBooksInfoAdapter.setGridMode(true);
                this.mBooksInfoAdapter.setData(bookStoreBookEntities, listener, this.itemPaddingLeft, sectionCode);
                // Asks for a new layout pass since the grid's height depends on how many rows the
                // new data has.
                this.mBookSpecialGridView.requestLayout();
                return;
            }
            this.mBookSpecialGridView.setVisibility(View.GONE);
            return;
        }
        setVisibility(View.GONE);
    }

    private void initFirstBoos(final String sectionCode, BookStoreBookEntity entity, final BookClickListener listener) {
        // The id and stat code are captured in final locals so the click listener reports this
        // book's values.
        final String bookId = entity.getId();
        this.mBookStoreItemAuthor.setText(entity.getAuthor());
        this.mBookStoreItemComment.setText(StringUtils.formatText(entity.getDescription()));
        this.mBookStoreItemCover.setImageURI(entity.getImage_link(), this.imageWidth, this.imageHeight);
        this.mBookStoreItemTitle.setText(entity.getTitle());
        if (!TextUtils.isEmpty(entity.getCategory())) {
            this.mBookStoreItemTagOne.setVisibility(View.VISIBLE);
            this.mBookStoreItemTagOne.setText(entity.getCategory());
        } else {
            this.mBookStoreItemTagOne.setVisibility(View.GONE);
        }
        this.mBookStoreItemWord.setText(entity.getWords_num());
        // The score and mBookStoreItemFen are shown or hidden together, so an empty score leaves
        // no stray label.
        if (!TextUtils.isEmpty(entity.getScore())) {
            this.mBookStoreItemScore.setVisibility(View.VISIBLE);
            this.mBookStoreItemFen.setVisibility(View.VISIBLE);
            this.mBookStoreItemScore.setText(entity.getScore());
        } else {
            this.mBookStoreItemScore.setVisibility(View.GONE);
            this.mBookStoreItemFen.setVisibility(View.GONE);
        }
        final String bookCode = entity.getStatistical_code();
        // A new listener replaces the previous one on each call, so the card never reports the
        // book from an earlier setData.
        this.mBookStoreSelectBook.setOnClickListener(new View.OnClickListener() { // from class: com.km.app.bookstore.view.widget.BookFiveLayout.2
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                listener.onBookClick(sectionCode, bookCode, bookId);
            }
        });
    }

    /**
     * Lets several grids share one pool of recycled item views.
     */
    public void setRecyclerPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.mBookSpecialGridView.setRecycledViewPool(recycledViewPool);
    }

    /**
     * Forwards a refresh to the grid adapter only; the header and first-book card are not redrawn.
     */
    public void notifyDataChange() {
        if (this.mBooksInfoAdapter != null) {
            this.mBooksInfoAdapter.refresh(true);
        }
    }

    public static class BookFiveLayoutHolder<N> extends BaseViewHolder {
        public BookFiveLayoutHolder(BookFiveLayout itemView) {
            super(itemView);
        }

        public void bind(BookStoreSectionEntity entity, BookClickListener listener) {
            // A null entity is ignored here, leaving the row's previous contents, whereas setData
            // would hide the layout.
            if (entity != null) {
                ((BookFiveLayout) this.itemView).setData(entity, listener);
            }
        }

        public void setRecyclerPool(RecyclerView.RecycledViewPool recycledViewPool) {
            ((BookFiveLayout) this.itemView).setRecyclerPool(recycledViewPool);
        }

        public void notifyDataChange() {
            ((BookFiveLayout) this.itemView).notifyDataChange();
        }
    }
}
