/*
 * Fills the rows of the search results list from BookStoreBookEntity items. The constructor gives
 * the base adapter the row layout, and the base adapter calls onBindItem for each row, which hands
 * the entity to SearchItemViewHolder.bindItem. That method sets every view of the row, shows or
 * hides the optional parts and attaches the click handler. The Context passed in is kept for
 * looking up the button's string resources.
 */
package com.dalsavel.reader.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.WordCountFormatter;
import com.dalsavel.reader.widget.TextViewHelper;

/**
 * 搜索结果页列表适配器
 */
public class SearchResultAdapter extends BaseMultiItemAdapter<BookStoreBookEntity, SearchResultAdapter.SearchItemViewHolder> {

    /**
     * Read during bindItem, so it has to be set before rows are bound to take effect on them.
     */
    private OnResultItemClickListener itemClickListener;
    /**
     * Used only for getString when choosing the button text.
     */
    private Context context;

    public interface OnResultItemClickListener {
        void onResultItemClick(int position, BookStoreBookEntity entity);
    }

    public SearchResultAdapter(Context context) {
        super(R.layout.bookstore_item2_view);
        this.context = context;
    }

    public void setOnItemClickListener(OnResultItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
    /**
     * Delegates all row work to the holder, which reads this adapter's context and
     * itemClickListener through its inner-class reference.
     */
    @Override
    protected void onBindItem(SearchItemViewHolder holder, BookStoreBookEntity bookStoreBookEntity, int position) {
        holder.bindItem(position, bookStoreBookEntity);
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, through the matching
     * _ViewBinding class.
     */
    public class SearchItemViewHolder extends BaseViewHolder {

        @BindView(R.id.book_store_item_cover)
        KMImageView bookStoreItemCover;
        @BindView(R.id.book_store_item_title)
        TextView bookStoreItemTitle;
        @BindView(R.id.book_store_item_comment)
        TextView bookStoreItemComment;
        @BindView(R.id.book_store_item_author)
        TextView bookStoreItemAuthor;
        @BindView(R.id.book_store_item_word)
        TextView bookStoreItemWord;
        @BindView(R.id.book_store_item_tag_two)
        TextView bookStoreItemTagTwo;
        @BindView(R.id.book_store_item_tag_one)
        TextView bookStoreItemTagOne;
        @BindView(R.id.tv_book_name_alis)
        TextView bookNameAlisTv;
        @BindView(R.id.tv_book_main_characters)
        TextView bookMainCharactersTv;
        @BindView(R.id.book_store_cover_label)
        ImageView bookStoreCoverLabel;
        @BindView(R.id.btn_go_baidu)
        KMMainButton btnGoBaidu;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each optional view gets its visibility set on both branches, because a recycled holder
         * may still show what a previous entity turned on.
         */
        public void bindItem(int position, BookStoreBookEntity entity) {
            bookStoreItemCover.setImageURI(entity.image_link);
            // The cover label and the button appear only for entries whose data_source equals this
            // literal. The button text then depends on app_install_schema: a null or empty value
            // selects the download string, and any other value selects the go string.
            if ("baidu".equals(entity.data_source)) {
                bookStoreCoverLabel.setVisibility(View.VISIBLE);
                btnGoBaidu.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entity.app_install_schema)) {
                    btnGoBaidu.setText(context.getString(R.string.search_download_baidu));
                } else {
                    btnGoBaidu.setText(context.getString(R.string.search_go_baidu));
                }

            } else {
                bookStoreCoverLabel.setVisibility(View.GONE);
                btnGoBaidu.setVisibility(View.GONE);
            }
            bookStoreItemTitle.setText(CommonMethod.convertText(StringUtils.valueOrDefault(entity.title, "")));
            bookStoreItemAuthor.setText(CommonMethod.convertText(StringUtils.valueOrDefault(entity.author, "")));
            bookStoreItemComment.setText(StringUtils.formatDescription(entity.getDescription()));
            bookStoreItemWord.setText(WordCountFormatter.format(entity.getWords_num()));
            TextViewHelper.bindSplitText(entity.ptags, bookStoreItemTagOne, bookStoreItemTagTwo);

            // The handler is attached only if a listener was registered before this bind. A tap
            // that CommonMethod.isFastClick flags is dropped without calling the listener.
            if (itemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonMethod.isFastClick()) {
                            itemClickListener.onResultItemClick(position, entity);
                        }
                    }
                });
            }

            // The name line and the main-characters line each stay hidden when their getter
            // returns null or an empty string; otherwise they show the converted text.
            if (!TextUtils.isEmpty(entity.getAlis())) {
                bookNameAlisTv.setVisibility(View.VISIBLE);
                bookNameAlisTv.setText(CommonMethod.convertText(StringUtils.valueOrDefault(entity.getAlis(), "")));
            } else {
                bookNameAlisTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.getCharacters())) {
                bookMainCharactersTv.setVisibility(View.VISIBLE);
                bookMainCharactersTv.setText(CommonMethod.convertText(StringUtils.valueOrDefault(entity.getCharacters(), "")));
            } else {
                bookMainCharactersTv.setVisibility(View.GONE);
            }
        }
    }

}
