package org.geometerplus.zlibrary.core.filesystem;

public class ZLFile {}
