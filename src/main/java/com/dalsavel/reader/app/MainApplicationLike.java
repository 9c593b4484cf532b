package com.dalsavel.reader.app;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The delegate that MainApplication names to Tinker. MainApplication does all the app's set-up itself,
 * so the delegate keeps Tinker's default behaviour.
 */
public class MainApplicationLike extends DefaultApplicationLike {

    public MainApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime,
                               Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
