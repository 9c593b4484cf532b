package com.dalsavel.reader.readerspeech.model;

import android.content.Context;
import android.os.SystemClock;

import com.dalsavel.reader.app.MainApplication;

/**
 * Listening state of the session: whether a sentence is being played, and how long the user
 * has listened (counted while the play timer runs and kept in the "speech_settings" preferences).
 */
public class SpeechStateModel {
    private boolean playing;
    private long timerStart = -1;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startPlayTimer() {
        if (timerStart < 0) {
            timerStart = SystemClock.elapsedRealtime();
        }
    }

    public void stopPlayTimer() {
        if (timerStart >= 0) {
            long listened = SystemClock.elapsedRealtime() - timerStart;
            timerStart = -1;
            Context context = MainApplication.getContext();
            if (context != null) {
                android.content.SharedPreferences prefs = context.getSharedPreferences("speech_settings", Context.MODE_PRIVATE);
                prefs.edit().putLong("listen_time", prefs.getLong("listen_time", 0) + listened).apply();
            }
        }
    }

    /**
     * The listening guide was confirmed, so it is not shown again.
     */
    public void onGuideConfirmed() {
        Context context = MainApplication.getContext();
        if (context != null) {
            context.getSharedPreferences("speech_settings", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).apply();
        }
    }

    public void clear() {
        stopPlayTimer();
        playing = false;
    }
}
