/*
 * Static helpers for strings and TextViews that use TextUtils.isEmpty for null and empty checks.
 * They cover defaults for empty text, compact number strings, digit and phone-number tests,
 * line-break stripping, clipboard copying, indexed placeholder substitution, HTML conversion,
 * keyword and character highlighting, and Paint flag tweaks. orDefault, formatText, hasText and
 * isNotEmpty(String) only delegate; htmlToPlainText is the one instance method.
 */
package com.km.format;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

    private static final String EMPTY_TEXT = "";

    private static final String DIGITS_PATTERN = "^[0-9]*$";

    public static String defaultIfEmpty(String text, String defaultValue) {
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }

    public static boolean isNotEmpty(Collection collection) {
        return null != collection && collection.size() > 0;
    }

    /*
     * 大于10000的数值，精确到万位。小于10000的数值，精确到个位
     */
    public static String formatCompactNumber(String numberStr) {
        String toReturn = EMPTY_TEXT;
        try {
            // A null or non-numeric string makes parseLong throw NumberFormatException, and
            // EMPTY_TEXT is returned.
            long number = Long.parseLong(numberStr);
            if (number < 10000) {
                toReturn = number + EMPTY_TEXT.trim();
            } else {
                // Integer division truncates, so 12345 gives "1" and 99999 gives "9"; values below
                // 10000, negatives included, keep all their digits.
                toReturn = number / 10000 + "";
            }
        } catch (NumberFormatException nfe) {
            // ignore
        }
        return toReturn;
    }

    /**
     * 正则判断是否为数字
     */
    public static boolean isDigits(String value) {
        // Empty input is rejected here because the pattern's * would accept it. The pattern is
        // compiled again on each call and allows only ASCII 0-9.
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            Pattern p = Pattern.compile(DIGITS_PATTERN);
            Matcher m = p.matcher(value);
            return m.matches();
        }
    }

    public static boolean matchesRegex(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            Pattern p = Pattern.compile(EMPTY_TEXT);
            Matcher m = p.matcher(value);
            return m.matches();
        }
    }

    public static void setStrikeThroughText(TextView textView) {
        if (null != textView && null != textView.getPaint()) {
            // setFlags replaces the paint's whole flag set, so any other flags, such as underline,
            // are dropped.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public static String cleanText(String text) {
        String value = EMPTY_TEXT;
        if (TextUtils.isEmpty(text)) {
            return value;
        }
        // Trims both ends, then removes CRLF, LF, CR and tab characters.
        value = text.trim()
                .replace("\r\n", "")
                .replace("\n", "")
                .replace("\r", "")
                .replace("\t", "")
                .replace("", "")
                .replaceAll("", "");
        return value;
    }

    /*
     * 复制信息到剪贴板
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        // A null context or empty text does nothing; the clip is labeled "text".
        if (null != context && !TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            cmb.setPrimaryClip(clip);
        }
    }

    // 是否為手机号
    public static boolean isPhoneNumber(String text) {
        boolean result = false;
        // Only the trimmed text's first character and its length of 11 are checked.
        if (!TextUtils.isEmpty(text) && text.trim().startsWith("1") && text.trim().length() == 11) {
            result = true;
        }
        return result;
    }

    public static String formatPlaceholders(String textWithPlaceholder, Object... args) {
        String result = textWithPlaceholder;
        for (int i = 0; i < args.length; i++) {
            // Keys are replaced in index order: "0# of 1#" with args 3 and 5 gives "3 of 5". A
            // later key such as "10#" is hit first by "0#", and text inserted earlier can be
            // rewritten by a later key. Null args become "null".
            result = result.replace(i + "#", String.valueOf(args[i]));
        }
        return result;
    }

    /*
     * 去除 Html 标签
     *
     * 返回纯文本, 段落换行处理
     */
    public String htmlToPlainText(String html) {
        Spanned spanned = Html.fromHtml(html);

        String originalText = spanned.toString();

        if (null != originalText) {
            // Only the last "\n\n" loses one newline: "a\n\nb\n\n" has its last pair at index 4
            // and becomes "a\n\nb\n".
            int index = originalText.lastIndexOf("\n\n");

            if (index != -1) {
                // 把最后的两个换行合并为一个
                originalText = originalText.substring(0, index) + originalText.substring(index + 1);
            }
        }

        return originalText;
    }

    /*
     * 高亮关键字, 返回带高亮关键字的 html, 例如: <font color=#ff0000>关键字</font>
     */
    public static Spanned highlightKeyword(String text, String keyword, String highlightColor) {
        Spanned highlightedspanned;

        if (TextUtils.isEmpty(text)) {
            // 返回 null 不是好的选择
            highlightedspanned = Html.fromHtml(EMPTY_TEXT);

        } else if (TextUtils.isEmpty(keyword)) {
            highlightedspanned = Html.fromHtml(text);

        } else if (text.contains(keyword)) {
            // Only the first occurrence is wrapped in a font tag. Text and keyword are both parsed
            // as HTML, so markup characters in them are interpreted rather than shown.
            int idx = text.indexOf(keyword);

            String leftString = text.substring(0, idx);
            int endIdx = idx + keyword.length();

            String tempKeyword = text.substring(idx, endIdx);

            String rigthString = text.substring(endIdx);
            String highlightedHtml = leftString + "<font color=" + highlightColor + ">" + tempKeyword + "</font>" + rigthString;

            highlightedspanned = Html.fromHtml(highlightedHtml);

        } else {
            highlightedspanned = Html.fromHtml(text);
        }

        return highlightedspanned;
    }

    /**
     * @param content    内容
     * @param characters 需要重新标注颜色的字符
     */
    public static SpannableString highlightCharacters(@NonNull String content, String characters, @ColorInt int colorId) {
        SpannableString spannableString = new SpannableString(content);
        if (TextUtils.isEmpty(characters)) {
            return spannableString;
        }
        List<Character> cs = new ArrayList<>();

        for (int i = 0; i < characters.length(); i++) {
            cs.add(characters.charAt(i));
        }
        for (int i = 0; i < content.length(); i++) {
            // Each matching char gets its own one-char span: with content "abcab" and characters
            // "b", spans cover indexes 1 and 3. Each lookup in the list is linear in the length of
            // characters.
            if (cs.contains(content.charAt(i))) {
                spannableString.setSpan(new ForegroundColorSpan(colorId),
                        i, (i + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static void setFakeBold(TextView textView, boolean tag) {
        if (null != textView) {
            try {
                Paint paint = textView.getPaint();
                if (null != paint) {
                    paint.setFakeBoldText(tag);
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public static String concatNonNull(@NonNull String... strings) {
        StringBuilder builder = new StringBuilder();
        // Null entries are skipped and the joined result is trimmed, so "a", null, " b " gives "a
        // b"; a null array throws despite the annotation.
        if (strings.length > 0) {
            for (String s : strings) {
                if (null != s) {
                    builder.append(s);
                }
            }
        }
        return builder.toString().trim();
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean anyEmpty(String... segments) {
        // A null or empty argument list counts as containing an empty segment.
        if (null == segments || segments.length <= 0) {
            return true;
        }
        for (int i = 0; i < segments.length; i++) {
            if (TextUtils.isEmpty(segments[i])) {
                return true;
            }
        }
        return false;
    }

    public static String orDefault(String text, String defaultValue) {
        return defaultIfEmpty(text, defaultValue);
    }

    public static String formatText(String text) {
        return cleanText(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
