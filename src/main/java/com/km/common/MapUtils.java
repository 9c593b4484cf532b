package com.km.common;

/**
 * Initial HashMap capacity that holds the given number of entries without resizing.
 */
public class MapUtils {

    public static int capacityFor(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
