package org.geometerplus.zlibrary.text.view;

public class ZLTextHighlighting {}
