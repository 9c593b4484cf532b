package com.km.widget.render;

/**
 * Rendering switches of the lists, set at start-up from the device level. On a low device the
 * lists use flat backgrounds and bind rows only once a fling has settled.
 */
public class KMRecyclerViewConfig {

    public static boolean isLowDevice = false;
}
