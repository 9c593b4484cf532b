/*
 * Feeds a ViewPager of category channel pages, one fragment per BookModuleIntentEntity, created on
 * first getItem and cached by position. An entity whose tab is "all" gets a
 * CategoryChanelAllFragment; any other entity gets a BookModuleFragment. destroyItem does nothing,
 * so the base adapter never detaches a page. getItemPosition returns POSITION_NONE, so every page
 * is re-resolved after setEntities notifies.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.view.BookModuleFragment;
import com.km.app.bookstore.view.CategoryChanelAllFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    List<BookModuleIntentEntity> entities;

    public CategoryPagerAdapter(Context context, FragmentManager fm, List<BookModuleIntentEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    public void setEntities(List<BookModuleIntentEntity> entities) {
        this.entities = entities;
        // Cleared together with the list swap so getItem no longer returns fragments built for the
        // old entities.
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.size() > position) {
            Fragment setFindInterface = fragments.get(position);
            if (setFindInterface != null) {
                return setFindInterface;
            }
        }
        Fragment bookModuleFragment;
        //如果是全部，需要单独处理一下
        if ("all".equals(entities.get(position).getTab())) {
            bookModuleFragment = CategoryChanelAllFragment.newInstance(entities.get(position));
        } else {
            bookModuleFragment = BookModuleFragment.newInstance(entities.get(position));
        }
        // Pads with nulls so the set() at a position past the end cannot throw; e.g. a first
        // request for position 1 on an empty list adds two nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, bookModuleFragment);

        return bookModuleFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, but getItem and getPageTitle still need a non-null list.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不销毁页面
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
}
