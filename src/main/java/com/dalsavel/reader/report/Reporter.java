/*
 * Wraps the ExceptionMonitor library. init registers the application with the monitor and then
 * sets the initialized flag. report builds an EMElement from the level, code and parameter map and
 * passes it to the monitor. Calls made before init are only logged.
 */
package com.dalsavel.reader.report;

import android.app.Application;

import com.exception.monitor.api.EMElement;
import com.exception.monitor.api.ExceptionMonitor;
import com.dalsavel.reader.util.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class Reporter {

    /**
     * Source-only marker for the level parameter; it keeps nothing at runtime and enforces no
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReporterAnnotation {
    }

    /**
     * These level numbers match android.util.Log's priorities for the same names.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    static final boolean ENABLED = true;
    /**
     * Volatile so that a report on another thread sees the flag set by init.
     */
    static volatile boolean initialized = false;

    public static void init(Application application, boolean enabled) {
        ExceptionMonitor.register(application, "YOUR_APP_KEY", enabled, 3);
        initialized = true;
    }

    /**
     * 上报错误日志
     *
     * @param level    错误码等级, 见 {@link ReporterAnnotation}
     * @param code     错误码
     * @param paramMap 错误信息
     * @param enable   是否启动上报
     */
    public static void report(@ReporterAnnotation int level, int code, HashMap<String, Object> paramMap,
                              boolean enable) {
        // Before init, only a log line is written; after init, a report with enable false is
        // dropped without logging.
        if (!initialized) {
            Logger.log("Reporter", "has not init");
        } else if (enable) {
            EMElement emElement = new EMElement();
            emElement.level = level;
            emElement.code = code;
            emElement.value = paramMap;
            // A failure inside ExceptionMonitor.report is logged rather than thrown to the caller.
            try {
                ExceptionMonitor.report(emElement);
            } catch (Throwable e) {
                Logger.log("Reporter", "report failed: " + e);
            }
        }
    }
}
