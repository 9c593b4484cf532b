package org.geometerplus.fbreader.formats;

public class FormatPlugin {}
