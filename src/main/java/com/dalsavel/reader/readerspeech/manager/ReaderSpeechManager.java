package com.dalsavel.reader.readerspeech.manager;

import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;

/**
 * Tells the rest of the app whether the reader is listening to a book.
 */
public class ReaderSpeechManager {
    private static final ReaderSpeechManager INSTANCE = new ReaderSpeechManager();

    public static ReaderSpeechManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSpeechMode() {
        return ReaderSpeechController.getInstance().isContinuousRead();
    }
}
