/*
 * Retry handler for Observable.retryWhen: each error from the source is either turned into a timer
 * that triggers a resubscribe after retryDelaySeconds or, once maxRetries is used up, passed on as
 * the final error.
 */
package com.km.repository.common;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import com.dalsavel.reader.util.Logger;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements io.reactivex.functions.Function {

    private final int maxRetries;
    private final int retryDelaySeconds;

    public RetryWithDelay(int maxRetries, int retryDelaySeconds) {
        this.maxRetries = maxRetries;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return retryWhen((Observable<Throwable>) o);
    }

    public ObservableSource<?> retryWhen(Observable<Throwable> attempts) throws Exception {
        return attempts
                .flatMap(new io.reactivex.functions.Function<Throwable, Observable<?>>() {
                    // Counts errors for one application of this handler and never resets, so with
                    // maxRetries 3 and delay 2 the first three errors each wait 2 seconds and the
                    // fourth ends the stream; maxRetries 0 fails at once.
                    private int retryCount;

                    @Override
                    public Observable<?> apply(Throwable throwable) throws Exception {
                        // 未超过最大次数时延迟后重试，否则把错误继续抛出
                        if (++retryCount <= maxRetries) {
                            Logger.log("Retry", String.format("Try count --> %1s , Error --> %2s ", retryCount, throwable.getMessage() != null ? throwable.getMessage() : "Null"));
                            return Observable.timer(retryDelaySeconds, TimeUnit.SECONDS);
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }
}
