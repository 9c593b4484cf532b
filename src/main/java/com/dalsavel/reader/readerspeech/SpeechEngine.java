/*
 * Control surface a speech engine exposes: start speaking texts, pause, resume, stop, set
 * parameters and release.
 */
package com.dalsavel.reader.readerspeech;

import java.util.Map;

public interface SpeechEngine {
    void pause();

    void release();

    void resume();

    void setParams(Map<String, String> params);

    int speak(String... texts);

    void stop();
}
