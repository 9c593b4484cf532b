/*
 * Caches compiled Pattern objects in a static ConcurrentHashMap keyed by the pattern source, which
 * is created lazily on first use. Two replace-all helpers go through that cache.
 */
package com.km.format;

import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc   : 正则辅助类
 *
 */
public class RegexUtils {

    public static final String EMPTY_PATTERN = "";
    public static final String EMPTY_REPLACEMENT = "";
    public static final String DOUBLE_NEWLINE = "\n\n";
    public static final String DOUBLE_SPACE = "  ";

    private static ConcurrentHashMap<String, Pattern> patternCache;

    private static ConcurrentHashMap<String, Pattern> getPatternCache() {
        if (null == patternCache) {
            patternCache = new ConcurrentHashMap<String, Pattern>();
        }
        return patternCache;
    }

    @NonNull
    public static Pattern compilePattern(@NonNull String pattern) {
        // A hit returns the shared instance, which works because Pattern is immutable. On a miss
        // the pattern is compiled and stored; an invalid pattern throws PatternSyntaxException
        // before anything is cached.
        Pattern compiledPattern = getPatternCache().get(pattern);
        if (null == compiledPattern) {
            compiledPattern = Pattern.compile(pattern);
            getPatternCache().put(pattern, compiledPattern);
        }
        return compiledPattern;
    }

    public static String collapseBlankLines(@NonNull String source) {
        Pattern PATTERN = compilePattern("");
        Matcher matcher = PATTERN.matcher(source);
        // replaceAll builds a new string and leaves source unchanged.
        return matcher.replaceAll(DOUBLE_NEWLINE);
    }

    public static String collapseSpaces(@NonNull String source) {
        Pattern PATTERN = compilePattern("");
        Matcher matcher = PATTERN.matcher(source);
        return matcher.replaceAll(DOUBLE_SPACE);
    }

}
