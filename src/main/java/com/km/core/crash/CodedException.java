/*
 * Abstract exception whose id and message come from subclass hooks; getMessage calls
 * exceptionMessage() twice when it returns non-null.
 */
package com.km.core.crash;

// 带编号的异常，消息为空时使用类名
public abstract class CodedException extends Exception {
    protected abstract int exceptionId();
    protected abstract String exceptionMessage();

    @Override
    public String getMessage() {
        return exceptionMessage() == null ? getClass().getSimpleName() : exceptionMessage();
    }

    public int getId() {
        return exceptionId();
    }
}
