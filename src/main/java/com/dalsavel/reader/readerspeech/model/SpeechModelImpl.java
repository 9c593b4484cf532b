package com.dalsavel.reader.readerspeech.model;

public class SpeechModelImpl {}
