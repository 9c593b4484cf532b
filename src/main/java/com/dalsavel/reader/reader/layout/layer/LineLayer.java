package com.dalsavel.reader.reader.layout.layer;

public class LineLayer {}
