/*
 * Holds an RGB colour as three channel values from 0 to 255, convertible to and from a packed
 * 0xRRGGBB int; equality and hashing use that packed value.
 */
package org.geometerplus.zlibrary.core.util;

/**
 * An opaque RGB colour.
 */
public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int r, int g, int b) {
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
    }

    public ZLColor(int rgb) {
        // Each shift moves one byte into the low bits and the other constructor masks it off, so
        // 0x336699 gives Red 0x33, Green 0x66 and Blue 0x99.
        this(rgb >> 16, rgb >> 8, rgb);
    }

    public int intValue() {
        return (Red << 16) + (Green << 8) + Blue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLColor && ((ZLColor) o).intValue() == intValue();
    }

    @Override
    public int hashCode() {
        return intValue();
    }
}
