/*
 * Null-tolerant string helpers for emptiness checks and defaults, joining, digit checks,
 * whitespace cleanup and case-insensitive keyword coloring; most public names are aliases of a few
 * core methods. Phone number checks are passed to TextHelper.isPhoneNumber.
 */
package com.km.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.km.format.TextHelper;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness and defaults, joining, number checks and keyword highlighting.
 */
public class StringUtils {

    /**
     * In Java, \s does not match the ideographic space U+3000, so it is listed separately.
     */
    private static final Pattern BLANKS = Pattern.compile("[\\s\\u3000]+");

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isAvailable(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        // Both null and "" take the default.
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    public static String orDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String valueOrDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String getOrDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String defaultString(String text, String defaultText) {
        // Only null takes the default; "" is kept.
        return text == null ? defaultText : text;
    }

    public static String nullToDefault(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    public static String defaultIfNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(String text) {
        return safeString(text);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                // Null parts are skipped: ("a", null, "b") gives "ab".
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    public static String join(String[] parts) {
        return concat(parts);
    }

    public static String format(String pattern, Object... args) {
        // Uses the default locale, so "%.1f" of 1.5 shows "1,5" on a German device.
        return String.format(Locale.getDefault(), pattern, args);
    }

    public static boolean isDigits(String text) {
        // isDigitsOnly is true for "", so emptiness is checked first; a sign or a decimal point
        // makes the result false.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isNumber(String text) {
        return isDigits(text);
    }

    public static boolean isPhoneNumber(String text) {
        return TextHelper.isPhoneNumber(text);
    }

    /**
     * Line breaks and runs of blanks (full-width ones too) become one space; the ends are trimmed.
     */
    public static String cleanText(String text) {
        return text == null ? "" : BLANKS.matcher(text).replaceAll(" ").trim();
    }

    public static String formatDescription(String text) {
        return cleanText(text);
    }

    public static String formatText(String text) {
        return cleanText(text);
    }

    /**
     * The text with every occurrence of keyword (ignoring case) in the given color.
     */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            // Empty text returns a plain String; an empty keyword returns the text unstyled.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // Both the text and the keyword are lower-cased so the match ignores case.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = keyword.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: "aaa" with
            // "aa" colors only the first two characters.
            start = lowerText.indexOf(lowerKey, start + lowerKey.length());
        }
        return spannable;
    }

    public static CharSequence highlightKeyword(String text, String keyword, int color) {
        return highlight(text, keyword, color);
    }
}
