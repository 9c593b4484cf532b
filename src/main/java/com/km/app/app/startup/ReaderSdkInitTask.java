/*
 * Initializes the Reporter with false as its second argument, guarded so repeated runs in the same
 * process skip the call.
 */
package com.km.app.app.startup;

import android.app.Application;

import com.km.app.app.startup.core.task.StartupTask;
import com.dalsavel.reader.report.Reporter;

public class ReaderSdkInitTask extends StartupTask {

    /**
     * Static, so the guard is shared by every instance of this task in the process.
     */
    static volatile boolean initialized = false;

    Application application;

    public ReaderSdkInitTask(Application application) {
        this.application = application;
    }


    @Override
    public void run() {
        if (!initialized) {
            initialized = true;
            Reporter.init(application, false);
        }
    }
}
