package com.dalsavel.reader.readerspeech.model;

public interface ISpeechModel {}
