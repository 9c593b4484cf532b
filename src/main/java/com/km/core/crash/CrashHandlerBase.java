package com.km.core.crash;

/**
 * Each final method runs exactly one subclass hook and catches any Throwable from it, Errors
 * included, so a failing hook never reaches the caller. Only the stack trace is printed.
 */
public abstract class CrashHandlerBase {
   /**
     * 处理未捕获异常
     * @param thread 发生异常的线程
     * @param throwable 异常对象
     */
    final void handleUncaughtSafely(Thread thread, Throwable throwable) {
        try {
            onUncaughtException(thread, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 分发未捕获异常
     * @param thread 发生异常的线程
     * @param throwable 异常对象
     */
    final void dispatchUncaught(Thread thread, Throwable throwable) {
        // This is the same guarded call as handleUncaughtSafely, and both end in
        // onUncaughtException.
        try {
            onUncaughtException(thread, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 安全处理异常
     * @param throwable 异常对象
     */
    final void handleExceptionSafely(Throwable throwable) {
        try {
            onException(throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 安全处理完成事件
     */
    final void finishSafely() {
        try {
            onFinish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 安全上报异常信息
     * @param throwable 异常对象
     */
    final void reportExceptionSafely(Throwable throwable){
        try {
            onReport(throwable);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }

    /**
     * 上报异常
     * @param throwable 异常对象
     */
    protected abstract void onReport(Throwable throwable);

    /**
     * 完成事件
     */
    protected abstract void onFinish();

    /**
     * 处理未捕获的异常
     * @param thread 发生异常的线程
     * @param throwable 异常对象
     */
    protected abstract void onUncaughtException(Thread thread, Throwable throwable);

    /**
     * 处理异常
     * @param throwable 异常对象
     */
    protected abstract void onException(Throwable throwable);
}
