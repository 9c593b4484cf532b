package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * A reader popup whose views live in a CustomPopupWindow built for the current activity.
 */
public abstract class ButtonsPopupPanel extends ZLApplication.PopupPanel {
    protected final FBReaderApp Application;
    protected FBReaderApp mFbReaderApp;
    protected FBReader mActivity;
    protected CustomPopupWindow myWindow;
    protected boolean isShowing;
    private boolean removeOnStop = true;

    protected ButtonsPopupPanel(FBReaderApp application) {
        super(application);
        Application = application;
        mFbReaderApp = application;
    }

    public abstract void createControlPanel(FBReader activity, RelativeLayout root);

    protected FBReaderApp getReader() {
        return mFbReaderApp;
    }

    /**
     * Whether the window is dropped when the reader activity stops.
     */
    protected void setOnStopRemove(boolean remove) {
        removeOnStop = remove;
    }

    boolean isOnStopRemove() {
        return removeOnStop;
    }

    /**
     * Popup views take their colours when built, so there is no skin state to release.
     */
    protected void cleanSkin() {
    }

    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        createControlPanel(activity, root);
    }

    @Override
    protected void show_() {
        if (myWindow != null) {
            myWindow.show();
        }
        isShowing = true;
    }

    @Override
    protected void show_(Object... params) {
        show_();
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            myWindow.hide();
        }
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Closes this panel when it is the reader's active popup.
     */
    public void hideActiveMenu() {
        if (Application.getActivePopup() == this) {
            Application.hideActivePopup();
        }
    }

    /**
     * Drops the window built for the given activity.
     */
    protected void removeWindow(Activity activity) {
        if (myWindow != null && activity == myWindow.getActivity()) {
            ViewGroup root = (ViewGroup) myWindow.getParent();
            if (root != null) {
                root.removeView(myWindow);
            }
            myWindow = null;
        }
    }
}
