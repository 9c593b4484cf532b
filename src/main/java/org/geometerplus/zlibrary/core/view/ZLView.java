package org.geometerplus.zlibrary.core.view;

public class ZLView {}
