/*
 * Base Rx observer: subclasses put their work in doOnNext, and a throw from it is routed to
 * onError instead of escaping into the stream. onError hands IThrowable errors to the function
 * from getThrowableFunction and turns a CompositeException holding an SSL handshake failure into
 * onSSlException; other errors get no handling here. onComplete does nothing, so subclasses
 * override only what they need.
 */
package com.km.repository.common;

import com.km.repository.net.entity.IThrowable;
import com.km.repository.net.entity.IThrowableFunction;
import com.km.repository.net.entity.KMThrowableFunction;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * Observer 基类：onNext 转交 doOnNext，并统一处理错误
 */
public abstract class KMDisposableObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        try {
            doOnNext(t);
        } catch (Throwable e) {
            // The subscription is not disposed here, so if upstream keeps emitting, later items
            // still reach doOnNext.
            onError(e);
        }
    }

    public abstract void doOnNext(T t);

    @Override
    public void onComplete() {
    }

    public void onSSlException() {
    }

    public void doDispose() {
        if (!isDisposed()) {
            dispose();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof IThrowable) {
            IThrowableFunction function = getThrowableFunction();
            try {
                function.apply((IThrowable) throwable);
            } catch (Exception e) {
                // A failure inside the error function is only printed, never rethrown.
                e.printStackTrace();
            }
        } else if (throwable instanceof io.reactivex.exceptions.CompositeException) {
            // 组合异常中只要含有 SSL 握手失败，就回调 onSSlException
            List<Throwable> exceptionList = ((io.reactivex.exceptions.CompositeException) throwable).getExceptions();
            boolean isSSLFail = false;
            for (Throwable exception : exceptionList) {
                if (exception instanceof SSLHandshakeException) {
                    isSSLFail = true;
                    break;
                }
            }
            if (isSSLFail) {
                onSSlException();
            }
        }
    }

    /**
     * Subclasses can override this to handle IThrowable errors differently; each call builds a new
     * KMThrowableFunction.
     */
    protected IThrowableFunction getThrowableFunction() {
        return new KMThrowableFunction();
    }

    public static <T> KMDisposableObserver<T> empty() {
        return new KMDisposableObserver<T>() {
            @Override
            public void doOnNext(T t) {
            }
        };
    }

}
