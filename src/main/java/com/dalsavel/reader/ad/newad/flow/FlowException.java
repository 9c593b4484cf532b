/*
 * Throwable carrying a timeout report for the crash reporter, with the usual Throwable
 * constructors.
 */
package com.dalsavel.reader.ad.newad.flow;

public class FlowException extends Throwable {
    public FlowException() {
        super();
    }

    public FlowException(String message) {
        super(message);
    }

    public FlowException(String message, Throwable cause) {
        super(message, cause);
    }

    public FlowException(Throwable cause) {
        super(cause);
    }

    protected FlowException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
