package com.dalsavel.reader.taskcenter.ui.adapter;

/**
 * 应用管理-apps: the app rows of the task center under the list's header. Positions given to
 * refreshItem and removeItem are data positions, the header not counted.
 */
public class AppListAdapter extends TaskCenterAppAdapter {
    private boolean headerAndEmpty;

    /**
     * Whether the header stays above the empty view when there are no apps.
     */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
    }

    public boolean hasHeaderLayout() {
        return getHeaderLayoutCount() > 0;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }
}
