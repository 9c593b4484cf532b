/*
 * View side of listening: switches highlighting on or off, holds a numeric mode, redraws for given
 * highlight data and is bound to an AbsSpeechView.
 */
package com.dalsavel.reader.readerspeech;

import com.dalsavel.reader.readerspeech.view.AbsSpeechView;

import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;

public interface SpeechView {
    void enableHighLight(boolean enable);

    int getMode();

    void inValidate(AutoVoiceTextSnippet.VoiceHighLightData voiceHighLightData);

    void setMode(int mode);

    void setVoiceView(AbsSpeechView absSpeechView);

    void updateMode(int mode);
}
