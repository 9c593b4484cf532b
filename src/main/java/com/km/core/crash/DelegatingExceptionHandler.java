package com.km.core.crash;

/**
 * Hands each uncaught exception to handleException together with the handler installed before,
 * which may be null.
 */
public abstract class DelegatingExceptionHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler previousHandler;

    public void setPreviousHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Implementations decide whether and when to call previousHandler; this class never calls it
     * itself.
     */
    public abstract void handleException(Thread t, Throwable e, Thread.UncaughtExceptionHandler previousHandler);

    /**
     * Called when an uncaught exception is thrown from any thread in the application.
     * <p/>
     * Delegates to {@link #handleException} together with the previously installed handler.
     */
    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        handleException(t, e, previousHandler);
    }


}
