/*
 * Holds the areas painted on one page in drawing order, in a synchronized list. Methods that read
 * more than one element lock the list themselves so that the read stays consistent.
 */
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drawn elements of a page in reading order.
 */
public final class ZLTextElementAreaVector {
    private final List<ZLTextElementArea> myAreas = Collections.synchronizedList(new ArrayList<ZLTextElementArea>());

    public void clear() {
        myAreas.clear();
    }

    public void add(ZLTextElementArea area) {
        myAreas.add(area);
    }

    public int size() {
        return myAreas.size();
    }

    /**
     * Returns a copy taken under the list's lock, so callers can iterate it while areas are added
     * or cleared.
     */
    public List<ZLTextElementArea> areas() {
        synchronized (myAreas) {
            return new ArrayList<>(myAreas);
        }
    }

    public ZLTextElementArea getFirstArea() {
        synchronized (myAreas) {
            return myAreas.isEmpty() ? null : myAreas.get(0);
        }
    }

    public ZLTextElementArea getLastArea() {
        synchronized (myAreas) {
            return myAreas.isEmpty() ? null : myAreas.get(myAreas.size() - 1);
        }
    }

    /**
     * Scans the areas in order and returns the first whose box contains the point, or null; the
     * cost grows linearly with the number of areas.
     */
    public ZLTextElementArea binarySearch(int x, int y) {
        synchronized (myAreas) {
            for (ZLTextElementArea area : myAreas) {
                if (area.contains(x, y)) {
                    return area;
                }
            }
        }
        return null;
    }
}
