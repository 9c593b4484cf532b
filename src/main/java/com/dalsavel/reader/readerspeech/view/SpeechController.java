/*
 * Contract for a speech controller: the SpeechEngine controls plus a context, voice initialization
 * with a result callback, lifecycle hooks, engine callbacks for start, progress, finish and error,
 * posting of service messages and showing a loading state.
 */
package com.dalsavel.reader.readerspeech.view;

import android.content.Context;

import com.km.speechsynthesizer.engine.api.EngineInfo;
import com.dalsavel.reader.readerspeech.SpeechEngine;

public interface SpeechController extends SpeechEngine {
    Context getContext();

    /**
     * Declares IllegalAccessException as a checked exception, so every caller has to catch or
     * rethrow it.
     */
    void initSpeech(Context context, String voiceType, AbsSpeechView.SpeechResultCallback speechResultCallback) throws IllegalAccessException;

    void onDestroy();

    void onSpeechError(String utteranceId, EngineInfo engineInfo);

    void onSpeechFinish(String utteranceId, EngineInfo engineInfo);

    void onSpeechProgress(String utteranceId, int... progress);

    void onSpeechStart(String utteranceId);

    void onStart();

    void onStop();

    void postSpeechMessage(int what, int state, String message);

    void showLoading();
}
