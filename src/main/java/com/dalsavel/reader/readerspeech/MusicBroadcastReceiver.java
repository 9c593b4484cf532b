package com.dalsavel.reader.readerspeech;

public class MusicBroadcastReceiver {}
