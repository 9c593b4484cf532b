package com.km.core.crash;

import com.km.app.app.util.Logger;

/**
 * Like CrashHandlerBase, each final method guards one hook and never lets a Throwable escape. The
 * chain handler is passed through untouched, and whether it gets invoked is left to the subclass.
 */
public abstract class ChainedCrashHandler {
    /**
     * 分发链式未捕获异常
     * @param thread 发生异常的线程
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    final void dispatchChainedUncaught(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler chain) {
        try {
            onUncaughtChained(thread, throwable, chain);
        } catch (Throwable t) {
            // 记录错误日志，包括异常信息或备用消息
            Logger.error("SDK_INIT_TOAST",t.getMessage()==null ? " msg null" :t.getMessage());
            t.printStackTrace();
        }
    }

    /**
     * 分发链式捕获的异常
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    final void dispatchChainedException(Throwable throwable, Thread.UncaughtExceptionHandler chain) {
        try {
            onExceptionChained(throwable, chain);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 执行默认处理逻辑
     * @param defaultHandler 默认的异常处理器
     */
    final void dispatchChainedDefault(Thread.UncaughtExceptionHandler defaultHandler) {
        try {
            onDefault(defaultHandler);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 转发异常到指定的处理器
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    final void forwardException(Throwable throwable, Thread.UncaughtExceptionHandler chain) {
        try {
            // onForward is empty by default, so forwardException has no effect unless a subclass
            // overrides it.
            onForward(throwable, chain);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }

    /**
     * 默认的转发异常处理逻辑（可被子类重写）
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    protected void onForward(Throwable throwable, Thread.UncaughtExceptionHandler chain) {
    }

    /**
     * 执行默认处理逻辑
     * @param defaultHandler 默认的异常处理器
     */
    protected abstract void onDefault(Thread.UncaughtExceptionHandler defaultHandler);

    /**
     * 处理链式未捕获异常
     * @param thread 发生异常的线程
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    protected abstract void onUncaughtChained(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler chain);

    /**
     * 处理链式捕获的异常
     * @param throwable 异常对象
     * @param chain 异常链中的下一个处理器
     */
    protected abstract void onExceptionChained(Throwable throwable, Thread.UncaughtExceptionHandler chain);

}
