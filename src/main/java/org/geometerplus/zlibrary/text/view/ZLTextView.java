package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.view.ZLView;

public class ZLTextView extends ZLView {}
