package com.dalsavel.reader.readerspeech.model;

/**
 * The data side of listening to a book.
 */
public interface ISpeechModel {
}
