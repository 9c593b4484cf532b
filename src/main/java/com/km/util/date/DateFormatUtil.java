/*
 * Formats millisecond times as text through a new SimpleDateFormat on each call, using the
 * device's default locale and time zone; every public format overload ends in format(pattern,
 * timeMillis). It also parses durations given as text and gives today's start and end as Unix
 * seconds, both worked out from a local-midnight Calendar.
 */
package com.km.util.date;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting (times in milliseconds; 0 means now, an empty pattern "yyyy-MM-dd") and the
 * bounds of today.
 */
public class DateFormatUtil {

    public static String format(String pattern, long timeMillis) {
        // A null or empty pattern falls back to "yyyy-MM-dd", and a zero time means the current
        // clock, so the epoch instant itself cannot be formatted here.
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        long time = timeMillis == 0 ? System.currentTimeMillis() : timeMillis;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(time));
    }

    public static String format(String pattern) {
        return format(pattern, 0L);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern, 0L);
    }

    public static String formatDate(String pattern, long timeMillis) {
        return format(pattern, timeMillis);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return format(pattern, timeMillis);
    }

    public static String formatTime(String pattern, long timeMillis) {
        return format(pattern, timeMillis);
    }

    /**
     * A duration given as text, as a whole number; 0 when it is not one.
     */
    public static int parseDuration(String duration) {
        try {
            // "90.7" gives 90 because the cast truncates toward zero; null text throws inside the
            // try, so it gives 0 just like "abc".
            return (int) Double.parseDouble(duration.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Local midnight of the current day in the default time zone.
     */
    private static Calendar todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getDayStartSeconds() {
        return todayStart().getTimeInMillis() / 1000;
    }

    public static long getDayEndSeconds() {
        // Start plus 86,399 seconds, the last whole second of a 24-hour day, so a check of start
        // <= t <= end covers the whole day.
        return getDayStartSeconds() + 24 * 60 * 60 - 1;
    }

    public static long getTodayStartTime() {
        return getDayStartSeconds();
    }

    public static long getTodayEndTime() {
        return getDayEndSeconds();
    }
}
