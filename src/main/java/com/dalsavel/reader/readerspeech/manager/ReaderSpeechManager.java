package com.dalsavel.reader.readerspeech.manager;

public class ReaderSpeechManager {}
