package org.geometerplus.android.fbreader;

public class FBAndroidAction {}
