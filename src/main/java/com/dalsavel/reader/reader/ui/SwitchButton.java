package com.dalsavel.reader.reader.ui;

public class SwitchButton {}
