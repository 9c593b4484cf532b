/*
 * Supplies one ClassifyRightFragment per category to a ViewPager, built from that category's book
 * list and type and cached in an array sized to the category count. setCategories replaces the
 * list and allocates a fresh, empty array before notifying. A category that is missing or has no
 * books gets a new, uncached ClassifyRightFragment on every request.
 */
package com.km.app.bookstore.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.ClassifyRightFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPagerAdapter extends FragmentPagerAdapter {
    private List<ClassifyResponse.DataBean> categories;
    private ClassifyRightFragment[] fragments;

    public ClassifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategories(List<ClassifyResponse.DataBean> categories) {
        this.categories = categories;
        fragments = new ClassifyRightFragment[getCount()];
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the fragment already cached for this position when there is one.
        if (fragments != null && position < fragments.length && fragments[position] != null) {
            return fragments[position];
        } else {
            if (categories != null && categories.size() > 0 &&
                    position < categories.size() &&
                    categories.get(position) != null) {
                ArrayList<ClassifyResponse.DataBean.CatalogBean> books = (ArrayList<ClassifyResponse.DataBean.CatalogBean>) categories.get(position).getBooks();
                if (books != null && books.size() > 0) {
                    ClassifyRightFragment fragment = ClassifyRightFragment.newInstance(books, categories.get(position).type);
                    // categories is only assigned in setCategories, which allocates fragments with
                    // the same length, so this index is in range.
                    fragments[position] = fragment;
                    return fragment;
                }
            }
        }

        return new ClassifyRightFragment();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

}
