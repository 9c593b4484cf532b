/*
 * Concrete presenter that takes its context from the given view and builds a SpeechModelImpl with
 * it, filling the three fields the base class needs.
 */
package com.dalsavel.reader.readerspeech.presenter;

import com.dalsavel.reader.readerspeech.model.SpeechModelImpl;
import com.dalsavel.reader.readerspeech.view.AbsSpeechView;

public class SpeechPresenter extends AbsSpeechPresenter {

    public SpeechPresenter(AbsSpeechView speechView) {
        this.speechView = speechView;
        this.context = speechView.getContext();
        speechModel = new SpeechModelImpl(context);
    }

}
