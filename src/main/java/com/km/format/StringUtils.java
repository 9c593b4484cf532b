/*
 * Static, null-tolerant string helpers: emptiness tests, equality through ObjectUtils, and
 * capitalizing. It also URL-encodes only strings whose byte length differs from their char count,
 * converts between full-width and half-width forms, splits a count of seconds into parts, and
 * rounds through a DecimalFormat pattern. The constructor throws, so the class is never
 * instantiated.
 */
package com.km.format;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * 字符串是否是空或者空格字符串
     *
     * @param text 字符串
     * @return 是否为空或全空格字符串
     */
    public static boolean isBlank(String text) {
        // trim strips every char up to U+0020, so text made only of tabs or newlines also counts
        // as blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 字符串是否相同
     *
     * @param a 字符串1
     * @param b 字符串2
     * @return {@code true}: 相等<br>{@code false}: 不相等
     */
    public static boolean isEqual(String a, String b) {
        return ObjectUtils.isEqual(a, b);
    }

    public static int lengthOf(CharSequence cs) {
        return (cs == null) ? 0 : cs.length();
    }

    public static String toSafeString(Object object) {
        return object == null ? "" : object instanceof String ? (String) object : object.toString();
    }

    public static String capitalize(String str) {

        if (StringUtils.isEmpty(str)) {

            return str;
        }

        char baseChar = str.charAt(0);
        boolean updated = false;

        // The same instance is returned unless the first char is a letter that is not uppercase:
        // "abc" becomes "Abc", while "Abc" and "1abc" come back unchanged.
        if (Character.isLetter(baseChar)) {
            if (Character.isUpperCase(baseChar) == false) {

                baseChar = Character.toUpperCase(baseChar);
                updated = true;
            }
        }

        if (updated == false) {
            return str;
        }

        final int strLen = str.length();
        StringBuilder builder = new StringBuilder(strLen);

        builder.append(baseChar);

        if (strLen > 1) {

            builder.append(str.substring(1));
        }

        return builder.toString();
    }

    /**
     * encode 元素值字符串,在里面有中文等特殊字符时,必须调用这个方法
     * android 的 url.getUserInfo.getBytes() 方法对中文的转换有问题
     *
     * @param value 要 encode 的 String
     * @return encode 的字符串
     */
    public static String urlEncodeIfNeeded(String value) {
        if (!isEmpty(value)) {
            // 判断默认编码长度与字符长度是否一致
            byte[] byteArray = value.getBytes();
            final int byteSize = byteArray.length;

            if (byteSize != value.length()) {
                try {
                    value = (URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
                }
            }
        }
        return value;
    }

    /**
     * 使用,UTF-8编码方式 urlEncode 字符串
     *
     * @param value  要encode 的字符串
     * @param defVal 异常时的返回值
     * @return 处理后的字符串
     */
    public static String urlEncodeTo(String value, String defVal) {
        String toReturn;
        // Uses the same byte-count test as urlEncodeIfNeeded. defVal is returned only when UTF-8
        // is reported as unsupported; null or empty input comes back as is.
        if (!isEmpty(value) && value.getBytes().length != value.length()) {
            try {
                toReturn = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                toReturn = defVal;
            }
        } else {
            toReturn = value;
        }
        return toReturn;
    }

    /**
     * 取第一组
     *
     * @param entry
     * @return
     */
    public static String extractGroupOne(String entry) {
        String pattern = "";

        // Null and empty input both yield an empty string, never null.
        if (isEmpty(entry)) {
            return "";
        }
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(entry);

        String toReturn;

        // matches() needs the whole input to match; otherwise the input is returned as is.
        if (matcher.matches()) {
            toReturn = matcher.group(1);
        } else {
            toReturn = entry;
        }
        return toReturn;
    }

    /**
     * 针对 html 特殊字符, 进行转义
     *
     * @param entry
     * @return
     */
    public static String unescapeHtml(String entry) {

        String toReturn;

        // Null or empty input is returned as is, so null stays null.
        if (!isEmpty(entry)) {
            toReturn = entry.replaceAll("", "<");
            toReturn = toReturn.replaceAll("", ">");
            toReturn = toReturn.replaceAll("", "&");
            toReturn = toReturn.replaceAll("&quot;", "\"");
        } else {
            toReturn = entry;
        }
        return toReturn;
    }

    public static String toHalfWidth(String input) {
        if (!isEmpty(input)) {
            char[] charArray = input.toCharArray();

            for (int index = 0; index < charArray.length; ++index) {
                if (charArray[index] == 12288) {
                    // 全角空格转为半角空格
                    charArray[index] = (char) 32;
                } else if (charArray[index] >= 65281 && charArray[index] <= 65374) {
                    // Maps 65281..65374 onto 33..126 by subtracting 65248, so 65313 becomes 65;
                    // toFullWidth applies the inverse shift.
                    charArray[index] = (char) (charArray[index] - 65248);
                } else {
                    charArray[index] = charArray[index];
                }
            }
            input = new String(charArray);
        }
        return input;
    }

    public static String toFullWidth(String input) {
        if (!isEmpty(input)) {
            char[] charArray = input.toCharArray();

            for (int index = 0; index < charArray.length; ++index) {
                if (charArray[index] == 32) {
                    // 半角空格转为全角空格
                    charArray[index] = (char) 12288;
                } else if (charArray[index] >= 33 && charArray[index] <= 126) {
                    // Adds 65248, so 65 becomes 65313; every other char, including those above
                    // 126, is left alone.
                    charArray[index] = (char) (charArray[index] + 65248);
                } else {
                    charArray[index] = charArray[index];
                }
            }
            input = new String(charArray);
        }
        return input;
    }

    public static String formatDuration(int totalSeconds) {
        String formatedDuration;
        // 3725 splits into 1 hour, 2 minutes and 5 seconds. Below 3600, hours is 0 and only
        // minutes and seconds are passed on; negative input yields negative parts.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = (totalSeconds % 3600) % 60;

        if (totalSeconds >= 3600) {
            formatedDuration = String.format("", hours, minutes, seconds);
        } else {
            formatedDuration = String.format("", minutes, seconds);
        }

        return formatedDuration;
    }

    public static double roundDouble(Double d, String roundPatten) {
        //如果数值小于0，则为0
        if (d < 0) {
            d = 0d;
        }
        //按 roundPatten 格式保留小数
        NumberFormat roundPrice = new DecimalFormat(roundPatten);

        try {
            // With the pattern "0.00", 3.14159 formats to "3.14" and parses back to 3.14, using
            // DecimalFormat's default HALF_EVEN rounding. If the default locale writes a decimal
            // comma, parsing fails, the stack trace is printed, and the unrounded value is
            // returned.
            d = Double.parseDouble(roundPrice.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
