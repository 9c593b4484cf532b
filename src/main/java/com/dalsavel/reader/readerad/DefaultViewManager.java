package com.dalsavel.reader.readerad;

public class DefaultViewManager {}
