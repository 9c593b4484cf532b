/*
 * Supplies the home screen's bottom-navigation pager with its fragments and with the tab titles
 * and icon sets that the navigation widget reads through NavigationTabProvider. The constructor
 * picks the layout once, from CommonMethod.isNetProfitCacheOpen(): three tabs (bookshelf,
 * bookstore, user) when it is false, or four when it is true, with a mission tab between bookstore
 * and user. getItem checks the same flag again, so the fragment order and the title and icon order
 * agree only if the flag does not change between construction and paging. The fragment count comes
 * from the caller's map, not from the title or icon arrays.
 */
package com.dalsavel.reader.home.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.navigation.NavigationTabProvider;

import java.util.Map;

public class HomePagerAdapter extends FragmentPagerAdapter implements NavigationTabProvider {

    /**
     * Keyed by fragment index. In three-tab mode the user fragment is looked up under key 3, not
     * key 2.
     */
    private Map<Integer, Fragment> fragments;
    private String[] titles;
    private int[] icons;
    private int[] selectedIcons;
    private int[] bigIcons;

    public HomePagerAdapter(FragmentManager fm, Context context, Map<Integer, Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Decides the tab count for this adapter. The titles, normal icons, selected icons and big
        // icons are all filled for the same branch, so index i of each array describes the same
        // tab.
        if (!CommonMethod.isNetProfitCacheOpen()) {
            //三个tab
            titles = context.getResources().getStringArray(R.array.home_bottom_navigation_three_titles);
            // Three-tab icons: index 0 is bookshelf, 1 is bookstore and 2 is user, in the same
            // order as the three-title string array.
            icons = new int[3];
            icons[0] = R.drawable.nav_bar_icon_bookshelf_default;
            icons[1] = R.drawable.nav_bar_icon_bookstore_default;
            icons[2] = R.drawable.nav_bar_icon_user_default;
            selectedIcons = new int[3];
            selectedIcons[0] = R.drawable.nav_bar_icon_bookshelf_selected;
            selectedIcons[1] = R.drawable.nav_bar_icon_bookstore_selected;
            selectedIcons[2] = R.drawable.nav_bar_icon_user_selected;
            bigIcons = new int[3];
            bigIcons[0] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            bigIcons[1] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            bigIcons[2] = R.drawable.nav_bar_icon_bookshelf_selected_big;
        } else {
            //4个tab
            icons = new int[4];
            icons[0] = R.drawable.nav_bar_icon_bookshelf_default;
            icons[1] = R.drawable.nav_bar_icon_bookstore_default;
            // In the four-tab layout, the mission tab takes index 2 and moves the user tab to
            // index 3.
            icons[2] = R.drawable.nav_bar_icon_mission_default;
            icons[3] = R.drawable.nav_bar_icon_user_default;
            selectedIcons = new int[4];
            selectedIcons[0] = R.drawable.nav_bar_icon_bookshelf_selected;
            selectedIcons[1] = R.drawable.nav_bar_icon_bookstore_selected;
            selectedIcons[2] = R.drawable.nav_bar_icon_mission_selected;
            selectedIcons[3] = R.drawable.nav_bar_icon_user_selected;
            bigIcons = new int[4];
            bigIcons[0] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            bigIcons[1] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            bigIcons[2] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            bigIcons[3] = R.drawable.nav_bar_icon_bookshelf_selected_big;
            titles = context.getResources().getStringArray(R.array.home_bottom_navigation_titles);

        }

    }

    @Override
    public Fragment getItem(int i) {
        // Example: in three-tab mode, position 2 returns fragments.get(3), so positions 0, 1 and 2
        // show keys 0, 1 and 3. In four-tab mode each position maps to the key with the same
        // number. A missing key yields null from the map.
        if (i == 2 && !CommonMethod.isNetProfitCacheOpen()) {
            //三个tab时，第三个位置使用索引为3的fragment
            return fragments.get(3);
        }
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count is the map size. A three-tab map with keys 0, 1 and 3 gives 3, which matches
        // the three titles.
        return fragments.size();
    }


    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public int[] getNormalIcons() {
        return icons;
    }

    @Override
    public int[] getSelectIcons() {
        return selectedIcons;
    }

    @Override
    public int[] getIconSizes() {
        // Returns the big selected-icon drawable ids, one per tab, in the same index order as the
        // titles.
        return bigIcons;
    }
}
