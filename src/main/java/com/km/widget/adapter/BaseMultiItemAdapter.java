/*
 * Lays out adapter positions as an optional header row, followed by either one empty row or the
 * items plus an optional footer. getItemViewType maps each position to a type. onCreateViewHolder
 * and onBindViewHolder branch on those types: special rows get prebuilt views, and item rows pass
 * through a chain of overridable create and bind hooks that ends in convert. The footer drives
 * paging: binding it while idle posts a load request, and loadMoreComplete, loadMoreEnd or
 * loadMoreFail set the next state. Item holders of a type named by the subclass are built by
 * reflection.
 */
package com.km.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a list of items of one or more view types, with an optional empty view and a
 * load-more footer. Rows come from the layout given to the constructor (or a subclass's
 * create method) and are bound in convert.
 */
public abstract class BaseMultiItemAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types set aside for the header, empty and footer rows. If a resolver returns one of
     * these values, its rows are treated as that special row.
     */
    public static final int EMPTY_VIEW = 0x00000555;
    public static final int LOADING_VIEW = 0x00000546;
    public static final int HEADER_VIEW = 0x00000111;

    /**
     * Local names for the footer states that LoadMoreView's convert receives.
     */
    private static final int LOAD_MORE_IDLE = LoadMoreView.STATUS_DEFAULT;
    private static final int LOAD_MORE_LOADING = LoadMoreView.STATUS_LOADING;
    private static final int LOAD_MORE_FAIL = LoadMoreView.STATUS_FAIL;
    private static final int LOAD_MORE_END = LoadMoreView.STATUS_END;

    protected Context mContext;
    /**
     * Kept by reference: the constructors and setNewData adopt the caller's list, so outside
     * changes to it show after the next notify.
     */
    protected List<T> mData;
    protected int mLayoutResId;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private LinearLayout mHeaderLayout;
    private boolean mLoadMoreEndGone;
    private ItemTypeResolver<T> mItemTypeResolver;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;
    /**
     * Creates and labels the footer row unless setLoadMoreView replaces it.
     */
    private LoadMoreView mLoadMoreView = new TextLoadMoreView();

    public BaseMultiItemAdapter(int layoutResId, @Nullable List<T> data) {
        // A null list becomes a new empty ArrayList, so the methods here read mData without null
        // checks.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseMultiItemAdapter(@Nullable List<T> data) {
        // A layout id of 0 suits subclasses that override onCreateItemViewHolder or a later create
        // hook instead of inflating.
        this(0, data);
    }

    public BaseMultiItemAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseMultiItemAdapter() {
        this(0, null);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for getRecyclerView; the two-argument setOnLoadMoreListener also sets it.
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setItemTypeResolver(ItemTypeResolver<T> resolver) {
        mItemTypeResolver = resolver;
    }

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing. Positions here are item
        // indexes, not adapter positions.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public boolean hasItems() {
        return !mData.isEmpty();
    }

    public boolean hasData() {
        return hasItems();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Passing the adapter's own list skips the clear, which would otherwise empty the list
        // before addAll copied it back.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Header views sit above the items, in one vertical layout at position 0.
     */
    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            // The header container is created once, on first use, and holds every later header.
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Detaches the header from any current parent, since a view can have only one.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        // An index below 0 or past the end appends, so -1 with 2 headers inserts at 2.
        mHeaderLayout.addView(header, index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaders() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        // All headers share one row, so the count is 0 or 1 no matter how many headers are added.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * With true, the footer is left out once loading has ended instead of saying so.
     */
    public void setLoadMoreEndGone(boolean gone) {
        mLoadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // New data turns paging back on when a listener exists, for example after loadMoreEnd, and
        // resets the footer to idle.
        if (mOnLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoadMoreStatus = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addRecords(@NonNull Collection<? extends T> records) {
        addData(records);
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        // The empty row replaces the items and footer only when an empty view is set. Without one,
        // an empty list shows just the header.
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean showLoadMore() {
        // The footer needs a listener, paging turned on and at least one item. At the end it hides
        // only after setLoadMoreEndGone(true).
        return mOnLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty()
                && !(mLoadMoreEndGone && mLoadMoreStatus == LOAD_MORE_END);
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            // With 1 header and an empty view the count is 2: the header, then the empty row.
            return getHeaderLayoutCount() + 1;
        }
        // For example, 1 header, 10 items and the footer give 12: position 0 is the header, 1 to
        // 10 are items and 11 is the footer.
        return getHeaderLayoutCount() + mData.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        // Any position past the items is the footer, because getItemCount adds at most one row
        // after them.
        if (position - headers >= mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position - headers);
    }

    protected int getDefItemViewType(int position) {
        if (mItemTypeResolver != null) {
            // Without a resolver every item has type 0, so a single layout serves all rows.
            return mItemTypeResolver.getItemType(mData.get(position));
        }
        return 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and then kept.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        K holder;
        if (viewType == HEADER_VIEW) {
            // The single header layout may still sit in an older holder's view. It is detached so
            // the new holder can own it.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            holder = (K) new BaseViewHolder(mHeaderLayout);
        } else if (viewType == EMPTY_VIEW) {
            FrameLayout container = new FrameLayout(mContext);
            // The empty row fills the list; the empty view itself is added at bind time.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = (K) new BaseViewHolder(container);
        } else if (viewType == LOADING_VIEW) {
            holder = (K) new BaseViewHolder(mLoadMoreView.createView(parent));
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        // Every holder, special rows included, gets a back-reference to this adapter.
        holder.mAdapter = this;
        return holder;
    }

    /**
     * Three overridable steps lead in turn to inflating mLayoutResId; a subclass can override any
     * one of them to supply its own holder.
     */
    public K onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public K createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets layout params that suit
        // the list.
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    /**
     * Builds the holder class K named by the subclass (an inner class gets this adapter as its
     * outer instance), or a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // If the subclass names no holder type, or names BaseViewHolder itself, a plain
        // BaseViewHolder is made.
        Class<?> holderClass = getHolderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                    Class<?>[] types = constructor.getParameterTypes();
                    // Lets non-public constructors be used too.
                    constructor.setAccessible(true);
                    // A (View) constructor suits a static or top-level holder class.
                    if (types.length == 1 && types[0] == View.class) {
                        return (K) constructor.newInstance(view);
                    }
                    // An inner holder class receives its enclosing adapter through an (Outer,
                    // View) constructor; isInstance checks that this adapter fits that first
                    // parameter.
                    if (types.length == 2 && types[1] == View.class && types[0].isInstance(this)) {
                        return (K) constructor.newInstance(this, view);
                    }
                }
            } catch (Exception e) {
                // Reflection failures become an IllegalStateException that names the holder class
                // and keeps the cause.
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
        }
        // Also reached when no constructor has either shape.
        return (K) new BaseViewHolder(view);
    }

    private Class<?> getHolderClass() {
        // Walks up from the concrete class until it reaches this class and returns the first type
        // argument that subclasses BaseViewHolder. For class A extends BaseMultiItemAdapter<Item,
        // MyHolder>, it finds MyHolder.
        Class<?> current = getClass();
        while (current != null && current != BaseMultiItemAdapter.class) {
            Type type = current.getGenericSuperclass();
            // A superclass without type arguments is passed over, and the search moves one level
            // up.
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.mAdapter = this;
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            // The header layout already holds its views, so nothing is bound.
            return;
        }
        if (viewType == EMPTY_VIEW) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // The empty view is moved into this container only if it is not already there, after
            // being detached from any other parent.
            if (mEmptyView.getParent() != container) {
                if (mEmptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                }
                container.removeAllViews();
                container.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadMore(holder.itemView);
            return;
        }
        // Subtracts the header row to get the item index, so position 3 with a header is item 2.
        int index = position - getHeaderLayoutCount();
        final T item = mData.get(index);
        // When no item click listener is set, the row's existing click listener is left as it is.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so items inserted or moved after binding
                    // still report correctly. NO_POSITION, seen during removal, is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseMultiItemAdapter.this, v, adapterPosition - getHeaderLayoutCount());
                    }
                }
            });
        }
        onBindItem(holder, item, index);
    }

    /**
     * onBindItem, bindItem and convert form a chain; subclasses usually override convert, which
     * does nothing by default.
     */
    protected void onBindItem(K holder, T item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(K holder, T item, int position) {
        convert(holder, item, position);
    }

    protected void convert(K helper, T item, int position) {
    }

    private void bindLoadMore(View footer) {
        // The footer shows the current status before its click and load behavior is set.
        mLoadMoreView.convert(footer, mLoadMoreStatus);
        // Only the failed state is tappable, as a retry. Other states clear any listener left on a
        // recycled footer.
        if (mLoadMoreStatus == LOAD_MORE_FAIL) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLoadMore();
                }
            });
        } else {
            footer.setOnClickListener(null);
        }
        if (mLoadMoreStatus == LOAD_MORE_IDLE) {
            // Posted so the notifyItemChanged in requestLoadMore runs after the current layout
            // pass. The status is checked again when it runs, so a state change in between cancels
            // the request.
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreStatus == LOAD_MORE_IDLE) {
                        requestLoadMore();
                    }
                }
            });
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /**
     * The default footer: one line of text.
     */
    private static class TextLoadMoreView extends LoadMoreView {

        @Override
        public View createView(ViewGroup parent) {
            // A 44 dp tall centered line of text; convert picks the text from the status.
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footer.setTextColor(0xFF999999);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * parent.getResources().getDisplayMetrics().density)));
            return footer;
        }

        @Override
        public void convert(View view, int status) {
            ((TextView) view).setText(status == STATUS_END ? "没有更多了" : status == STATUS_FAIL ? "加载失败，点击重试" : "加载中...");
        }
    }

    private void requestLoadMore() {
        if (mOnLoadMoreListener != null) {
            // Marking the state as loading before calling the listener means a later bind of the
            // footer does not post another request.
            mLoadMoreStatus = LOAD_MORE_LOADING;
            // The footer's adapter position is headers plus items, for example 11 with 1 header
            // and 10 items.
            notifyItemChanged(getHeaderLayoutCount() + mData.size());
            mOnLoadMoreListener.onLoadMoreRequested();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        // Setting a listener turns paging on and null turns it off. Nothing is notified here, so
        // the footer appears at the next data change.
        mLoadMoreEnable = listener != null;
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        // Back to idle, so the next bind of the footer asks for another page.
        mLoadMoreStatus = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        // Ended: the footer shows its end text, or disappears after setLoadMoreEndGone(true).
        mLoadMoreStatus = LOAD_MORE_END;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        // Failed: the footer becomes a tap target that retries.
        mLoadMoreStatus = LOAD_MORE_FAIL;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Told when the list's end is reached; a page implements either form.
     */
    public interface OnLoadMoreListener {
        /**
         * The adapter calls onLoadMoreRequested, which by default forwards to onLoadMore, so
         * implementing either method works.
         */
        default void onLoadMoreRequested() {
            onLoadMore();
        }

        default void onLoadMore() {
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the item index, with the header row already subtracted.
         */
        void onItemClick(BaseMultiItemAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseMultiItemAdapter adapter, View view, int position);
    }
}
