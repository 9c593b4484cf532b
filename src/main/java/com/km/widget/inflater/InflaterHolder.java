package com.km.widget.inflater;

import android.view.LayoutInflater;

/**
 * Holds the layout inflater of the activity created last, for views built outside an activity.
 */
public class InflaterHolder {

    private static LayoutInflater sInflater;

    public static void setInflater(LayoutInflater inflater) {
        sInflater = inflater;
    }

    public static LayoutInflater getInflater() {
        return sInflater;
    }
}
