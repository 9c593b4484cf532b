/*
 * Holds three parallel arrays given by the caller, and its getters return those same array
 * references without copying them.
 */
package com.km.app.home.viewmodel;

public class ArrayBundle {
    private String[] labels;

    private int[] counts;

    private int[] offsets;

    public ArrayBundle(String[] labels, int[] counts, int[] offsets) {
        this.labels = labels;
        this.counts = counts;
        this.offsets = offsets;
    }

    public String[] getLabels() {
        return labels;
    }

    public int[] getCounts() {
        return counts;
    }

    public int[] getOffsets() {
        return offsets;
    }
}
