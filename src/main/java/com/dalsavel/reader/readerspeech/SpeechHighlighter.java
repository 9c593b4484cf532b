/*
 * Operations on spoken-text highlights: reading, looking up by index, merging and clearing
 * highlight data, toggling its visibility, and querying whether speaking is in progress or another
 * page follows.
 */
package com.dalsavel.reader.readerspeech;

import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;

public interface SpeechHighlighter {
    void clearHighlight();

    AutoVoiceTextSnippet.VoiceHighLightData getCurrentHighlight();

    AutoVoiceTextSnippet.VoiceHighLightData getHighlightAt(int index);

    AutoVoiceTextSnippet.VoiceHighLightData getLastHighlight();

    boolean hasNextPage();

    boolean isSpeaking();

    AutoVoiceTextSnippet.VoiceHighLightData mergeHighlight(AutoVoiceTextSnippet.VoiceHighLightData voiceHighLightData, int index);

    void resetState();

    void setHighlightVisible(boolean visible);
}
