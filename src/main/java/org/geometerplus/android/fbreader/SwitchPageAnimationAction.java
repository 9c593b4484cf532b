/*
 * Switches the reader's page-turn animation to the type passed as the first parameter. If the
 * switch moves into or out of the up-down style, it first shows or hides the activity's up-down
 * view proxy. It then stores the new type in the page-turning option, makes the view widget switch
 * page, reset and repaint, and finally reports the applied type to the listener.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.reader.ui.UpdownViewController;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

class SwitchPageAnimationAction extends FBAndroidAction {
    /**
     * 切换完成动画时的回调
     */
    public interface SwitchPageAnimationListener {

        void onSwitchPageAnimationFinish(ZLViewEnums.CustomAnimation type);

    }

    /**
     * Receives the applied animation type at the end of every run that gets past the
     * null-parameter check.
     */
    private SwitchPageAnimationListener listener;

    SwitchPageAnimationAction( FBReader baseActivity, FBReaderApp fbreader, SwitchPageAnimationListener listener) {
        super(baseActivity, fbreader);
        this.listener = listener;
    }

    @Override
    protected void run(Object... params) {
        // A null parameter array ends the action before any option or view is changed.
        if (params == null) {
            return;
        }
        final ZLViewEnums.CustomAnimation type = (ZLViewEnums.CustomAnimation) params[0];
        ZLView currentView = ZLApplication.Instance().getCurrentView();
        if (currentView != null) {
            ZLViewEnums.CustomAnimation old = currentView.getCustomAnimationType();
            // When the type is unchanged, the up-down proxy keeps its current visibility.
            if (type != old) {
                // Hiding is checked first: leaving up-down hides the proxy, and entering it from
                // any other type shows the proxy.
                if (old == ZLViewEnums.CustomAnimation.updown) {
                    if (BaseActivity != null && BaseActivity.getUpdownViewProxy() != null) {
                        BaseActivity.getUpdownViewProxy().handleAction(UpdownViewController.UpdownAction.VISIBILITY,false);
                    }
                } else if (type == ZLViewEnums.CustomAnimation.updown) {
                    if (BaseActivity != null && BaseActivity.getUpdownViewProxy() != null) {
                        BaseActivity.getUpdownViewProxy().handleAction(UpdownViewController.UpdownAction.VISIBILITY,true);
                    }
                }
            }
        }

        // The option is written before the widget calls, so switchPage and repaint see the new
        // animation type.
        Reader.PageTurningOptions.CustomAnimation.setValue(type);
        Reader.getViewWidget().switchPage();
        Reader.getViewWidget().reset();
        Reader.getViewWidget().repaint();
        // The listener is told only after the repaint has been requested, so it observes the new
        // animation already in place.
        listener.onSwitchPageAnimationFinish(type);
    }
}
