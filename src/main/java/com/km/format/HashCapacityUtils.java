/*
 * Sizes backing tables for hash collections: hashCapacityFor adds half the count plus one, then
 * rounds up to a power of two capped at 2^30, and capacityForLoadFactor divides by the 0.75 load
 * factor.
 */
package com.km.format;

/**
 * desc   : HashMap,HashSet 初始容量计算辅助类
 */

public class HashCapacityUtils {

    private static final int MAX_CAPACITY = 1 << 30;

    public static int hashCapacityFor(int minimumCapacity) {
        int size;
        if (minimumCapacity < 0) {
            throw new IllegalArgumentException();
        }

        if (minimumCapacity >= MAX_CAPACITY / 2) {
            size = MAX_CAPACITY;
        } else {
            // For example, 11 gives 11+5+1=17, which rounds up to 32; inputs here stay below 2^29,
            // so the sum cannot overflow.
            int newCapacity = minimumCapacity + (minimumCapacity >>> 1) + 1;
            size = nextPowerOfTwo(newCapacity);
        }
        return size;
    }

    public static int capacityForLoadFactor(final int expectedSize) {
        return ((int) (expectedSize / 0.75 + 1.0));
    }

    private static int nextPowerOfTwo(int n) {
        n--;
        n |= n >>> 1;
        n |= n >>> 2;
        n |= n >>> 4;
        n |= n >>> 8;
        n |= n >>> 16;
        return (n < 0) ? 1 : (n >= MAX_CAPACITY) ? MAX_CAPACITY : n + 1;
    }
}
