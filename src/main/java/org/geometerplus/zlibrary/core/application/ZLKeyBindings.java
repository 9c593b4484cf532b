package org.geometerplus.zlibrary.core.application;

public class ZLKeyBindings {}
