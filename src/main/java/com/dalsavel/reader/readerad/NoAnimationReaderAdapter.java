/*
 * Runs the page container with no page-turn animation, with turns driven by taps through
 * TapAnimationProvider. Three children are kept at fixed indexes: next at 0, current at 1 and
 * previous at 2. reset fills all three slots with reader-content holders. After a turn,
 * preparePage reuses the page on the far side as the new neighbour, and loadPage swaps a slot's
 * holder when the content type resolved for that direction changes. The next page keeps scroll 0,
 * while the previous page is scrolled by the container width.
 */
package com.dalsavel.reader.readerad;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.animation.TapAnimationProvider;
import com.dalsavel.reader.readerad.viewholder.AdViewHolder;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.ReaderViewHolder;

/**
 * 无效果 Adapter
 */

public class NoAnimationReaderAdapter extends ReaderAdViewManager {

    public NoAnimationReaderAdapter(ReaderLayout readerLayout) {
        super(readerLayout);
    }

    @NonNull
    @Override
    protected AnimationProvider newAnimationProvider() {
        return new TapAnimationProvider(this);
    }

    /**
     * Both reader-content types, with or without a mid ad, share the content layout and
     * ReaderViewHolder; both ad types share the ad layout and AdViewHolder; any other type gives
     * null.
     */
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, ViewStrategy.ContentType viewType) {

        BaseViewHolder baseViewHolder = null;
        View view = null;
        switch (viewType) {
            case READER_CONTENT:
            case READER_CONTENT_MID_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_noanimation_content, parent, false);
                baseViewHolder = new ReaderViewHolder(view);
                break;
            case AD_CONTENT_MIDDLE:
            case AD_CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_noanimation_ad, parent, false);
                baseViewHolder = new AdViewHolder(view);
                break;
            default:
                break;

        }
        return baseViewHolder;
    }
    /**
     * The insertion order places each page at its index: current is added first, next is inserted
     * before it at 0, and previous is appended after it at 2. Every page is bound and laid out,
     * and all three use READER_CONTENT.
     */
    @Override
    public void reset() {
        //当前页面
        ViewStrategy.ContentType contentType = ViewStrategy.ContentType.READER_CONTENT;
        BaseViewHolder holder = getOrCreateViewHolder(PageDirection.PAGE_CURRENT, contentType);
        onViewHolderBound(holder);
        View child = holder.itemView;
        addView(child);
        measureView(child);
        layoutView(child);

        //下一页面
        holder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, contentType);
        onViewHolderBound(holder);
        child = holder.itemView;
        addViewAt(0, child);
        measureView(child);
        layoutView(child);
        child.scrollTo(0, 0);
        //上一页面
        holder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, contentType);
        onViewHolderBound(holder);
        child = holder.itemView;
        addView(child);
        measureView(child);
        layoutView(child);
        // Scrolling by the full container width shifts the previous page's content out of its own
        // bounds until that page is reused in another role.
        child.scrollTo(getWidth(), 0);
    }

    @Override
    protected void preparePage(PageDirection direction) {
        ViewStrategy.ContentType contentType = resolveContentType(direction);
        BaseViewHolder holder;
        View pageView;
        if (direction == PageDirection.PAGE_NEXT) {
            pageView = getPageView(PageDirection.PAGE_PREVIOUS);
            holder = getViewHolder(pageView);
            if (holder != null) {
                removeView(pageView);
            }

            // 检测当前视图类型和持有的视图类型是否一致，不一致则重新创建ViewHolder
            if (holder.contentType != contentType) {
                recycleView(pageView);
                holder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, contentType);
            }
            // The direction is set before binding so the holder is bound for its new role.
            holder.pageDirection = PageDirection.PAGE_NEXT;
            onViewHolderBound(holder);
            pageView = holder.itemView;
            addViewAt(0, pageView);
            measureView(pageView);
            layoutView(pageView);
            pageView.scrollTo(0, 0);
        } else if (direction == PageDirection.PAGE_PREVIOUS) {
            pageView = getPageView(PageDirection.PAGE_NEXT);
            holder = getViewHolder(pageView);
            if (pageView != null) {
                removeView(pageView);
            }

            // 检测当前视图类型和持有的视图类型是否一致，不一致则重新创建ViewHolder
            if (holder.contentType != contentType) {
                recycleView(pageView);
                holder = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, contentType);
            }
            holder.pageDirection = PageDirection.PAGE_PREVIOUS;
            onViewHolderBound(holder);
            pageView = holder.itemView;
            addView(pageView);
            measureView(pageView);
            layoutView(pageView);
            pageView.scrollTo(getWidth(), 0);

        }
    }

    @Override
    public View getPageView(PageDirection direction) {
        final View pageView;
        switch (direction) {
            case PAGE_PREVIOUS:
                pageView = getChildViewAt(2);
                break;
            case PAGE_CURRENT:
                pageView = getChildViewAt(1);
                break;
            case PAGE_NEXT:
                pageView = getChildViewAt(0);
                break;
            default:
                pageView = getChildViewAt(1);
                break;
        }
        return pageView;
    }

    /**
     * 替换 ViewGroup 中对应位置的不一致类型视图，然后绘制出这个视图
     */
    @Override
    protected void loadPage(PageDirection direction) {
        View pageView = getPageView(direction);
        BaseViewHolder holder = getViewHolder(pageView);
        // setFlag32 is set before the page is rebuilt and clearFlag32 is called once layout is
        // done.
        holder.setFlag32();

        boolean newView = false;
        ViewStrategy.ContentType contentType = resolveContentType(direction);
        // On a type change the old view is removed and recycled, and a matching holder is fetched;
        // otherwise the view already in the slot is reused.
        if (contentType != holder.contentType) {
            //remove views
            removeView(pageView);
            recycleView(pageView);
            holder = getOrCreateViewHolder(direction, contentType);
            newView = true;
        }

        holder.pageDirection = direction;
        // prepareAdView runs whether or not the view was replaced, so an unchanged slot is still
        // refreshed.
        prepareAdView(holder);
        //add views
        if (newView) {
            // A replacement goes back to the index its direction uses. Previous is appended at 2
            // and scrolled by the width, next is inserted at 0 with scroll 0, and current is
            // inserted at 1.
            switch (direction) {
                case PAGE_PREVIOUS:
                    addView(holder.itemView);
                    holder.itemView.scrollTo(getWidth(), 0);
                    break;
                case PAGE_CURRENT:
                    addViewAt(1, holder.itemView);
                    break;
                case PAGE_NEXT:
                    addViewAt(0, holder.itemView);
                    holder.itemView.scrollTo(0, 0);
                    break;
                default:
                    break;
            }
        }
        //layout
        measureView(holder.itemView);
        layoutView(holder.itemView);

        holder.clearFlag32();
    }
}
