/*
 * Pairs an inclusive start-to-end text range with a background colour.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * A text range drawn with a background colour.
 */
public class ZLTextHighlighting {
    private final ZLTextPosition myStart;
    private final ZLTextPosition myEnd;
    private final ZLColor myColor;

    public ZLTextHighlighting(ZLTextPosition start, ZLTextPosition end, ZLColor color) {
        myStart = start;
        myEnd = end;
        myColor = color;
    }

    /**
     * Only the area's start position is compared with both ends: an area at 3:0:0 lies inside a
     * range from 2:5:0 to 3:0:0, but one at 3:1:0 does not.
     */
    public boolean intersects(ZLTextElementArea area) {
        return area.compareTo(myStart) >= 0 && area.compareTo(myEnd) <= 0;
    }

    public ZLColor getBackgroundColor() {
        return myColor;
    }
}
