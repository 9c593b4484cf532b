package org.geometerplus.fbreader.fbreader.options;

public class ViewOptions {}
