package com.km.util.common;

import android.os.CountDownTimer;

/**
 * Second countdown (for sending a verification code again) that reports to its listener.
 */
public class TimerUtil {

    public interface TimerListener {
        void onStartTime(int time);

        void onUpdateTime(int time);

        void onStopTime();

        void onReset();
    }

    private TimerListener listener;
    private CountDownTimer timer;
    private boolean running;

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start(final int seconds) {
        cancel();
        running = true;
        if (listener != null) {
            listener.onStartTime(seconds);
        }
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onUpdateTime((int) Math.ceil(millisUntilFinished / 1000.0));
                }
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        cancel();
        if (listener != null) {
            listener.onStopTime();
        }
    }

    public void reset() {
        cancel();
        if (listener != null) {
            listener.onReset();
        }
    }

    private void cancel() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
