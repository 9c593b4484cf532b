/*
 * Supplies the SpeechView that listening code should draw through.
 */
package com.dalsavel.reader.readerspeech;

public interface SpeechViewProvider {
    SpeechView getSpeechView();
}
