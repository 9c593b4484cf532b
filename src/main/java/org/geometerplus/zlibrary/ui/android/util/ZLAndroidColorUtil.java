package org.geometerplus.zlibrary.ui.android.util;

public class ZLAndroidColorUtil {}
