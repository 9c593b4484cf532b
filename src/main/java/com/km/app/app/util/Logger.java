/*
 * Static wrapper over android.util.Log that puts the caller's file, method and line in front of
 * each message. One switch, set by setEnabled, gates every method. Calls without a tag log under
 * safe-mode.
 */
package com.km.app.app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    private static final String TAG = "safe-mode";

    /**
     * Checked on every call; when false, nothing is logged and no stack trace is captured.
     */
    private static boolean enabled = true;

    private static String buildLogMsg(String msg) {
        String logMsg = null;
        // index 2 is the code that called the public logging method
        StackTraceElement ste = new Exception().getStackTrace()[2];
        if (null != ste && !TextUtils.isEmpty(ste.toString())) {
            StringBuilder sb = new StringBuilder();
            sb.append(ste.getFileName());
            sb.append("--->");
            sb.append(ste.getMethodName());
            sb.append("():");
            sb.append(ste.getLineNumber());
            sb.append("*****");
            sb.append(msg);
            logMsg = sb.toString();
        }
        return logMsg;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // buildLogMsg sits inside the check, so the stack walk runs only when logging is on.
            Log.d(tag, buildLogMsg(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, buildLogMsg(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, buildLogMsg(msg));
        }
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(TAG, buildLogMsg(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, buildLogMsg(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, buildLogMsg(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, buildLogMsg(msg));
        }
    }

    /**
     * Logs the exception's full stack trace rather than the caller's location, since buildLogMsg
     * is not used.
     */
    public static void infoException(Exception ex) {
        if (enabled) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            Log.i(TAG, writer.toString());
        }
    }

    public static void errorException(Exception ex) {
        if (enabled) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            Log.e(TAG, writer.toString());
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, buildLogMsg(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, buildLogMsg(msg));
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, buildLogMsg(msg));
        }
    }

    /**
     * 设置是否打log
     */
    public static void setEnabled(boolean enabled) {
        // One switch for every level and tag; there is no per-level control.
        Logger.enabled = enabled;
    }

}
