/*
 * Supplies one page fragment per category entry to a ViewPager. setData replaces the list, resets
 * the fragment cache and bumps dataVersion. getItem then builds a grid fragment for entries of
 * type "category_list" and a ranking fragment for every other type, caching each by position.
 * getItemId and getItemPosition together make the pager discard its old pages after each setData.
 */
package com.km.app.bookstore.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.ClassifyGridFragment;
import com.km.app.bookstore.view.RankingRightFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别：列表adapter
 */

public class ClassifyPagerAdapter2 extends FragmentPagerAdapter {
    private String category;
    private List<ClassifyResponse.DataBean> data;
    /**
     * Cache of built fragments, indexed by position and sized to the list passed to the last
     * setData.
     */
    private Fragment[] fragments;
    private long dataVersion;

    public ClassifyPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<ClassifyResponse.DataBean> data, String category) {
        this.category = category;
        this.data = data;
        fragments = new Fragment[getCount()];
        // This changes every item id, so fragments built for the earlier list are not found again
        // under their old ids.
        dataVersion++;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (fragments != null && position < fragments.length && fragments[position] != null) {
            fragment = fragments[position];
        } else {
            if (data != null && data.size() > 0 && position < data.size() && data.get(position) != null) {
                fragment = createFragment(position, (ArrayList<ClassifyResponse.DataBean.CatalogBean>) data.get(position).getBooks());
                fragments[position] = fragment;
            } else {
                // When there is no entry at the position, an empty ranking fragment is returned
                // and it is not cached.
                fragment = new RankingRightFragment();
            }
        }
        return fragment;
    }

    private Fragment createFragment(int position, ArrayList<ClassifyResponse.DataBean.CatalogBean> books) {
        Fragment fragment;
        if ("category_list".equals(data.get(position).type)) {
            fragment = ClassifyGridFragment.newInstance(books, data.get(position).type, category, data.get(position).update_time, data.get(position).update_tips);

        } else {
            fragment = RankingRightFragment.newInstance(books, data.get(position).type, category, data.get(position).update_time, data.get(position).update_tips);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // The version goes in the high 32 bits and the position in the low bits, so dataVersion 1
        // and position 3 give 4294967299. FragmentPagerAdapter names its fragments by this id, so
        // each new version produces new names.
        return (dataVersion << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged every existing page counts as gone, so all pages are rebuilt
        // through getItem.
        return POSITION_NONE;
    }
}
