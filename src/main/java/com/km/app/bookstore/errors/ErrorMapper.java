/*
 * Turns a Throwable into a fallback value for RxJava error handling. apply casts its argument and
 * calls mapError, which rethrows SSL handshake failures and hands every other error to the
 * subclass's fallback.
 */
package com.km.app.bookstore.errors;

import io.reactivex.functions.Function;

import javax.net.ssl.SSLHandshakeException;

public abstract class ErrorMapper<T> implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        return mapError((Throwable) o);
    }

    public T mapError(Throwable error) throws Exception {
        // 如果是SSLHandshakeException，则抛到外面
        if (error instanceof SSLHandshakeException) {
            throw new SSLHandshakeException(error.getMessage());
        }
        return fallback(error);
    }

    protected abstract T fallback(Throwable error);
}
