package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Something the widget can show page by page and the user can tap.
 */
public abstract class ZLView implements ZLViewEnums {
    public final ZLApplication Application;

    protected ZLView(ZLApplication application) {
        Application = application;
    }

    public abstract void paint(ZLPaintContext context, PageIndex pageIndex);

    public abstract void onScrollingFinished(PageIndex pageIndex);

    public abstract boolean canScroll(PageIndex index);

    public abstract CustomAnimation getCustomAnimationType();

    public boolean isScrollbarShown() {
        return false;
    }

    /**
     * Returns the id of the panel or page action a tap at (x, y) asks for ("menu", "nextPage", ...), or null.
     */
    public String onFingerSingleTapAction(int x, int y) {
        return null;
    }

    public void onFingerSingleTap(int x, int y) {
    }

    public void onFingerReleaseAfterLongPress(int x, int y) {
    }
}
