/*
 * Holds only static helpers: null-tolerant equality, string conversion and comparison, plus
 * element-by-element boxing and unboxing between primitive and wrapper arrays. The constructor
 * throws, so the class cannot be instantiated.
 */
package com.km.format;

public class ObjectUtils {

    private ObjectUtils() {
        throw new AssertionError();
    }

    public static boolean isEqual(Object a, Object b) {

        return (a == b) || (a == null ? b == null : a.equals(b));
    }

    public static String toSafeString(Object object) {
        return object == null ? "" : object instanceof String ? (String)object : object.toString();
    }

    public static Long[] toLongObjectArray(long[] array) {
        Long[] toreturn = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            toreturn[i] = array[i];
        }
        return toreturn;
    }

    public static long[] toPrimitiveLongArray(Long[] array) {
        long[] toreturn = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Unboxing a null element throws NullPointerException, and a null array fails when its
            // length is read.
            toreturn[i] = array[i];
        }
        return toreturn;
    }

    public static Integer[] toIntegerObjectArray(int[] array) {
        Integer[] toreturn = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            toreturn[i] = array[i];
        }
        return toreturn;
    }

    public static int[] toPrimitiveIntArray(Integer[] array) {
        int[] toreturn = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            toreturn[i] = array[i];
        }
        return toreturn;
    }

    // null 视为最小值
    public static<V> int compareNullable(V x, V y) {
        if (x == null) {
            return (y == null) ? 0 : -1;
        } else {
            // x is cast to Comparable without a check, so a non-Comparable x throws
            // ClassCastException; a null never reaches compareTo.
            return (y == null) ? 1 : ((Comparable) x).compareTo(y);
        }
    }
}
