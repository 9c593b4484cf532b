/*
 * Supplies FastPageView pages to a ViewPager and keeps them in a map keyed by getPageKey, so a
 * returning position reuses its page instead of calling createPage again. setPrimaryItem tracks
 * the current page and flips visibility hints, which triggers each page's lazy load or stop.
 * destroyItem uses isDestroyable to choose between two paths. It either evicts and destroys the
 * page, or keeps it cached and calls recycle.
 */
package com.km.core.fast.viewpager;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ViewPager adapter，页面基本数据结构
 *
 */
public abstract class FastPagerAdapter extends PagerAdapter {

    /**
     * The page last made visible by setPrimaryItem; instantiateItem compares against it to hide
     * reused pages that are not current.
     */
    private FastPageView currentPage = null;
    /**
     * Created on the first cacheView; keys must differ per position or two positions share one
     * view, and ConcurrentHashMap rejects null keys.
     */
    private Map<String, FastPageView> pageCache;

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final String pageKey = this.getPageKey(position);
        FastPageView page = findCachedView(pageKey);
        if (page != null) {
            //非当前页面时标记为不可见
            if (page != currentPage) {
                // A reused page comes back hidden; setPrimaryItem shows it again once it becomes
                // current.
                page.setUserVisibleHint(pageKey, false);
            }
        } else {
            page = createPage(position);
            cacheView(pageKey, page);
            if (page.getParent() == null) {
                container.addView(page);
            } else if (page.getParent() != container) {
                if (container.indexOfChild(page) == -1) {


                }
            }

        }
        return page;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Destroyable pages are destroyed and evicted, so the next instantiateItem creates a fresh
        // one. Otherwise the page stays cached and only its load flag is reset. Only destroyable
        // views are removed from the container here.
        if (this.pageCache != null) {
            final String pageKey = this.getPageKey(position);
            FastPageView page = this.pageCache.get(pageKey);
            if (page != null) {
                if (isDestroyable()) {
                    page.destroy();
                    container.removeView(page);
                    this.pageCache.remove(pageKey);
                } else {
                    page.recycle();
                }
            }
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            FastPageView page = (FastPageView) object;
            String pageKey = this.getPageKey(position);
            // Repeated calls for the same page do nothing. Moving from page A to page B hides A,
            // then shows B, and B starts loading if it has no data.
            if (page != currentPage) {
                if (currentPage != null) {
                    currentPage.setUserVisibleHint(pageKey, false);
                }

                page.setUserVisibleHint(pageKey, true);
                currentPage = page;
            }
        } catch (Exception e) {
            //子页面不是FastPageView.
        }
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles are the page keys.
        return getPageKey(position);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return object == view;
    }

    @Override
    public abstract int getCount();

    @Override
    public Parcelable saveState() {
        // Null means the pager saves and restores no adapter state.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * 是否销毁Page的时候销毁加载的内容
     *
     * @return true 销毁加载过的内容，false则只回收页面
     */
    public abstract boolean isDestroyable();

    /**
     * create page content
     *
     * @param position position
     * @return page content instance
     */
    @NonNull
    public abstract FastPageView createPage(int position);

    /**
     * get page key
     *
     * @param position position
     * @return page key
     */
    @NonNull
    public abstract String getPageKey(int position);

    /**
     * find cached page
     *
     * @param pageKey page key
     * @return fast page or null
     */
    @Nullable
    public FastPageView findCachedView(String pageKey) {
        // Lookups before any page is cached return null instead of touching a null map.
        return pageCache != null && pageCache.containsKey(pageKey) ?
                pageCache.get(pageKey) : null;
    }


    /**
     * 缓存View
     *
     * @param pageKey
     * @param page
     */
    private void cacheView(String pageKey, FastPageView page) {
        if (null == pageCache) {
            // Initial capacity 4; the map grows as more keys are cached.
            pageCache = new ConcurrentHashMap<>(4);
        }
        pageCache.put(pageKey, page);
    }
}
