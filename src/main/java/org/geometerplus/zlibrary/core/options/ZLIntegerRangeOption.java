/*
 * Stores an integer setting that is clamped to the MinValue..MaxValue range on construction, read
 * and write. Unparsable stored text reads as the default.
 */
package org.geometerplus.zlibrary.core.options;

/**
 * An integer setting kept within MinValue..MaxValue.
 */
public class ZLIntegerRangeOption extends ZLOption {
    public final int MinValue;
    public final int MaxValue;
    private final int defaultValue;

    public ZLIntegerRangeOption(String group, String name, int minValue, int maxValue, int defaultValue) {
        super(group, name);
        MinValue = minValue;
        MaxValue = maxValue;
        // Even the default is clamped: with range 1..10, a default of 15 becomes 10.
        this.defaultValue = clamp(defaultValue);
    }

    private int clamp(int value) {
        // Expects MinValue not to exceed MaxValue; within range 1..10, 0 becomes 1 and 12 becomes
        // 10.
        return Math.max(MinValue, Math.min(MaxValue, value));
    }

    public int getValue() {
        String value = read();
        if (value != null) {
            try {
                // A stored value is clamped again on read, so stored "99" reads as 10 when
                // MaxValue is 10.
                return clamp(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void setValue(int value) {
        // Only the clamped value is written.
        write(String.valueOf(clamp(value)));
    }
}
