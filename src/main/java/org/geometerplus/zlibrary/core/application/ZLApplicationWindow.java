package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/**
 * The window (activity) that shows the application's view.
 */
public interface ZLApplicationWindow {
    ZLViewWidget getViewWidget();
}
