/*
 * Keeps the single live application with its view, window, actions by id, key bindings and popups;
 * each constructed instance becomes the one Instance returns. Actions run only through
 * checkAndRun, which checks isEnabled first. A key resolves through the bindings to an action id
 * and then through the action map. Popups register themselves when constructed, and showPopup
 * keeps at most one active by hiding the current one first. A new view is repainted through the
 * window's widget only once setWindow has supplied a window.
 */
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * The running reader: its view, window, named actions, key bindings and popups.
 */
public abstract class ZLApplication {
    private static volatile ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    private volatile ZLView myView;
    private volatile ZLApplicationWindow myWindow;
    private final Map<String, ZLAction> myIdToActionMap = new HashMap<>();
    private final Map<String, PopupPanel> myPopups = new HashMap<>();
    private PopupPanel myActivePopup;
    private final ZLKeyBindings myKeyBindings = new ZLKeyBindings();

    protected ZLApplication() {
        // The newest instance replaces any earlier one as the global.
        ourInstance = this;
    }

    /**
     * A null view is ignored; the widget is reset before it repaints, and without a window the
     * view is only stored.
     */
    protected final void setView(ZLView view) {
        if (view != null) {
            myView = view;
            ZLViewWidget widget = getViewWidget();
            if (widget != null) {
                widget.reset();
                widget.repaint();
            }
        }
    }

    public final ZLView getCurrentView() {
        return myView;
    }

    public void setWindow(ZLApplicationWindow window) {
        myWindow = window;
    }

    public final ZLApplicationWindow getWindow() {
        return myWindow;
    }

    public ZLViewWidget getViewWidget() {
        return myWindow != null ? myWindow.getViewWidget() : null;
    }

    public void onRepaintFinished() {
    }

    public final void addAction(String actionId, ZLAction action) {
        myIdToActionMap.put(actionId, action);
    }

    public final void removeAction(String actionId) {
        myIdToActionMap.remove(actionId);
    }

    /**
     * An unknown id or a disabled action is ignored silently.
     */
    public final void runAction(String actionId, Object... params) {
        final ZLAction action = myIdToActionMap.get(actionId);
        if (action != null) {
            action.checkAndRun(params);
        }
    }

    public final ZLKeyBindings keyBindings() {
        return myKeyBindings;
    }

    /**
     * An unbound key yields the id "none" rather than null, so the action map lookup is what
     * rejects it; the result is true only if an enabled action ran.
     */
    public final boolean runActionByKey(int key, boolean longPress) {
        final String actionId = myKeyBindings.getBinding(key, longPress);
        if (actionId != null) {
            final ZLAction action = myIdToActionMap.get(actionId);
            return action != null && action.checkAndRun();
        }
        return false;
    }

    public final PopupPanel getActivePopup() {
        return myActivePopup;
    }

    public final PopupPanel getPopupById(String id) {
        return myPopups.get(id);
    }

    /**
     * The current popup is hidden even when the id is unknown, which leaves no popup active;
     * update runs before show_, and params are passed only when there are any.
     */
    public final void showPopup(String id, Object... params) {
        hideActivePopup();
        myActivePopup = myPopups.get(id);
        if (myActivePopup != null) {
            myActivePopup.update();
            if (params.length > 0) {
                myActivePopup.show_(params);
            } else {
                myActivePopup.show_();
            }
        }
    }

    public final void hideActivePopup() {
        if (myActivePopup != null) {
            // The field is cleared before hide_ runs, so isPopupShowing is false during hide_, and
            // a nested hideActivePopup call does nothing.
            PopupPanel popup = myActivePopup;
            myActivePopup = null;
            popup.hide_();
        }
    }

    public final boolean isPopupShowing() {
        return myActivePopup != null;
    }

    public final boolean isPopupShowing(String id) {
        return myActivePopup != null && myActivePopup.getId().equals(id);
    }

    public final Iterable<PopupPanel> popupPanels() {
        return myPopups.values();
    }

    /**
     * A named command the reader runs from menus, keys and popups.
     */
    public static abstract class ZLAction {
        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            // By default a hidden action also counts as disabled.
            return isVisible();
        }

        /**
         * Returns whether run was called.
         */
        public final boolean checkAndRun(Object... params) {
            if (isEnabled()) {
                run(params);
                return true;
            }
            return false;
        }

        protected abstract void run(Object... params);
    }

    /**
     * A panel shown over the page; at most one is active.
     */
    public static abstract class PopupPanel {
        protected PopupPanel(ZLApplication application) {
            // Registration happens in the superclass constructor, before subclass fields are set,
            // so getId must not depend on them; a second panel with the same id replaces the
            // first.
            application.myPopups.put(getId(), this);
        }

        public abstract String getId();

        protected abstract void show_();

        /**
         * Default ignores the parameters and falls back to the plain show.
         */
        protected void show_(Object... params) {
            show_();
        }

        protected abstract void hide_();

        protected void update() {
        }
    }

    /**
     * Runs tasks one after another on a single background thread.
     */
    public interface SynchronousExecutor {
        void execute(Runnable action, Runnable uiPostAction);

        void executeAux(String key, Runnable runnable);
    }
}
