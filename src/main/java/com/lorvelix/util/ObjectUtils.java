/*
 * Tests whether a value counts as empty across strings, arrays, collections, maps and the Android
 * sparse containers. isNotEmpty is the negation of isEmpty.
 */
package com.lorvelix.util;

import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {

    /**
     * Negation of isEmpty: true only for a value that passes every check there.
     */
    public static boolean isNotEmpty(Object s) {
        return !isEmpty(s);
    }

    // 对象为null、空串、"null"或空容器时返回true
    public static boolean isEmpty(Object s) {
        // The chained condition is true only for a non-null value that passes every non-empty
        // check; in that case the result is true only for an empty LongSparseArray, and any other
        // failed check returns true. Besides the cases above, a whitespace-only string counts as
        // empty, and "null" is matched in any case, so "NULL" is empty while "abc" is not.
        return s != null && (!(s instanceof String) || s.toString().length() != 0 && s.toString().trim().length() != 0
                && !s.toString().toLowerCase().equals("null")) && (!s.getClass().isArray() || Array.getLength(s) != 0)
                && (!(s instanceof Collection) || !((Collection) s).isEmpty())
                && (!(s instanceof Map) || !((Map) s).isEmpty())
                && (!(s instanceof SparseArray) || ((SparseArray) s).size() != 0)
                && (!(s instanceof SparseBooleanArray) || ((SparseBooleanArray) s).size() != 0)
                && (!(s instanceof SparseIntArray) || ((SparseIntArray) s).size() != 0)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !(s instanceof SparseLongArray) || ((SparseLongArray) s).size() != 0)
                ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && s instanceof LongSparseArray && ((LongSparseArray) s).size() == 0
                : true;
    }
}
