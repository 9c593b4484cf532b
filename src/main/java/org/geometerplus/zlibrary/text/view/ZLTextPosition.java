package org.geometerplus.zlibrary.text.view;

public abstract class ZLTextPosition {}
