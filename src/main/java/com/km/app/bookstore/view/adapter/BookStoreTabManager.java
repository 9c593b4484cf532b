/*
 * Manages the top-level book store tabs on a ViewPager through FastPagerAdapter, building one
 * BaseBookStoreTabPager per tab key on demand and keeping each in a map. init reads the saved
 * gender preference and picks the matching title array and key-to-index table; the page count
 * comes from that title array. getTabKey turns positions into tab keys, and getPager uses the key
 * to fetch or create a pager, so pager lookup, PV reporting and page release all rest on that
 * mapping. A page-change listener keeps currentIndex in step with the ViewPager and forwards the
 * new page's strip bar status to an optional listener.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.km.app.bookstore.view.tab.BaseBookStoreTabPager;
import com.km.app.bookstore.view.tab.impl.BookStoreFemaleTab;
import com.km.app.bookstore.view.tab.impl.BookStoreMaleTab;
import com.km.app.bookstore.view.tab.impl.BookStorePublishTab;
import com.km.app.bookstore.view.tab.impl.BookStoreRecommendTab;
import com.km.core.cache.Preferences;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.fast.viewpager.FastPagerAdapter;
import com.km.format.HashCapacityUtils;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 书城Tab管理类
 */
public class BookStoreTabManager extends FastPagerAdapter {

    Context context;
    Fragment fragment;

    /**
     * Pagers cached by tab key and filled lazily in getPager, so its size counts only the pagers
     * created so far.
     */
    private Map<String, BaseBookStoreTabPager> pagers;
    /**
     * Maps a tab key to its page index for the current gender; filled by init and read by
     * selectTab.
     */
    private Map<String, Integer> tabIndexes;
    private String[] titles;

    private final ViewPager pagerView;
    // 性别tab标识
    private String gender = "2";

    /**
     * Changed only by the page-change listener; read by getCurrentTabKey, restoreCurrentView and
     * reportCurrentPv.
     */
    int currentIndex = 0;

