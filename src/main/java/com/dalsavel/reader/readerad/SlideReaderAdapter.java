/*
 * Runs the page container for horizontal slide turns, driven by SlideAnimationProvider. It keeps
 * three children at fixed indexes, next at 0, current at 1 and previous at 2, and parks the
 * neighbours on opposite sides. The next page is scrolled by minus the container width and the
 * previous page by plus it, so their content lies beyond the right and the left edge. reset builds
 * the three pages, preparePage reuses the far page as the new neighbour after a turn, and loadPage
 * rebuilds a slot whose content type no longer matches.
 */
package com.dalsavel.reader.readerad;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.animation.SlideAnimationProvider;
import com.dalsavel.reader.readerad.viewholder.AdViewHolder;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.ReaderViewHolder;

/**
 * 水平翻页 Adapter
 */

public class SlideReaderAdapter extends ReaderAdViewManager {
    public SlideReaderAdapter(ReaderLayout readerLayout) {
        super(readerLayout);
    }

    @NonNull
    @Override
    protected AnimationProvider newAnimationProvider() {
        return new SlideAnimationProvider(this);
    }

    /**
     * Both reader-content types share the slide content layout and ReaderViewHolder, and both ad
     * types share the slide ad layout and AdViewHolder; any other type gives null.
     */
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, ViewStrategy.ContentType viewType) {

        BaseViewHolder baseViewHolder = null;
        View view = null;
        switch (viewType) {
            case READER_CONTENT:
            case READER_CONTENT_MID_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_moveslide_content, parent, false);
                baseViewHolder = new ReaderViewHolder(view);
                break;
            case AD_CONTENT:
            case AD_CONTENT_MIDDLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_item_moveslide_ad, parent, false);
                baseViewHolder = new AdViewHolder(view);
                break;
            default:
                break;

        }
        return baseViewHolder;
    }

    /**
     * Children land at their indexes because current is added first, next is inserted before it at
     * 0, and previous is appended at 2. Only the current holder is passed to onViewHolderBound
     * here; the next and previous holders are added and laid out without it.
     */
    @Override
    public void reset() {
        //当前页面
        BaseViewHolder holder = getOrCreateViewHolder(PageDirection.PAGE_CURRENT, ViewStrategy.ContentType.READER_CONTENT);
        onViewHolderBound(holder);
        View child = holder.itemView;
        addView(child);
        measureView(child);
        layoutView(child);

        //下一页面
        child = getOrCreateViewHolder(PageDirection.PAGE_NEXT, ViewStrategy.ContentType.READER_CONTENT).itemView;
        addViewAt(0, child);
        measureView(child);
        layoutView(child);
        // Example: in a container 1080 pixels wide, next is scrolled to x = -1080, which puts its
        // content just past the right edge, and previous is scrolled to 1080, which puts it just
        // past the left edge.
        child.scrollTo(-getWidth(), 0);
        //上一页面
        child = getOrCreateViewHolder(PageDirection.PAGE_PREVIOUS, ViewStrategy.ContentType.READER_CONTENT).itemView;
        addView(child);
        measureView(child);
        layoutView(child);
        child.scrollTo(getWidth(), 0);
    }

    /**
     * 将下一页或上一页的广告 View 准备好，并插入到 {@link ViewGroup} 对应的位置中
     */
    @Override
    protected void preparePage(PageDirection direction) {
        ViewStrategy.ContentType contentType = resolveContentType(direction);
        BaseViewHolder holder;
        View pageView;
        if (direction == PageDirection.PAGE_NEXT) {
            //取出需要加载的页面
            pageView = getPageView(PageDirection.PAGE_PREVIOUS);
            holder = getViewHolder(pageView);
            //页面被取出，需要重新添加回去
            if (pageView != null) {
                removeView(pageView);
            }
            // 检测当前视图类型和持有的视图类型是否一致，不一致则重新创建ViewHolder
            if (holder.contentType != contentType) {
                recycleView(pageView);
                holder = getOrCreateViewHolder(PageDirection.PAGE_NEXT, contentType);
            }
            // The direction is set before binding so the holder is bound as the new next page.
            holder.pageDirection = PageDirection.PAGE_NEXT;
            onViewHolderBound(holder);
            pageView = holder.itemView;
            addViewAt(0, pageView);
            measureView(pageView);
            layoutView(pageView);
            // Inserted at index 0 and scrolled past the right edge, the same way reset places the
            // next page.
            pageView.scrollTo(-getWidth(), 0);
        } else if (direction == PageDirection.PAGE_PREVIOUS) {
            // Going backward mirrors this: the view in the next slot becomes the new previous
            // page, is appended at index 2 and is scrolled past the left edge.
            pageView = getPageView(PageDirection.PAGE_NEXT);
            holder = getViewHolder(pageView);
            if (pageView != null) {
                removeView(pageView);
            }
            // 检测当前视图类型和持有的视图类型是否一致，不一致则重新创建ViewHolder
            if (holder.contentType != contentType) {
                // A view whose type does not fit is recycled, and a holder of the resolved type
                // takes its place.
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

    /**
     * 获取 ViewGroup 中的对应位置子 View，{@link PageDirection#PAGE_PREVIOUS} 为 2，{@link PageDirection#PAGE_CURRENT} 为 1，
     * {@link PageDirection#PAGE_NEXT} 为 0
     */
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
        // 当 ViewGroup 中的子 View 和需要的页面 View 类型不一致时，需要重新创建。
        boolean newView = false;
        ViewStrategy.ContentType contentType = resolveContentType(direction);
        if (contentType != holder.contentType) {
            // 销毁控件
            removeView(pageView);
            recycleView(pageView);
            holder = getOrCreateViewHolder(direction, contentType);
            newView = true;
        }

        holder.pageDirection = direction;
        // prepareAdView runs whether or not the view was replaced, so an unchanged slot is still
        // refreshed.
        prepareAdView(holder);
        //添加视图
        if (newView) {
            // A replacement goes back to the index its direction uses, with the same scroll offset
            // reset gives that side; the current page is inserted at 1 without scrolling.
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
                    holder.itemView.scrollTo(-getWidth(), 0);
                    break;
                default:
                    break;
            }
        }
        //绘制视图
        measureView(holder.itemView);
        layoutView(holder.itemView);

        holder.clearFlag32();
    }
}
