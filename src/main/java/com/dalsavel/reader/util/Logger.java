/*
 * Central logging over android.util.Log with one global switch. Each public entry point ends in
 * write, which drops debug and info output while disabled and always passes warnings and errors.
 * message builds the text from a head and optional arguments. TagLogger reuses write and message
 * with a fixed tag, and trace reports the calling method.
 */
package com.dalsavel.reader.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log, on android.util.Log. Debug output is written only while enabled (init); errors
 * always. A message with more than one part is formatted when the first part holds a format
 * specifier, else the parts are joined with spaces.
 */
public class Logger {

    private static final String TAG = "KMReader";

    /**
     * Starts enabled, so debug output appears until init(false) is called.
     */
    private static boolean sEnabled = true;

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * A null head becomes the text null. With arguments, a head containing a percent sign is tried
     * as a format, so message("page %d of %d", 3, 10) gives page 3 of 10; otherwise the parts are
     * joined with spaces, so message("page", 3) gives page 3.
     */
    static String message(Object first, Object... rest) {
        String head = String.valueOf(first);
        if (rest == null || rest.length == 0) {
            return head;
        }
        if (head.contains("%")) {
            try {
                // A malformed pattern such as rate 50% with argument x throws here, and the parts
                // are then joined as rate 50% x.
                return String.format(head, rest);
            } catch (RuntimeException ignored) {
                // not a valid format: fall through and join the parts
            }
        }
        StringBuilder builder = new StringBuilder(head);
        for (Object part : rest) {
            builder.append(' ').append(part);
        }
        return builder.toString();
    }

    private static void write(int priority, String tag, String message) {
        // ERROR is above WARN, so error calls are written even while disabled.
        if (sEnabled || priority >= Log.WARN) {
            Log.println(priority, tag, message);
        }
    }

    public static void log() {
        trace();
    }

    public static void log(Object message) {
        // A Throwable is logged as an error with its stack trace, not as debug text.
        if (message instanceof Throwable) {
            e(TAG, (Throwable) message);
        } else {
            write(Log.DEBUG, TAG, String.valueOf(message));
        }
    }

    public static void log(String message, Object... args) {
        write(Log.DEBUG, TAG, message(message, args));
    }

    public static void logFormat(String format, Object... args) {
        log(format, args);
    }

    public static void logWithTag(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public static void d(Object message) {
        log(message);
    }

    public static void d(String tag, Object... args) {
        // With no extra arguments the first argument is the whole message under the default tag.
        // Otherwise it is the tag, args[0] is the message and the rest are its arguments, so
        // d("Net", "took %d ms", 12) logs took 12 ms under Net.
        if (args == null || args.length == 0) {
            write(Log.DEBUG, TAG, message(tag, args));
            return;
        }
        write(Log.DEBUG, tag, message(args[0], Arrays.copyOfRange(args, 1, args.length)));
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, TAG, message(message, args));
    }

    public static void info(Object message) {
        write(Log.INFO, TAG, String.valueOf(message));
    }

    public static void print(Object message) {
        log(message);
    }

    public static void print(String message, Object... args) {
        write(Log.DEBUG, TAG, message(message, args));
    }

    public static void printFormat(String format, Object... args) {
        print(format, args);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        write(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, TAG, message(message, args));
    }

    /**
     * Logs the method and line that called it.
     */
    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is trace itself and stack[1] its caller; when that caller is log(), one more
        // frame is skipped so the reported method is the one that called log.
        StackTraceElement caller = stack.length > 2 && "log".equals(stack[1].getMethodName()) ? stack[2] : stack[1];
        write(Log.DEBUG, TAG, caller.getClassName() + "." + caller.getMethodName() + "():" + caller.getLineNumber());
    }

    public static TagLogger tag(String tag) {
        // Each call creates a new TagLogger.
        return new TagLogger(tag);
    }

    public static TagLogger withTag(String tag) {
        return tag(tag);
    }

    /**
     * Writes under its own tag.
     */
    public static class TagLogger {

        private final String tag;

        TagLogger(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            write(Log.DEBUG, tag, message(message, args));
        }

        public void print(String message, Object... args) {
            d(message, args);
        }

        public void error(String message, Object... args) {
            write(Log.ERROR, tag, message(message, args));
        }
    }
}
