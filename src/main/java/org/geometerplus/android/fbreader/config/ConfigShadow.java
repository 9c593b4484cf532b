package org.geometerplus.android.fbreader.config;

public class ConfigShadow {}
