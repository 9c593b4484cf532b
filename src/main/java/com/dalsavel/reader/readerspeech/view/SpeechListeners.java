package com.dalsavel.reader.readerspeech.view;

public class SpeechListeners {}
