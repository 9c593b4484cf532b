/*
 * Checks how KMSubPrimaryTitleBar routes taps on its back button, right text and right image to a
 * KMBaseTitleBar.TitleBarClickListener, with the right text reporting position 0 and the right
 * image position 1. A second test shows that a listener overriding only the onClick(View) and
 * onClick(View, int) overloads receives the same taps.
 */
package com.km.widget.titlebar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KMSubPrimaryTitleBarTest {

    @Test
    public void backAndRightClicksReachTheScreensListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KMSubPrimaryTitleBar titleBar = new KMSubPrimaryTitleBar(activity);
        activity.setContentView(titleBar);
        final List<String> clicks = new ArrayList<>();
        titleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                clicks.add("back");
            }

            @Override
            public void onRightClick(View view, int position) {
                clicks.add("right " + position);
            }
        });
        titleBar.setRightText("全部");
        titleBar.setRightResource(android.R.drawable.ic_menu_search);
        titleBar.setTitleBarName("书架");

        // The m-fields are read directly because the test sits in the title bar's own package.
        titleBar.mLeftButton.performClick();
        titleBar.mRightText.performClick();
        titleBar.mRightButton.performClick();

        // The list keeps the order of the taps: back, then the text at 0, then the image at 1.
        assertEquals("[back, right 0, right 1]", clicks.toString());
        assertEquals("书架", titleBar.getTitleView().getText().toString());
    }

    @Test
    public void aListenerWithOnlyThePlainOnClickGetsTheBackClick() {
        // The screens' base activity only overrides onClick(View) and onClick(View, int).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This bar is never set as the content view; performClick still reaches its listener.
        KMSubPrimaryTitleBar titleBar = new KMSubPrimaryTitleBar(activity);
        final List<String> clicks = new ArrayList<>();
        titleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onClick(View view) {
                clicks.add("back");
            }

            @Override
            public void onClick(View view, int id) {
                clicks.add("right " + id);
            }
        });
        titleBar.setRightText("全部");

        titleBar.mLeftButton.performClick();
        titleBar.mRightText.performClick();

        // The back tap arrives through onClick(View), and the right text through onClick(View,
        // int) with 0.
        assertEquals("[back, right 0]", clicks.toString());
    }
}
