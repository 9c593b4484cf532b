/*
 * Sets RxJava's purge-period system property and installs a global RxJava error handler. That
 * handler logs the message of each error under the "GLOBAL_ERROR" tag.
 */
package com.km.app.app.startup;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import com.km.app.app.startup.core.task.StartupTask;
import com.dalsavel.reader.util.Logger;

/**
 * @description rx全局异常捕获
 */
public class RxErrorInitTask extends StartupTask {
    @Override
    public void run() {
        try {
            // Sets the purge period to 3600 seconds; any exception from setProperty is ignored.
            System.setProperty("rx2.purge-period-seconds", "3600");
        } catch (Exception e) {
        }

        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable throwable = (Throwable) o;
                // Errors with a null message are dropped without logging.
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.tag("GLOBAL_ERROR").print(" --> %s", throwable.getMessage());
                }
            }
        });
    }
}
