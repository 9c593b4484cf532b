/*
 * Renders a list of book-store sections and picks each row's layout from the numeric section_type
 * in the section header. Types 5 and 10 get dedicated composite layouts whose holders share the
 * parent RecyclerView's view pool and hear about full data changes through an adapter observer.
 * Any other type gets an empty TextView placeholder that convert leaves untouched. The one
 * BookClickListener set on the adapter is passed to every composite row when it is bound.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreSectionEntity;
import com.km.app.bookstore.view.widget.BookFiveLayout;
import com.km.app.bookstore.view.widget.BookClickListener;
import com.km.app.bookstore.view.widget.BooksSpecialLayout;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.adapter.ItemTypeResolver;
import com.km.widget.imageview.KMShadowImageView;
import com.dalsavel.reader.R;

import java.util.List;

public class BookcaseContentAdapter extends BaseMultiItemAdapter<BookStoreSectionEntity, BaseViewHolder> {
    private Context context;

    public BookcaseContentAdapter(@Nullable List<BookStoreSectionEntity> data, Context context) {
        super(data);
        this.context = context;

        setItemTypeResolver(new ItemTypeResolver<BookStoreSectionEntity>() {
            @Override
            protected int getItemType(BookStoreSectionEntity entity) {
                // Example: section_type "5" yields 5 and the special layout, while a non-numeric
                // string or a missing header yields -1 and falls to the placeholder case.
                return entity.section_header != null && StringUtils.isNumber(entity.section_header.section_type) ? Integer.valueOf(entity.section_header.section_type) : -1;
            }
        });
    }

    /**
     * Item types matched against the parsed section_type values.
     */
    private static final int TYPE_SPECIAL = 5;
    private static final int TYPE_FIVE = 10;

    private BookClickListener clickListener;

    public void setClickListener(BookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SPECIAL:
                final BooksSpecialLayout.SpecialBookViewHolder specialHolder = new BooksSpecialLayout.SpecialBookViewHolder(new BooksSpecialLayout(context));
                // The pool is shared only if the adapter is already attached to a RecyclerView
                // when the holder is created; otherwise the holder gets none.
                if (getRecyclerView() != null) {
                    specialHolder.setRecyclerPool(getRecyclerView().getRecycledViewPool());
                }
                // Each created holder registers its own observer, so a whole-data change reaches
                // every special holder built so far. Item-range notifications do not call
                // onChanged and are not forwarded.
                registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        specialHolder.notifyDataChange();
                    }
                });
                return specialHolder;
            case TYPE_FIVE:
                // Same arrangement as the special case, for the five-book layout.
                final BookFiveLayout.BookFiveLayoutHolder fiveHolder = new BookFiveLayout.BookFiveLayoutHolder<>(new BookFiveLayout(context));
                if (getRecyclerView() != null) {
                    fiveHolder.setRecyclerPool(getRecyclerView().getRecycledViewPool());
                }
                registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        fiveHolder.notifyDataChange();
                    }
                });
                return fiveHolder;
            default:
                // Placeholder row for unknown types; convert does nothing with it.
                return new BaseViewHolder(new TextView(context));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStoreSectionEntity item, int viewType) {
        // Dispatches on the holder's own view type, which is the type it was created for.
        switch (helper.getItemViewType()) {
            case TYPE_SPECIAL:
                final BooksSpecialLayout.SpecialBookViewHolder specialHolder = (BooksSpecialLayout.SpecialBookViewHolder) helper;
                specialHolder.bind(item, clickListener);
                break;
            case TYPE_FIVE:
                BookFiveLayout.BookFiveLayoutHolder fiveHolder = (BookFiveLayout.BookFiveLayoutHolder) helper;
                fiveHolder.bind(item, clickListener);
                break;
        }
    }

    /**
     * 书籍 item
     */
    static class BookstoreViewHolder extends BaseViewHolder {
        @BindView(R.id.book_store_item_cover)
        KMShadowImageView mBookStoreItemCover;

        @BindView(R.id.book_store_item_title)
        TextView mBookStoreItemTitle;

        @BindView(R.id.book_store_item_comment)
        TextView mBookStoreItemComment;

        @BindView(R.id.book_store_item_author)
        TextView mBookStoreItemAuthor;

        @BindView(R.id.book_store_item_word)
        TextView mBookStoreItemWord;

        @BindView(R.id.book_store_item_tag_two)
        TextView mBookStoreItemTagTwo;

        @BindView(R.id.book_store_item_tag_one)
        TextView mBookStoreItemTagOne;

        @BindView(R.id.book_store_item_fen)
        TextView mBookStoreItemFen;

        @BindView(R.id.book_store_item_score)
        TextView mBookStoreItemScore;

        public BookstoreViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through
            // BookcaseContentAdapter$BookstoreViewHolder_ViewBinding; the fields stay null until
            // it runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses GONE rather than INVISIBLE, so the tags also give up their layout space.
         */
        public void hideTags() {
            mBookStoreItemTagOne.setVisibility(View.GONE);
            mBookStoreItemTagTwo.setVisibility(View.GONE);
        }
    }
}
