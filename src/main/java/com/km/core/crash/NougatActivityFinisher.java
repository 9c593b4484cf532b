package com.km.core.crash;

import android.os.Message;

/**
 * CrashGuard uses this on Android 7.0 - 7.1; ActivityFinisher reads the token of each
 * message and finishes its Activity.
 */
public class NougatActivityFinisher extends ActivityFinisher implements MessageCallback {

    @Override
    public void handleStart(Message message) {
        finishActivityFromMessage(message);
    }

    @Override
    public void handleStop(Message message) {
        finishOnStopMessage(message);
    }

    @Override
    public void handlePause(Message message) {
        finishOnPauseMessage(message);
    }

    @Override
    public void handleResume(Message message) {
        finishOnDelayMessage(message);
    }
}
