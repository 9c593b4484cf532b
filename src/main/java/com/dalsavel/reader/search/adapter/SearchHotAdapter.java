/*
 * Shows a ranked list of hot search words, each row with a numbered badge and the word's title.
 * The base adapter holds the items and calls onCreateItemViewHolder and onBindItem, which forward
 * to createHotViewHolder and bindHotViewHolder. The badge's background depends on the row
 * position. setCompactPadding and setOnItemClickListener configure the adapter, and each tap is
 * reported with the row position and its hot word.
 */
package com.dalsavel.reader.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.R;
import com.dalsavel.reader.search.model.response.SearchHotResponse;

public class SearchHotAdapter extends BaseMultiItemAdapter {

    private OnHotItemClickListener itemClickListener;

    /**
     * Read only when a row view is inflated, so changing it affects rows created afterward, not
     * ones already on screen.
     */
    private boolean compactPadding;

    public interface OnHotItemClickListener {
        void onHotItemClick(int position, SearchHotResponse.SearchHotWord hotWord);
    }

    public SearchHotAdapter() {
        super(R.layout.search_hot_item);
    }

    public void setOnItemClickListener(OnHotItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setCompactPadding(boolean compactPadding) {
        this.compactPadding = compactPadding;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return createHotViewHolder(viewGroup, i);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, Object o, int i) {
        // The item arrives untyped and is cast, so every item given to this adapter has to be a
        // SearchHotResponse.SearchHotWord.
        bindHotViewHolder((SearchHotViewHolder) viewHolder, (SearchHotResponse.SearchHotWord) o, i);
    }

    public SearchHotViewHolder createHotViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_item, parent, false);
        // Replaces the layout's own padding with 14dp left and right and 10dp top and bottom.
        if (compactPadding) {
            int horizontal = DensityUtil.dpToPx(parent.getContext(), 14.0F);
            int vertical = DensityUtil.dpToPx(parent.getContext(), 10.0F);
            v.setPadding(horizontal, vertical, horizontal, vertical);
        }
        return new SearchHotViewHolder(v);
    }

    protected void bindHotViewHolder(SearchHotViewHolder holder, SearchHotResponse.SearchHotWord hotWord, int position) {
        // The first three positions get their own badge backgrounds and every later position
        // shares a fourth. Each branch sets a background, so a recycled row never keeps the
        // previous one.
        if (position == 0) {
            holder.mSearchHotItemTag.setBackgroundResource(R.drawable.search_shape_tag_one);
        } else if (position == 1) {
            holder.mSearchHotItemTag.setBackgroundResource(R.drawable.search_shape_tag_two);
        } else if (position == 2) {
            holder.mSearchHotItemTag.setBackgroundResource(R.drawable.search_shape_tag_three);
        } else {
            holder.mSearchHotItemTag.setBackgroundResource(R.drawable.search_shape_tag_four);
        }

        // Badges count from one: position 0 shows "1", position 3 shows "4".
        holder.mSearchHotItemTag.setText(String.valueOf(position + 1));
        holder.mSearchHotItemText.setText(StringUtils.valueOrDefault(hotWord.title, ""));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at tap time rather than at bind time, so a listener set
                // after binding still receives taps.
                if (itemClickListener != null) {
                    itemClickListener.onHotItemClick(position, hotWord);
                }
            }
        });
    }

    public class SearchHotViewHolder extends BaseViewHolder {
        @BindView(R.id.search_hot_item_tag)
        TextView mSearchHotItemTag;
        @BindView(R.id.search_hot_item_text)
        TextView mSearchHotItemText;

        public SearchHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
