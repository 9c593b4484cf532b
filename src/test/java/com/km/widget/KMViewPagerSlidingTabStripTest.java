/*
 * Checks that KMViewPagerSlidingTabStrip builds one TextView tab per page title of a ViewPager and
 * moves the highlight with the pager. It also checks that a tab tap changes the page and reports
 * the position to the item-click callback. The strip's first child is read as the row of tabs, and
 * selection is judged by text colour. After setScrollbleOrClick(false), a tap moves nothing and
 * reports nothing.
 */
package com.km.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KMViewPagerSlidingTabStripTest {

    /** The selected tab is drawn in the dark colour, the others in grey. */
    private static boolean selected(ViewGroup tabs, int index) {
        // Compares against the opaque colour 0xFF222222 exactly, so any other colour, including a
        // different alpha, counts as not selected.
        return ((TextView) tabs.getChildAt(index)).getCurrentTextColor() == 0xFF222222;
    }

    @Test
    public void tabsFollowThePagerAndATapSelectsItsPage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"推荐", "男生", "女生"};
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter with one blank View per page; the strip only reads the count and the
        // titles.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is enough to match
                // them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        KMViewPagerSlidingTabStrip strip = new KMViewPagerSlidingTabStrip(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(strip);
        layout.addView(pager);
        activity.setContentView(layout);
        final List<Integer> clicked = new ArrayList<>();
        strip.setOnItemClickCallBack(new KMViewPagerSlidingTabStrip.OnItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        // The tabs are read only after the pager is attached, since they come from its adapter's
        // titles.
        strip.setViewPager(pager);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("男生", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(true, selected(tabs, 0));

        // A change made on the pager alone moves the highlight from tab 0 to tab 2.
        pager.setCurrentItem(2);
        assertEquals(false, selected(tabs, 0));
        assertEquals(true, selected(tabs, 2));

        // One tap on tab 1 both moves the pager and reports position 1 to the callback, once.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[1]", clicked.toString());
        assertEquals(true, selected(tabs, 1));

        // With this flag false, the tap on tab 0 below leaves the pager on page 1 and adds nothing
        // to the clicks.
        strip.setScrollbleOrClick(false);
        tabs.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[1]", clicked.toString());
    }
}
