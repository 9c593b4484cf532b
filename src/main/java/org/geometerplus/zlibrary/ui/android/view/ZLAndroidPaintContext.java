package org.geometerplus.zlibrary.ui.android.view;

import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public class ZLAndroidPaintContext extends ZLPaintContext {}
