package com.dalsavel.reader.readerad.widget;

public class SimulateWidget {}
