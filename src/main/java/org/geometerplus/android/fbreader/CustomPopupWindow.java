/*
 * A full-screen vertical LinearLayout that adds itself to the popup root as soon as it is built
 * and starts GONE. show and hide only switch its visibility. getActivity lets the owning panel
 * drop the window built for a given activity.
 */
package org.geometerplus.android.fbreader;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The container a popup panel's views are added to; it lies over the page in the reader's
 * popup root and starts hidden.
 */
public class CustomPopupWindow extends LinearLayout {
    public enum Location {
        BottomTopMenu, DialogPopup
    }

    private final FBReader myActivity;

    public CustomPopupWindow(FBReader activity, RelativeLayout root, Location location) {
        super(activity);
        myActivity = activity;
        setOrientation(VERTICAL);
        // The window starts hidden, so building it never flashes the popup before show is called.
        setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // DialogPopup windows centre their children; BottomTopMenu windows keep the LinearLayout's
        // default top-start gravity.
        if (location == Location.DialogPopup) {
            setGravity(Gravity.CENTER);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        root.addView(this, params);
    }

    public FBReader getActivity() {
        return myActivity;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
