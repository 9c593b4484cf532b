/*
 * Offers begin, end and setup tracing calls whose bodies are empty, so each call does nothing.
 */
package com.km.performance.utils;

public class TraceUtil {
    public static void traceBegin(String sectionName) {
    }

    public static void traceEnd() {
    }

    public static void setUpSystrace() {
    }
}
