package org.geometerplus.zlibrary.core.util;

public interface SystemInfo {}
