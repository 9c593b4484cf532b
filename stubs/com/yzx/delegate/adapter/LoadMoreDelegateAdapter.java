// Stand-in for the yzx delegate-adapter library's load-more footer (com.yzx.delegate): shows the footer state through the app's callbacks.
package com.yzx.delegate.adapter;

import com.yzx.delegate.holder.BaseViewHolder;

public abstract class LoadMoreDelegateAdapter extends AbsDelegateAdapter {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_MORE = 4;

    public interface StatusCallback {
        void onDefault(BaseViewHolder holder);

        void onLoading(BaseViewHolder holder);

        void onError(BaseViewHolder holder);

        void onNoMore(BaseViewHolder holder);
    }

    private int status = STATUS_DEFAULT;
    private BaseViewHolder holder;

    public LoadMoreDelegateAdapter(int layoutId) {
        this(layoutId, 1);
    }

    public LoadMoreDelegateAdapter(int layoutId, int count) {
        super(layoutId, count);
    }

    /** Shows the footer in its default state. */
    public void initLoadMore() {
        setCount(1);
        status = STATUS_DEFAULT;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        if (holder != null) {
            updateStatus(status);
        } else {
            this.status = status;
        }
    }

    /** Stores the status and lets the callbacks show it on the bound footer row. */
    public void updateStatus(int status) {
        this.status = status;
        StatusCallback callback = getStatusCallbacks();
        if (holder == null || callback == null) {
            return;
        }
        switch (status) {
            case STATUS_DEFAULT:
                callback.onDefault(holder);
                break;
            case STATUS_LOADING:
                callback.onLoading(holder);
                break;
            case STATUS_ERROR:
                callback.onError(holder);
                break;
            case STATUS_NO_MORE:
                callback.onNoMore(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int viewType) {
        this.holder = holder;
        bindLoadMoreView(holder);
    }

    protected void bindLoadMoreView(BaseViewHolder holder) {
    }

    public abstract StatusCallback getStatusCallbacks();
}
