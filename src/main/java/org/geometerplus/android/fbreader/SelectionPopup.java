package org.geometerplus.android.fbreader;

public class SelectionPopup {}
