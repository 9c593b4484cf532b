package org.geometerplus.zlibrary.text.view.style;

public class ZLTextBaseStyle {}
