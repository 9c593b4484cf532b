/*
 * Shows the left-hand category menu as a RecyclerView list of ClassifyResponse.DataBean titles,
 * with one row drawn as selected. selectedPosition decides which row gets dark bold text and a
 * visible line. setSelectedPosition and setItems both redraw the whole list. A tap reports the
 * row's position to the registered OnItemClickListener; the adapter itself does not change the
 * selection on tap.
 */
package com.km.app.bookstore.view.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.dalsavel.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLeftAdapter extends RecyclerView.Adapter {
    public OnItemClickListener clickListener;
    /**
     * -1 means no row is selected, so every row is drawn plain until setSelectedPosition is
     * called.
     */
    public int selectedPosition = -1;
    public List<ClassifyResponse.DataBean> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @NonNull
    public ClassifyLeftHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classify_left_list_item,
                viewGroup, false);
        return new ClassifyLeftHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ClassifyLeftHolder) viewHolder, position);
    }

    public void bindHolder(@NonNull ClassifyLeftHolder meHolder, int index) {
        ClassifyResponse.DataBean dataBean = items.get(index);
        meHolder.leftMenuLayoutTv.setText(dataBean.title);
        // Both branches set the selected state, colour, typeface and line visibility, so a
        // recycled row never keeps the other state's look.
        if (selectedPosition == index) {
            meHolder.itemView.setSelected(true);
            meHolder.leftMenuLayoutTv.setTextColor(meHolder.itemView.getResources().getColor(R.color.color_222222));
            meHolder.leftMenuLayoutTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            meHolder.leftLine.setVisibility(View.VISIBLE);
        } else {
            meHolder.itemView.setSelected(false);
            meHolder.leftLine.setVisibility(View.INVISIBLE);
            meHolder.leftMenuLayoutTv.setTextColor(meHolder.itemView.getResources().getColor(R.color.color_666666));
            meHolder.leftMenuLayoutTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Captured when the row is bound, not read at click time.
        final int position = meHolder.getLayoutPosition();
        meHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show; a
     * null argument just empties it.
     */
    public void setItems(List<ClassifyResponse.DataBean> lists) {
        items.clear();
        if (lists != null) {
            items.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public List<ClassifyResponse.DataBean> getItems() {
        // Returns the live internal list, not a copy.
        return items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ClassifyLeftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.left_menu_layout_tv)
        TextView leftMenuLayoutTv;
        @BindView(R.id.left_menu_layout_line)
        View leftLine;

        public ClassifyLeftHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
