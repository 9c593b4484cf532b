/*
 * Shows the reader's slide-out panel with a catalog page and a bookmark page, colored for the
 * current reading background mode. show loads the palette, inflates the panel into an XSlideView
 * attached to the activity root, and after a delay binds the views, sets up a two-page ViewPager
 * and slides the panel in. The tab buttons switch pages and restyle the tabs. Closing the panel
 * runs the close listener, which drops the panel references so the next show rebuilds everything.
 * destroy marks the proxy dead, so later show calls and pending delayed setup do nothing, and the
 * chosen text colors are also published through a static array shared by all instances.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;

public class ReadCatalogViewProxy implements View.OnClickListener {
    public static final boolean DEBUG = true;
    /**
     * Shared by every instance and overwritten by each loadColors call; slot 2 holds the
     * free-unselected color and slot 3 the free-selected color.
     */
    private static int savedColors[] = new int[4]; // savedColors[0] = selectedTextColor; savedColors[1] = unselectedTextColor;


    private FBReader reader;
    private ViewGroup rootView;


    /**
     * Set only by destroy and never reset, so a destroyed proxy cannot be shown again.
     */
    private boolean destroyed = false;
    /**
     * Default panel title; show replaces it with the intent's catalog_book_name extra, and the
     * bookmark page receives the same value.
     */
    private String bookName = "目录";
    private View catalogView;

    /**
     * Kept so the pager adapter can hand it to the catalog fragment factory when page 0 is built.
     */
    private Intent intent;
    private XSlideView slideView;
    ConstraintLayout contentLayout;
    LinearLayout catalogLayout;
    TextView catalogButton, bookmarkButton;
    CatalogViewPager viewPager;
    LinearLayout tabBg;
    TextView titleView;
    private int bgMode;
    private int backgroundColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int freeUnselectColor;
    private int freeSelectColor;
    private CatalogPagerAdapter pagerAdapter;

    /**
     * Runs when the slide view closes. Detaching the adapter and dropping the panel views lets a
     * later show build a new panel, and destroyed stays false, so showing again is allowed.
     */
    private XSlideView.CloseListener closeListener = new XSlideView.CloseListener() {
        @Override
        public void onClose() {
            if (viewPager != null) {
                viewPager.setAdapter(null);
            }
            catalogView = null;
            intent = null;
            contentLayout = null;
            slideView = null;
        }
    };

    private static final String TAG = "ReadCatalogViewProxy";

    public ReadCatalogViewProxy(FBReader reader) {
        this.reader = reader;
        findRootView();
    }

    /**
     * Returns the shared array itself rather than a copy, so callers see later loadColors updates,
     * and a write by one caller is seen by all others.
     */
    public static int[] getColors() {
        return savedColors;
    }

    /**
     * Requires the activity layout to contain root_view; it is looked up once, from the
     * constructor.
     */
    private void findRootView() {
        rootView = reader.findViewById(R.id.root_view);
    }

    /**
     * Each call builds a new slide view and panel. Colors are loaded first because bindViews and
     * applyBackground read them.
     */
    public void show(final Intent intent) {

        if (destroyed)
            return;
        loadColors();
        // The local final copy lets the delayed task show the slide view built by this call even
        // if the close listener clears the field in the meantime.
        final XSlideView slide = slideView = new XSlideView(reader);
        View v = catalogView = LayoutInflater.from(reader).inflate(R.layout.reader_silde_catalog, null);
        slide.attachToParent(rootView, v);
        slide.setCloseListener(closeListener);
        this.intent = intent;
        // getStringExtra returns null for a missing extra, so the title then becomes null rather
        // than the default.
        if (intent != null) {
            this.bookName = intent.getStringExtra("catalog_book_name");
        }
        // View setup and the slide-in wait for a delay equal to the sum of the two constants. The
        // task re-checks destroyed and catalogView because destroy or a close may run first.
        catalogView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && catalogView != null) {
                    bindViews();
                    applyBackground();
                    slide.show();
                }
            }
        }, AppConstants.ReaderSettings.MAX_PAGE_COUNT + AppConstants.DefaultValues.DEFAULT_THRESHOLD);


    }


    /**
     * Dismisses only while the slide view is visible; with no panel or a hidden one it does
     * nothing.
     */
    public void hide() {
        if (slideView != null && slideView.getVisibility() == View.VISIBLE) {
            slideView.dismiss();
        }
    }

    /**
     * Returns false before the first show and after the close listener has cleared slideView.
     */
    public boolean isShowing() {
        if (slideView != null) {
            return slideView.isShow();
        }
        return false;
    }

    /**
     * Index 0 emphasises the catalog tab and index 1 the bookmark tab. The selected tab gets 16sp
     * bold text in the selected color, and the other gets 14sp normal text in the unselected
     * color. Any other index leaves both tabs unchanged.
     */
    private void updateTabStyle(int index) {
        if (index == 0) {
            catalogButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            catalogButton.setTextColor(selectedTextColor);
            catalogButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            bookmarkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            bookmarkButton.setTextColor(unselectedTextColor);
            bookmarkButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (index == 1) {
            catalogButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            catalogButton.setTextColor(unselectedTextColor);
            catalogButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            bookmarkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bookmarkButton.setTextColor(selectedTextColor);
            bookmarkButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }


    /**
     * Needs bindViews to have run first, since it paints contentLayout and tabBg with the color
     * picked by loadColors.
     */
    private void applyBackground() {
        contentLayout.setBackgroundColor(backgroundColor);
        tabBg.setBackgroundColor(backgroundColor);
    }


    /**
     * Clears the activity references and sets destroyed, which stops later show calls and any
     * pending delayed setup.
     */
    public void destroy() {

        reader = null;
        rootView = null;
        catalogView = null;
        intent = null;
        contentLayout = null;
        destroyed = true;
    }


    @Override
    public void onClick(View v) {

        // Each tab restyles the buttons before moving the pager, so the highlighted tab and the
        // shown page match.
        switch (v.getId()) {

            case R.id.btn_catalog:
                updateTabStyle(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_bookmark:
                updateTabStyle(1);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    /**
     * Only reports a page view named after the selected page; the scroll callbacks are left empty.
     */
    class CatalogPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                CommonMethod.sendPv(reader, "reader_catalog_catalog");
            } else {
                CommonMethod.sendPv(reader, "reader_catalog_bookmark");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Runs from the delayed task in show, after catalogView has been inflated; every lookup
     * expects its id in reader_silde_catalog.
     */
    private void bindViews() {
        contentLayout = catalogView.findViewById(R.id.content_layout);
        catalogLayout = catalogView.findViewById(R.id.catalog_layout);
        catalogButton = catalogView.findViewById(R.id.btn_catalog);
        bookmarkButton = catalogView.findViewById(R.id.btn_bookmark);
        viewPager = catalogView.findViewById(R.id.view_pager);
        tabBg = catalogView.findViewById(R.id.tab_bg);
        titleView = catalogView.findViewById(R.id.title_catalog);
        tabBg.setVisibility(View.VISIBLE);
        // A clickable content layout consumes taps on empty areas of the panel instead of passing
        // them up to the slide view.
        contentLayout.setClickable(true);
        catalogButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);


        // A fresh adapter is made on each show; it uses the activity's support fragment manager to
        // host the two pages.
        pagerAdapter = new CatalogPagerAdapter(reader.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new CatalogPageChangeListener());
        updateTabStyle(0);

        // The title uses the selected text color, so it follows the current background mode.
        titleView.setText(bookName);
        titleView.setTextColor(selectedTextColor);
    }

    private Intent getIntent() {
        return intent;
    }

    /**
     * Has a fixed set of two pages: position 0 is the catalog and position 1 the bookmarks, with
     * page titles taken from the list.
     */
    public class CatalogPagerAdapter extends FragmentStatePagerAdapter {

        private final List<String> titles;

        public CatalogPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>(2);
            titles.add("目录");
            titles.add("书签");
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Only positions 0 and 1 are requested, because getCount returns 2. The factory returns
         * null when the stored intent is null, and a blank Fragment then stands in; the bookmark
         * page gets the book name as its argument.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = ReadSlideCatalogFragmentFactory.createFragment(getIntent());
                if (fragment == null) {
                    fragment = new Fragment();
                }
            } else if (position == 1) {
                fragment = new ReadSlideBookmarkFragment();
                Bundle args = new Bundle();
                args.putString("catalog_book_name", ReadCatalogViewProxy.this.bookName);
                fragment.setArguments(args);
            }
            return fragment;
        }
    }


    /**
     * Maps the background mode from AppNightModeObservable to five colors. Modes 0 to 6 each have
     * a palette, and any other value falls back to the parchment palette used by mode 0; for
     * example, mode 3 selects the night colors.
     */
    private void loadColors() {
        bgMode = AppNightModeObservable.getInstance().getBgMode();
        Resources resource = reader.getResources();
        switch (bgMode) {

            case 0:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_parchment);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_parchment_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_parchment_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_parchment_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_parchment_free_select);
                break;
            case 1:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_eye);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_eye_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_eye_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_eye_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_eye_free_select);
                break;
            case 2:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_fresh);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_fresh_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_fresh_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_fresh_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_fresh_free_select);
                break;
            case 3:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_night);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_night_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_night_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_night_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_night_free_select);
                break;

            case 4:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_yellow);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_yellow_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_yellow_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_yellow_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_yellow_free_select);
                break;
            case 5:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_brown);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_brown_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_brown_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_brown_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_brown_free_select);
                break;
            case 6:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_dark);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_dark_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_dark_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_dark_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_dark_free_select);
                break;
            default:
                backgroundColor = resource.getColor(R.color.reader_catalog_bg_parchment);
                selectedTextColor = resource.getColor(R.color.reader_catalog_bg_parchment_regular);
                unselectedTextColor = resource.getColor(R.color.reader_catalog_bg_parchment_undone);
                freeUnselectColor = resource.getColor(R.color.reader_catalog_bg_parchment_free_unselect);
                freeSelectColor = resource.getColor(R.color.reader_catalog_bg_parchment_free_select);
                break;
        }

        // Published after the switch, so getColors callers get the palette of the most recent
        // show.
        savedColors[0] = selectedTextColor;
        savedColors[1] = unselectedTextColor;
        savedColors[2] = freeUnselectColor;
        savedColors[3] = freeSelectColor;
    }


}
