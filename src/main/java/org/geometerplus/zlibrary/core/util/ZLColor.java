package org.geometerplus.zlibrary.core.util;

public class ZLColor {}
