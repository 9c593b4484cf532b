package org.geometerplus.android.fbreader.api;

public class FBReaderIntents {}
