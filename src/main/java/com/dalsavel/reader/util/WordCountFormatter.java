package com.dalsavel.reader.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts for display: below ten thousand as they are, then in 万 (10^4) or 亿 (10^8) with one
 * decimal. format adds 字 (characters) for word counts.
 */
public class WordCountFormatter {

    public static String format(String words) {
        String count = formatCount(words);
        return count.isEmpty() ? "" : count + "字";
    }

    public static String formatCount(String count) {
        if (count == null || count.trim().isEmpty()) {
            return "";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (value.compareTo(BigDecimal.valueOf(100000000L)) >= 0) {
            return strip(value.divide(BigDecimal.valueOf(100000000L), 1, RoundingMode.DOWN)) + "亿";
        }
        if (value.compareTo(BigDecimal.valueOf(10000L)) >= 0) {
            return strip(value.divide(BigDecimal.valueOf(10000L), 1, RoundingMode.DOWN)) + "万";
        }
        return value.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    private static String strip(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
