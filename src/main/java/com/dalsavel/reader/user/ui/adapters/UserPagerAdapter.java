/*
 * Keeps fragments and titles in two lists filled together, so position i gives the i-th added
 * fragment and its title.
 */
package com.dalsavel.reader.user.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the friends screen, each a fragment with its tab title, in the order added.
 */
public class UserPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public UserPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone; titles stay in step because
        // addFragment adds to both.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the added pages throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
