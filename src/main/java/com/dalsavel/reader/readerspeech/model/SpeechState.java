/*
 * The stages of a listening session, as plain constants with no behaviour.
 */
package com.dalsavel.reader.readerspeech.model;

public enum SpeechState {
    Default, Prediction, Play, Playing, Pasue, Stop, Quiting
}
