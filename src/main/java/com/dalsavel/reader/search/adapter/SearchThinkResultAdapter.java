/*
 * Shows search suggestions for the text being typed, with the current keyword highlighted in each
 * row's title. updateItems replaces the suggestion list and stores the keyword in the same call.
 * RecyclerView then creates and binds rows through createThinkViewHolder and bindThinkViewHolder.
 * Each row is reset first and then styled according to the entity's type, and taps go to the
 * listener set with setOnItemClickListener.
 */
package com.dalsavel.reader.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.search.model.entity.SearchThinkEntity;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class SearchThinkResultAdapter extends RecyclerView.Adapter {

    /**
     * Created empty in the constructor and afterward only cleared or refilled in place, so the
     * code here never sees it null.
     */
    private List<SearchThinkEntity> items;
    /**
     * Set together with items in updateItems and used to highlight each bound title; it stays null
     * until the first update.
     */
    private String keyword;
    private OnThinkItemClickListener itemClickListener;

    private Context context;
    /**
     * Resolved once in the constructor and passed to StringUtils.highlight for each title.
     */
    private int highlightColor;

    public interface OnThinkItemClickListener {
        void onThinkItemClick(int position, SearchThinkEntity entity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createThinkViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindThinkViewHolder((SearchThinkResultViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public SearchThinkResultAdapter(Context context) {
        this.context = context;
        highlightColor = context.getResources().getColor(R.color.color_ff4242);
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(OnThinkItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Only empties the list; unlike updateItems, it makes no notifyDataSetChanged call.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * A null list makes addAll throw after the old items are already cleared and the keyword is
     * already replaced.
     */
    public void updateItems(String keyString, List<SearchThinkEntity> list) {
        if (items.size() > 0) {
            items.clear();
        }
        keyword = keyString;
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    public SearchThinkResultViewHolder createThinkViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_think_result, parent, false);
        return new SearchThinkResultViewHolder(view);
    }

    public void bindThinkViewHolder(@NonNull SearchThinkResultViewHolder holder, int position) {
        final SearchThinkEntity entity = items.get(position);
        // Resetting first makes a recycled row drop the previous entity's icon, title and tag
        // before this entity sets only what its type needs.
        holder.reset();

        // Types 1, 3 and 4 show the tag with their own text and background, type 2 only changes
        // the icon, and any other type keeps the reset state: no icon and a hidden tag. The
        // pairing is not in order: type 1 uses the "three" tag string and shape, type 3 uses "one"
        // and type 4 uses "two".
        if (entity.type == 1) {
            holder.mSearchThinkResultImage.setImageResource(R.drawable.search_related_tag_author);
            holder.mSearchThinkResultTag.setVisibility(View.VISIBLE);
            holder.mSearchThinkResultTag.setText(context.getString(R.string.search_think_result_tag_three));
            holder.mSearchThinkResultTag.setBackgroundResource(R.drawable.search_shape_tag_result_three);
        }

        if (entity.type == 2) {
            holder.mSearchThinkResultImage.setImageResource(R.drawable.search_related_search);
        }
        if (entity.type == 3) {
            // The event is sent on every bind of a type-3 row, so scrolling the row back into view
            // reports it again; the same holds for type 4 below.
            CommonMethod.aggregateMartialEvent("search_associate_section_show");
            holder.mSearchThinkResultImage.setImageResource(R.drawable.search_related_tag_classify);
            holder.mSearchThinkResultTag.setVisibility(View.VISIBLE);
            holder.mSearchThinkResultTag.setText(context.getString(R.string.search_think_result_tag_one));
            holder.mSearchThinkResultTag.setBackgroundResource(R.drawable.search_shape_tag_result_one);
        }

        if (entity.type == 4) {
            CommonMethod.aggregateMartialEvent("search_associate_tag_show");
            holder.mSearchThinkResultImage.setImageResource(R.drawable.search_related_tag_tag);
            holder.mSearchThinkResultTag.setVisibility(View.VISIBLE);
            holder.mSearchThinkResultTag.setText(context.getString(R.string.search_think_result_tag_two));
            holder.mSearchThinkResultTag.setBackgroundResource(R.drawable.search_shape_tag_result_two);
        }

        String title = entity.title;
        // A null or empty title leaves the name that reset cleared.
        if (!TextUtils.isEmpty(title)) {
            holder.mSearchThinkResultName.setText(StringUtils.highlight(title, keyword, highlightColor));
        }

        // The check happens at bind time, so a listener registered after rows are bound only
        // reaches rows bound later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onThinkItemClick(position, entity);
                }
            });
        }
    }

    public class SearchThinkResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_think_result_image)
        KMImageView mSearchThinkResultImage;
        @BindView(R.id.search_think_result_name)
        TextView mSearchThinkResultName;
        @BindView(R.id.search_think_result_tag)
        TextView mSearchThinkResultTag;

        public SearchThinkResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Restores the defaults that bindThinkViewHolder relies on; image resource 0 clears the
         * icon.
         */
        public void reset() {
            mSearchThinkResultImage.setImageResource(0);
            mSearchThinkResultName.setText("");
            mSearchThinkResultTag.setVisibility(View.GONE);
        }
    }

}
