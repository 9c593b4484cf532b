/*
 * Provides two ranking tabs, one per gender, with the user's gender first. loadTitles settles
 * gender to "1" or "2", taken from the argument or from the "local_gender" preference with "2" as
 * the default. It then picks the matching title array and records the order of "girl" and "boy".
 * genderAt maps a position to that key, and getItem, getItemId and the page-change listener all
 * work from it. Fragments are cached by gender key rather than by position, and destroyItem leaves
 * pages in place.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.km.app.bookstore.view.RankingFragment;
import com.km.format.HashCapacityUtils;
import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;
import java.util.Map;

public class RankingPagerAdapter extends FragmentPagerAdapter {
    private final ViewPager viewPager;
    private String gender;
    private String[] titles;
    /**
     * Built fragments keyed by "girl" or "boy". Each loadTitles call for a recognised gender
     * replaces this with a new empty map.
     */
    private Map<String, RankingFragment> fragmentsByGender;
    private Map<String, Integer> positionsByGender;
    private String channel;

    public RankingPagerAdapter(final Context context, FragmentManager fm, ViewPager pager, String channel, String gender) {
        super(fm);
        this.channel = channel;
        viewPager = pager;
        this.gender = gender;

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends a page view and an event for the selected tab. Keys other than "girl" and
                // "boy" send nothing.
                switch (genderAt(position)) {
                    case "girl":
                        CommonMethod.sendPv(context, "bookstore_nav_female");
                        CommonMethod.aggregateMartialEvent("bs_tab_female_click");
                        break;
                    case "boy":
                        CommonMethod.sendPv(context, "bookstore_nav_male");
                        CommonMethod.aggregateMartialEvent("bs_tab_male_click");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        positionsByGender = new HashMap<>();
        loadTitles(context);
    }

    public void loadTitles(Context context) {
        // Only "1" and "2" are accepted from the caller. Any other value, null or empty, falls
        // back to the stored preference, or to "2" when no preferences are available.
        if (TextUtils.isEmpty(gender) || !("2".equals(gender) || "1".equals(gender))) {
            Preferences mPreferencesDefault = PrefsCacheManager.getInstance().getDefaultPrefs();
            if (mPreferencesDefault != null) {
                gender = mPreferencesDefault.getString("local_gender", "2");
            } else {
                gender = "2";
            }
        }

        if (titles != null && titles.length > 0) {
            titles = null;
        }
        if (positionsByGender != null && positionsByGender.size() > 0) {
            positionsByGender.clear();
        }
        // "2" puts the girl tab at 0 and the boy tab at 1, and "1" reverses them. If the
        // preference holds some other value, neither branch runs, titles stays null and getCount
        // returns 0.
        if ("2".equals(gender)) {
            titles = context.getResources().getStringArray(R.array.ranking_titles_girl);
            fragmentsByGender = new HashMap<>(HashCapacityUtils.hashCapacityFor(titles.length));
            positionsByGender.put("girl", 0);
            positionsByGender.put("boy", 1);
        } else if ("1".equals(gender)) {
            titles = context.getResources().getStringArray(R.array.ranking_titles_boy);
            fragmentsByGender = new HashMap<>(HashCapacityUtils.hashCapacityFor(titles.length));
            positionsByGender.put("boy", 0);
            positionsByGender.put("girl", 1);
        }


    }

    /**
     * The body is empty and the superclass is not called, so fragments of pages scrolled away stay
     * attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public long getItemId(int position) {
        // The id follows the gender shown at the position, "girl" 2 and "boy" 1, when it is a key
        // of positionsByGender. Otherwise the default id, the position, is used.
        String namePosition = genderAt(position);
        if (!TextUtils.isEmpty(namePosition) && positionsByGender != null && positionsByGender.containsKey(namePosition)) {
            return "girl".equals(namePosition) ? 2 : 1;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        String genderKey = genderAt(position);
        // A cached fragment is reused only when the map has more entries than the position and
        // also holds this key. Otherwise a new fragment is made and stored under the key.
        if (fragmentsByGender != null && fragmentsByGender.size() > position && fragmentsByGender.containsKey(genderKey)) {
            fragment = fragmentsByGender.get(genderKey);
        } else {
            // RankingFragment receives the gender code back: "2" for girl and "1" for anything
            // else.
            fragment = RankingFragment.newInstance("girl".equals(genderKey) ? "2" : "1", channel);
            if (fragmentsByGender == null) {
                fragmentsByGender = new HashMap<>(HashCapacityUtils.hashCapacityFor(titles.length));
            }
            ((Map) fragmentsByGender).put(genderKey, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles gets an empty title instead of an exception.
        return titles != null && titles.length > position ? titles[position] : "";
    }

    /**
     * With gender "2", position 0 gives "girl" and 1 gives "boy"; with gender "1" the two swap.
     * Every other position returns "girl".
     */
    public String genderAt(int position) {
        String genderKey;
        switch (position) {
            case 0:
                genderKey = "2".equals(gender) ? "girl" : "boy";
                break;
            case 1:
                genderKey = "2".equals(gender) ? "boy" : "girl";
                break;
            default:
                genderKey = "girl";
                break;
        }
        return genderKey;
    }
}
