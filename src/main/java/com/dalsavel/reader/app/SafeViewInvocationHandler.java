/*
 * A java.lang.reflect.Proxy handler that forwards every call to the wrapped target. For methods
 * named addView in any letter case, a failure is swallowed; it is reported to Bugly on an RxJava
 * io thread and the call returns null. Failures from any other method are not caught and propagate
 * to the proxy caller.
 */
package com.dalsavel.reader.app;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class SafeViewInvocationHandler implements InvocationHandler {

    private Object target;

    public SafeViewInvocationHandler(Object target) {
        this.target = target;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matched by name only, so every addView overload gets the same treatment.
        if (method.getName().equalsIgnoreCase("addView")) {
            try {
                // Method.invoke wraps the target's own exception in InvocationTargetException,
                // which the catch below handles because it is an Exception.
                return method.invoke(target, args);
            } catch (Exception t) {
                // Report the failure in the background instead of crashing
                io.reactivex.Completable.fromCallable(new Callable<Boolean>() {

                    public Boolean call() throws Exception {
                        // Wraps the caught exception as the cause, so the report keeps the
                        // original stack trace.
                        CrashReport.postCatchedException(new Throwable("捕获异常InvocationHandler", t),null);
                        return true;
                    }

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        } else {
            return method.invoke(target, args);
        }
        // Reached only after a failed addView call, so the caller receives null.
        return null;
    }

}
