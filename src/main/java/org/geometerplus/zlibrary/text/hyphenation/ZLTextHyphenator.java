package org.geometerplus.zlibrary.text.hyphenation;

public class ZLTextHyphenator {}
