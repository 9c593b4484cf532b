package org.geometerplus.zlibrary.core.options;

public class Config {}
