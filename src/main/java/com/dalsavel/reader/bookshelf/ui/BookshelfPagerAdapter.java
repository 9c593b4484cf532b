/*
 * Serves two tabs, each a LocalImportFragment whose channel is its tab position: position 0 gets
 * the scanned-file list, position 1 the directory browser. Fragments are built once in getItem and
 * cached in the fragments array. destroyItem is left empty, so pages that leave the pager keep
 * their fragment and skip the base class detach.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class BookshelfPagerAdapter extends FragmentPagerAdapter {

    private static String[] tabTitles = new String[]{"智能导书", "手机目录"};
    private Fragment[] fragments = new Fragment[tabTitles.length];

    public BookshelfPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (fragments == null || fragments[i] == null) {
            fragment = LocalImportFragment.newInstance(i);
            if (fragments == null) {
                fragments = new Fragment[tabTitles.length];
            }
            fragments[i] = fragment;
        } else {
            fragment = fragments[i];
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabTitles[i];
    }
}
