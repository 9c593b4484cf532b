package org.geometerplus.fbreader.formats;

public class ExternalFormatPlugin extends FormatPlugin {}
