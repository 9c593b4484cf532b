/*
 * Routes ON_RESUME, ON_PAUSE and ON_DESTROY to the reward-video loader and ignores other events
 * and the onAny pass. If a MethodCallsLogger is given, each call must first pass approveCall, so
 * one method is not run twice for the same event.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * 激励视频
 */
public class RewardVideoAdLoader_LifecycleAdapter implements GeneratedAdapter {
    final RewardVideoAdLoader loader;

    RewardVideoAdLoader_LifecycleAdapter(RewardVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                loader.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                loader.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                loader.onDestroy();
            }
            return;
        }
    }
}
