package com.dalsavel.reader.readerspeech.widget;

public class SignSeekBar {}
