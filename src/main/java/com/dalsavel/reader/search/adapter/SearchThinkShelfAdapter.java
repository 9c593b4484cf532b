/*
 * Feeds a RecyclerView with books from the local shelf that match the typed search word.
 * updateBooks stores the full result in allBooks but shows only the first book plus a synthetic
 * "more" row. Tapping that row calls showAllBooks, which replaces the shown list with the full
 * one. The "more" row is told apart from book rows by its book id, which getItemViewType turns
 * into its own view type. Taps on book rows go to the ShelfItemClickListener that was set
 * beforehand.
 */
package com.dalsavel.reader.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.repository.database.entity.KMBook;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：联想词中书架中的adapter
 */

public class SearchThinkShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<KMBook> shownBooks; //需要显示的书
    private List<KMBook> allBooks;  //搜索到的所有数据
    private String keyword;
    private int highlightColor;  //关键字需要高亮使用的颜色
    private ShelfItemClickListener itemClickListener;
    /**
     * A placeholder book that only marks the "more" row; only its id is set, to moreViewType.
     */
    private KMBook moreItem;   //更多的item

    private boolean expanded;  //查看更多后已经展示所有的书了

    /**
     * Serves both as the placeholder's id and as the "more" row's view type. Book rows get the
     * superclass default of 0, so the two types never clash.
     */
    private static final int moreViewType = -100;



    public SearchThinkShelfAdapter(Context context) {
        this.context = context;
        // The highlight color is read once here and reused for every bound name.
        highlightColor = this.context.getResources().getColor(R.color.color_ff4242);

        allBooks = new ArrayList<>();
        shownBooks = new ArrayList<>();
    }

    public void setItemClickListener(ShelfItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean hasBooks() {
        return allBooks != null && allBooks.size() > 0;
    }

    public void clearBooks() {
        allBooks.clear();
        shownBooks.clear();
    }

    /**
     * A null list is ignored and leaves the previous keyword and rows in place. A non-null list
     * must hold at least one book, because its first element is always shown. Example: three books
     * give allBooks of size 3 and shownBooks of [first book, more row], so two rows appear and the
     * "more" row shows the count 3.
     */
    public void updateBooks(String keyword, List<KMBook> books) {
        if (books != null) {
            this.keyword = keyword;

            if (allBooks.size() > 0) {
                allBooks.clear();
            }
            if (shownBooks.size() > 0) {
                shownBooks.clear();
            }
            //先加全部的数据
            allBooks.addAll(books);
            shownBooks.add(books.get(0));

            // With a single book no "more" row is added, so just that book is listed.
            if (books.size() > 1) {
                //显示的数据中需要添加更多
                moreItem = new KMBook();
                moreItem.setId(moreViewType);
                shownBooks.add(moreItem);
            }
            notifyDataSetChanged();
        }
    }

    public void showAllBooks() {
        // The guard stops an empty adapter from expanding. Example: after a three-book update, the
        // two shown rows are replaced by all three books, and the "more" row disappears.
        if (shownBooks.size() > 0 && allBooks.size() >= shownBooks.size()) {
            shownBooks.clear();
            shownBooks.addAll(allBooks);

            expanded = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the placeholder added by updateBooks carries this id, so only it gets the "more"
        // layout.
        if (shownBooks.get(position).getId() == moreViewType) {
            return moreViewType;
        }
        return super.getItemViewType(position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == moreViewType ? new SearchThinkShelfAdapter.SearchThinkShelfMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_think_shelf_more, parent, false)) : new SearchThinkShelfAdapter.SearchThinkShelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_think_shelf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == moreViewType) {
            ((SearchThinkShelfMoreViewHolder) holder).mTextView.setText(context.getString(R.string.search_think_shelf_more, allBooks.size()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated rapid taps are dropped before the page view is sent and the list is
                    // expanded.
                    if (!CommonMethod.isRapidClick()) {
                        CommonMethod.sendPv(holder.itemView.getContext(), "search_associate_shelfbook_more");
                        showAllBooks();
                    }
                }
            });
        } else {
            CommonMethod.aggregateMartialEvent("search_associate_shelf_show");
            final KMBook book = shownBooks.get(position);
            ((SearchThinkShelfViewHolder) holder).mSearchThinkShelfImage.setImageURI(book.getBookImageLink());
            ((SearchThinkShelfViewHolder) holder).mSearchThinkShelfName.setText(StringUtils.highlightKeyword(book.getBookName(), keyword, highlightColor));

            // Click handlers are attached only if a listener is already set at bind time, so a
            // listener set later affects only rows bound afterwards. The row and its read button
            // both report the same position and book.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position, book);
                    }
                });
                ((SearchThinkShelfViewHolder) holder).mSearchThinkReadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position, book);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return shownBooks == null ? 0 : shownBooks.size();
    }


    public interface ShelfItemClickListener {
        void onItemClick(int position, KMBook book);
    }


    public class SearchThinkShelfViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_think_shelf_image)
        KMImageView mSearchThinkShelfImage;
        @BindView(R.id.search_think_shelf_name)
        TextView mSearchThinkShelfName;
        @BindView(R.id.search_think_read_btn)
        View mSearchThinkReadBtn;

        public SearchThinkShelfViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SearchThinkShelfMoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_think_shelf_more)
        public TextView mTextView;

        public SearchThinkShelfMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
