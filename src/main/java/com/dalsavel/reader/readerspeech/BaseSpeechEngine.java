package com.dalsavel.reader.readerspeech;

import com.km.speechsynthesizer.engine.callback.EngineCallback;
import com.km.speechsynthesizer.engine.callback.PlayerListener;

/**
 * Receives both engine and player callbacks; every subclass must supply resume.
 */
public abstract class BaseSpeechEngine implements EngineCallback, PlayerListener {
    public abstract void resume();

    /**
     * A message from the speech service, handled as an engine event.
     */
    public void postSpeechMessage(int what, int state, String message) {
        onEvent(what, state, message);
    }
}
