package com.dalsavel.reader.reader.layout;

public class BaseDrawLayout {}