    private OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        void onTabChanged(int stripBarStatus, String tabKey);
    }

    public BookStoreTabManager(Context context, Fragment fragment, ViewPager viewPager) {
        this.pagerView = viewPager;
        this.context = context;
        this.fragment = fragment;
        this.pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before notifying, so a listener that calls getCurrentTabKey sees the
                // newly selected page.
                currentIndex = position;
                String tabKey = getTabKey(position);
                if (tabChangeListener != null) {
                    // getPager creates the pager here if this page was never built.
                    tabChangeListener.onTabChanged(getPager(position).getStripBarStatus(), tabKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must exist before init, which fills it.
        tabIndexes = new HashMap<>();
        init(context);
    }

    /**
     * 获取Tab的key
     *
     * @return
     */
    public String getCurrentTabKey() {
        return getTabKey(currentIndex);
    }

    public void init(Context context) {
        // 从本地偏好设置里面读出性别
        Preferences pref =  PrefsCacheManager.getInstance().getDefaultPrefs();
        if (pref != null) {
            // Without preferences the default "2" stays; any stored value other than "1" takes the
            // girl branch below.
            gender = pref.readString("local_gender", "2");
        }
        // Old titles and indexes are dropped so a repeated init rebuilds them for the current
        // gender; both branches also replace pagers with a new empty map, discarding pagers
        // already created.
        if (titles != null && titles.length > 0) {
            titles = null;
        }
        if (tabIndexes != null && tabIndexes.size() > 0) {
            tabIndexes.clear();
        }
        if ("1".equals(gender)) {
            // 男生
            titles = context.getResources().getStringArray(R.array.bookstore_titles_boy);
            // Sized from the title count so the map can hold one pager per tab.
            pagers = new HashMap<>(HashCapacityUtils.hashCapacityFor(titles.length));
            tabIndexes.put("pick", 0);
            tabIndexes.put("girl", 2);
            tabIndexes.put("", 1);
            tabIndexes.put("publish", 3);
        } else {
            // 女生
            titles = context.getResources().getStringArray(R.array.bookstore_titles_girl);
            pagers = new HashMap<>(HashCapacityUtils.hashCapacityFor(titles.length));
            tabIndexes.put("pick", 0);
            tabIndexes.put("girl", 1);
            tabIndexes.put("", 2);
            tabIndexes.put("publish", 3);
        }
    }

    public BaseBookStoreTabPager getPager(int position) {
        String tabKey = getTabKey(position);
        BaseBookStoreTabPager pager;
        // First request for a key creates and caches its pager; later requests for the same key
        // return the cached one.
        if (pagers == null || !pagers.containsKey(tabKey)) {
            pager = createPager(tabKey);
            if (pagers == null) {
                // Capacity used when the pagers map is missing: the title count, the girl title
                // count when titles is null, or 4 if that resource lookup throws
                // NotFoundException.
                int len = 4;
                if (titles == null) {
                    try {
                        len = context.getResources().getStringArray(R.array.bookstore_titles_girl).length;
                    } catch (Resources.NotFoundException e) {
                    }
                } else {
                    len = titles.length;
                }
                pagers = new HashMap<>(HashCapacityUtils.hashCapacityFor(len));
            }
            pagers.put(tabKey, pager);
        } else {
            pager = pagers.get(tabKey);
        }
        return pager;
    }

    /**
     * 创建view
     *
     * @param key
     * @return
     */
    public BaseBookStoreTabPager createPager(String key) {
        // Keys other than "pick", "girl" and the key mapped to the male tab all fall through to
        // the publish tab.
        return "pick".equals(key) ? new BookStoreRecommendTab(context, fragment, key) :
                "".equals(key) ? new BookStoreMaleTab(context, fragment, key) :
                        "girl".equals(key) ? new BookStoreFemaleTab(context, fragment, key) :
                                new BookStorePublishTab(context, fragment, key);
    }

    @Override
    public FastPageView createPage(int position) {
        return getPager(position);
    }

    @Override
    public String getPageKey(int position) {
        return getTabKey(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public boolean isDestroyable() {
        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the title array get no title instead of throwing.
        return (titles != null && titles.length > position) ? titles[position] : "";
    }

    /**
     * 根据pagerIndex获得对应的key
     *
     * @param position
     * @return
     */
    public String getTabKey(int position) {
        String key;
        switch (position) {
            case 1:
                if ("2".equals(gender)) {
                    key = "";
                    break;
                }
                if ("1".equals(gender)) {
                    key = "";
                    break;
                }
            case 2:
                if ("2".equals(gender)) {
                    key = "";
                    break;
                }
                if ("1".equals(gender)) {
                    key = "";
                    break;
                }
            case 3:
                key = "";
                break;
            default:
                key = "";
                break;
        }
        return key;
    }

    /**
     * 选中特定的Tab
     *
     * @param tabKey
     */
    public void selectTab(String tabKey) {
        // Empty keys and keys not present in tabIndexes are ignored.
        if (!TextUtils.isEmpty(tabKey) && pagerView != null && tabIndexes != null && tabIndexes.containsKey(tabKey)) {
            int index = tabIndexes.get(tabKey);
            // pagers.size() counts created pagers only; when the index is at or past it, the
            // adapter instantiates that item before selecting it, e.g. with two pagers built,
            // selecting "publish" (index 3) instantiates first.
            if (index < pagers.size()) {
                pagerView.setCurrentItem(index);
            } else {
                instantiateItem(pagerView, index);
                pagerView.setCurrentItem(index);
            }
        }
    }

    /**
     * 恢复当前Tab
     */
    public void restoreCurrentView() {
        // Uses the listener-tracked currentIndex and creates the pager if it was never built.
        getPager(currentIndex).restoreView();
    }

    /**
     * 释放掉其他不需要的页面
     */
    public void releaseOtherPages() {
        if (pagerView != null && pagers != null) {
            // Reads the ViewPager's own current item rather than the currentIndex field.
            int currentIndex = pagerView.getCurrentItem();
            // Skipped when the current index is not below the number of created pagers; otherwise
            // every cached pager whose key differs from the current tab's key gets releasePage.
            if (currentIndex < pagers.size()) {
                String selectTabKey = getTabKey(currentIndex);
                Set<String> keySet = pagers.keySet();
                for (String key : keySet) {
                    if (!selectTabKey.equals(key)) {
                        pagers.get(key).releasePage();
                    }
                }
            }
        }
    }

    /**
     * 统计当前可见界面的PV
     */
    public void reportCurrentPv() {
        // Counts a PV only when the current pager reports lazy data for its page key.
        if (getPager(currentIndex).haveLazyData(getPageKey(currentIndex))) {
            getPager(currentIndex).statisticCurrentPv();
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
