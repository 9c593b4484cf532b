/*
 * Feeds a RecyclerView with navigation entries, each shown as an icon and a title. setData swaps
 * in a new list and callback and redraws everything; each bind installs a click handler that
 * passes the entry's stat code and jump URL to that callback.
 */
package com.km.app.bookstore.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreNavigationEntity;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public class BookNavigationAdapter extends RecyclerView.Adapter<BookNavigationAdapter.ViewHolder> {
    /**
     * Icon size in pixels, read once from the cover dimensions and reused for every item's image
     * request.
     */
    private int coverHeight;
    private int coverWidth;
    /**
     * Null until setData runs; getItemCount then reports 0 so no bind happens.
     */
    private List<BookStoreNavigationEntity> items;
    private BookcaseHeadView.NavigationClickListener listener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_navigation_icon)
        KMImageView mBookNavigationIcon;
        @BindView(R.id.book_navigation_name)
        TextView mBookNavigationName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public BookNavigationAdapter(Context context) {
        this.coverWidth = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        this.coverHeight = context.getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
    }

    public void setData(List<BookStoreNavigationEntity> navigations, BookcaseHeadView.NavigationClickListener clickListener) {
        // The list is kept as given, not copied, so the caller should not change it without
        // calling setData again.
        this.items = navigations;
        this.listener = clickListener;
        // Redraws all rows at once because no diff against the old list is made.
        notifyDataSetChanged();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a LinearLayout, or this cast throws.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.book_navigation_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookStoreNavigationEntity entity = this.items.get(position);
        holder.mBookNavigationIcon.setImageURI(entity.getImage_link(), this.coverWidth, this.coverHeight);
        holder.mBookNavigationName.setText(entity.getTitle());
        // Captured in final locals so the click handler reports the entry bound now, even after
        // the holder is reused for another position.
        final String jump_url = entity.getJump_url();
        final String statisticalCode = entity.getStatistical_code();
        holder.itemView.setOnClickListener(new View.OnClickListener() { // from class: com.km.app.bookstore.view.widget.BookNavigationAdapter.1
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Taps flagged by CommonMethod.isRapidClick never reach the callback.
                if (!CommonMethod.isRapidClick()) {
                    BookNavigationAdapter.this.listener.onNavigationClick(statisticalCode, jump_url);
                }
            }
        });
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
