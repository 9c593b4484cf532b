/*
 * Callback that handles an IThrowable error and may throw any exception.
 */
package com.km.repository.net.entity;

public interface IThrowableFunction {

    void apply(IThrowable throwable) throws Exception;
}
