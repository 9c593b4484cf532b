package org.geometerplus.zlibrary.ui.android.image;

public class ZLAndroidImageManager {}
