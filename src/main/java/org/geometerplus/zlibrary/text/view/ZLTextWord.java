package org.geometerplus.zlibrary.text.view;

public class ZLTextWord extends ZLTextElement {}
