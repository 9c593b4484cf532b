package com.dalsavel.reader.readerspeech.view;

/**
 * Listener types of the listening panel.
 */
public class SpeechListeners {
    /**
     * The result of starting the speech engine.
     */
    public interface SpeechResultCallback extends AbsSpeechView.SpeechResultCallback {
    }

    /**
     * Ticks of the sleep timer with the time left.
     */
    public interface SpeechTimeListener extends AbsSpeechView.SpeechTimeListener {
    }
}
