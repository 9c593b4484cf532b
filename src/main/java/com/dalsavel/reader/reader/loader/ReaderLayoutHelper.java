package com.dalsavel.reader.reader.loader;

public class ReaderLayoutHelper {}
