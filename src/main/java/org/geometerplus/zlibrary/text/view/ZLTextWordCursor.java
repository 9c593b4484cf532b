package org.geometerplus.zlibrary.text.view;

public class ZLTextWordCursor extends ZLTextPosition {}
