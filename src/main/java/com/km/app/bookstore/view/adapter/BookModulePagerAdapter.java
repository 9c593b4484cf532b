/*
 * Supplies one BookModuleFragment per BookModuleIntentEntity to a ViewPager. Each fragment is
 * created on its first request and cached by position in a list. Replacing the entities clears
 * that cache and bumps a generation counter that feeds getItemId. getItemPosition always returns
 * POSITION_NONE, so the pager rebuilds every page after notifyDataSetChanged. refreshCurrent
 * scrolls the cached fragment of the pager's current page back to the top.
 */
package com.km.app.bookstore.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.view.BookModuleFragment;

import java.util.ArrayList;
import java.util.List;

public class BookModulePagerAdapter extends FragmentPagerAdapter {

    /**
     * Cache indexed by page position; a slot holds null when a later position was built before an
     * earlier one.
     */
    ArrayList<BookModuleFragment> fragments = new ArrayList<>();
    ViewPager viewPager;
    List<BookModuleIntentEntity> entities;
    /**
     * Incremented on every setEntities call and placed in the high 32 bits of each item id.
     */
    int generation;

    public BookModulePagerAdapter(ViewPager viewPager, FragmentManager fm, List<BookModuleIntentEntity> entities) {
        super(fm);
        this.viewPager = viewPager;
        this.entities = entities;
    }

    public void setEntities(List<BookModuleIntentEntity> entities) {
        // Cleared before notifying so getItem builds fresh fragments for the new list instead of
        // returning ones built for the old entities.
        fragments.clear();
        this.entities = entities;
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.size() > position) {
            BookModuleFragment setFindInterface = fragments.get(position);
            if (setFindInterface != null) {
                return setFindInterface;
            }
        }
        BookModuleFragment bookModuleFragment = BookModuleFragment.newInstance(entities.get(position));
        // Pads the list with nulls up to position so the set() below cannot throw; e.g. a first
        // request for position 2 on an empty list adds three nulls, then fills slot 2.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, bookModuleFragment);
        return bookModuleFragment;
    }

    /**
     * The base adapter finds a page's fragment by this id; a new list gets new ids, so its pages come from getItem.
     */
    @Override
    public long getItemId(int position) {
        // E.g. generation 1 and position 3 give 4294967299, which differs from the id 3 the same
        // position had in generation 0.
        return ((long) generation << 32) + position;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return entities.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * 刷新当前页
     */
    public void refreshCurrent() {
        // Does nothing before any page exists; a page that getItem has not built yet has no cached
        // fragment and is skipped below.
        if (viewPager == null || fragments == null || getCount() <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < fragments.size()) {
            BookModuleFragment bookModuleFragment = fragments.get(currentItem);
            if (bookModuleFragment != null) {
                bookModuleFragment.scrollToTop();
            }
        }
    }
}
