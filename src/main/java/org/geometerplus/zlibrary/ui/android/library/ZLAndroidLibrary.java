package org.geometerplus.zlibrary.ui.android.library;

public class ZLAndroidLibrary {}
