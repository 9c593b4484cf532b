package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {}
