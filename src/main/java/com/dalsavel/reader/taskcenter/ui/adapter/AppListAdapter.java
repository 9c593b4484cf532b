package com.dalsavel.reader.taskcenter.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.km.widget.adapter.BaseViewHolder;

/**
 * 应用管理-apps: the app rows of the task center with an optional header above them. Positions
 * given to the item click listener and to refreshItem/removeItem are data positions, the header
 * not counted.
 */
public class AppListAdapter extends TaskCenterAppAdapter {
    private static final int HEADER_VIEW = 0x00000273;
    private View headerView;
    private boolean headerAndEmpty;

    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
    }

    public boolean hasHeaderLayout() {
        return headerView != null;
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView != null && (headerAndEmpty || !mData.isEmpty()) ? 1 : 0;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + getHeaderCount());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getHeaderCount() == 1 && position == 0) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            FrameLayout container = (FrameLayout) holder.itemView;
            if (headerView.getParent() != container) {
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                container.removeAllViews();
                container.addView(headerView);
            }
            return;
        }
        super.onBindViewHolder(holder, position - getHeaderCount());
        if (holder.getItemViewType() != EMPTY_VIEW && holder.getItemViewType() != LOADING_VIEW && getOnItemClickListener() != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataPosition = holder.getAdapterPosition() - getHeaderCount();
                    if (dataPosition >= 0 && getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(AppListAdapter.this, v, dataPosition);
                    }
                }
            });
        }
    }
}
