/*
 * Turns raw touch and key input from a host view into actions on the current ZLView and on the
 * application's key bindings. onTouchEvent follows one gesture at a time through the shared fields
 * downX, downY and moved and the click flags. A down arms a long-press timer through the host, a
 * move beyond touchSlop cancels it, and an up without movement is handled as a tap or as a release
 * after a long press. onMoveEvent is a separate path that acts only while clicks are disabled and
 * reports whether a drag has left the slop. Keys with a long-press binding are held back on
 * key-down and resolved on key-up by timing the press.
 */
package com.dalsavel.reader.readerad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.geometerplus.zlibrary.core.view.ZLView;

/**
 * <p><b>类描述</b></p>
 * <p>
 * <p>Readerad包名下的事件分发类</p>
 */

public class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    private int touchSlop;
    private int longPressTimeout;
    private int doubleClickTimeout;
    /**
     * Code of a key held back on key-down because it has a long-press binding, or -1 when none is
     * pending; together with lastKeyTime it lets handleKeyUp choose between the short and the long
     * action.
     */
    private int lastKeyCode = -1;
    private long lastKeyTime;

    /**
     * Supplies the context, the queue that runs the long-press timer, and the intercept check
     * consulted before a tap reaches the view.
     */
    private TouchHost host;

    /**
     * Becomes true once the current gesture leaves the touchSlop square around downX/downY, and
     * stays true until the next ACTION_DOWN.
     */
    private boolean moved = false;
    /**
     * When false, ACTION_DOWN still records the start point and arms the long-press timer but
     * returns at once, and onMoveEvent starts reporting drags.
     */
    private boolean clickEnabled = true;

    private SingleTapRunnable pendingTap = null;
    /**
     * Volatile because the long-press runnable posted to the host writes longClickPerformed, while
     * touch handling reads it.
     */
    private volatile boolean fastClickPerformed, doubleClickPerformed, longClickPerformed;
    /**
     * Start point of the current gesture in whole pixels, used for the slop test; onMoveEvent
     * overwrites it too.
     */
    private int downX, downY;

    /**
     * Callbacks the dispatcher needs from the view that owns it; requestTouchIntercept receives
     * the action name the view reports for a tap, and a true result means the host takes that tap
     * over.
     */
    public interface TouchHost {
        Context getContext();

        boolean requestTouchIntercept(String action);

        boolean post(Runnable runnable);

        boolean postDelayed(Runnable runnable, long delay);

        boolean removeCallbacks(Runnable runnable);
    }

    /**
     * touchSlop is a pixel distance; longPressTimeout is the delay in milliseconds passed to
     * postDelayed.
     */
    public EventDispatcher(TouchHost host, int touchSlop, int longPressTimeout, int doubleClickTimeout) {
        this.host = host;
        this.touchSlop = touchSlop;
        this.longPressTimeout = longPressTimeout;
        this.doubleClickTimeout = doubleClickTimeout;
    }

    public void setClickEnabled(boolean enable) {
        clickEnabled = enable;
    }

    /**
     * Returns true to consume the event. While the dialog popup is showing, every event is
     * consumed with no handling. Otherwise the event is consumed for a down while clicks are
     * disabled, for an unmoved up, and for a move that has not yet crossed the slop or is the one
     * crossing it. Everything else falls through to false and is left to the caller, for example a
     * page drag.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = true;
        if (!isDialogPopupShowing()) {
            final int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (pendingTap != null) {
                        // 单击任务尚未执行时再次按下，视为双击
                        host.removeCallbacks(pendingTap);
                        pendingTap = null;
                        doubleClickPerformed = true;
                    } else {
                        // If this timer runs before an up or a slop-crossing move removes it, the
                        // following up is reported as a release after a long press.
                        host.postDelayed(longPressRunnable, longPressTimeout);
                    }
                    moved = false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    if (!clickEnabled) {
                        return intercept;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    //抬起时取消长按检测
                    host.removeCallbacks(longPressRunnable);
                    //fire single tap
                    if (!moved) {

                        // An up that never crossed the slop is a tap; handleSingleTap reads
                        // longClickPerformed before the flags are reset below, so the next gesture
                        // starts clean.
                        handleSingleTap(x, y);

                        longClickPerformed = false;
                        doubleClickPerformed = false;
                        return intercept;
                    } else {
                        longClickPerformed = false;
                        doubleClickPerformed = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!moved) {
                        // Example: with touchSlop 8, a finger going from (100,200) to (106,205)
                        // stays inside the square and is consumed. Going to (109,200) leaves it,
                        // which cancels the long press and marks the gesture as moved.
                        if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                            return intercept;
                        }
                        host.removeCallbacks(longPressRunnable);
                        moved = true;
                        doubleClickPerformed = false;
                        return intercept;
                    }
                    break;
                }
                default:
                    break;
            }
            // Reached by a down while clicks are enabled, an up after movement, a move after the
            // slop was crossed, and any other action.
            intercept = false;
        }
        return intercept;
    }

    private Runnable resetFastClick = new Runnable() {
        @Override
        public void run() {
            fastClickPerformed = false;
        }
    };
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longClickPerformed = true;
        }
    };

    /**
     * Active only while clicks are disabled. It then records the down point and returns true for
     * each move whose offset from that point exceeds touchSlop on either axis, so the caller can
     * start a drag. With clicks enabled it returns false for every event. It shares moved, downX
     * and downY with onTouchEvent.
     */
    public boolean onMoveEvent(MotionEvent event) {
        boolean intercept = false;
        if (!clickEnabled) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    moved = false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop) {
                        intercept = true;
                    } else {
                        //ignore
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return intercept;

    }

    /**
     * Returns whether the key was consumed.
     */
    public boolean onKeyEvent(int keyCode, boolean keyDown) {
        return keyDown ? handleKeyDown(keyCode) : handleKeyUp(keyCode);
    }

    class SingleTapRunnable implements Runnable {
        @Override
        public void run() {
            ZLView view = ZLApplication.Instance().getCurrentView();
            if (!host.requestTouchIntercept(view.onFingerSingleTapAction(downX, downY))) {
                view.onFingerSingleTap(downX, downY);
            } else {
                //keep consistent.
                view.onFingerSingleTap(downX, 10);
            }
            pendingTap = null;
        }
    }

    /**
     * True only when the application is an FBReaderApp whose active popup has the id
     * show_dialog_popup; any other popup leaves touches to normal handling.
     */
    private boolean isDialogPopupShowing() {
        ZLApplication zlApplication = ZLApplication.Instance();
        if (zlApplication != null && zlApplication instanceof FBReaderApp) {
            FBReaderApp application = (FBReaderApp) zlApplication;
            if (application.getActivePopup() != null && "show_dialog_popup".equals(application.getActivePopup().getId())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 处理点击事件
     * */
    private void handleSingleTap(int x, int y) {
        // A press that outlasted longPressTimeout is reported as a release at the up point.
        // Otherwise the view names the action for the tap and the host may intercept it; an
        // intercepted tap is still delivered to the view, with y fixed at 10.
        ZLView view = ZLApplication.Instance().getCurrentView();
        Logger.log(TAG, "[mDoubleClickPerformed:" + doubleClickPerformed + "],[mLongClickPerformed:" + longClickPerformed + "],[mLongPressTimeout:" + longPressTimeout
                + "],[mFastClickPerformed:" + fastClickPerformed + "]");
        if (longClickPerformed) {
            view.onFingerReleaseAfterLongPress(x, y);
        } else {
            if (!host.requestTouchIntercept(view.onFingerSingleTapAction(x, y))) {
                view.onFingerSingleTap(x, y);
            } else {
                //被拦截时使用固定的纵坐标触发点击
                view.onFingerSingleTap(x, 10);
            }
        }
    }


    /**
     * @return 是否消费本事件
     */
    private boolean handleKeyDown(int keyCode) {
        // Returns true to consume the key; a key with no binding in either the short or the long
        // table is not consumed.
        final ZLApplication zlApplication = ZLApplication.Instance();
        final ZLKeyBindings keyBindings = zlApplication.keyBindings();

        boolean handle = true;

        // Each key-down sets this static flag to YES, and handleKeyUp sets it back to NO.
        FBReaderApp.EXIT_STORE_POSITION = FBReaderApp.EXIT_STORE_POSITION_YES;
        if (keyBindings.hasBinding(keyCode, true) || keyBindings.hasBinding(keyCode, false)) {
            // Repeated key-down events for the key already held are swallowed, while a different
            // key drops the held one, so the held key's release no longer runs its action.
            if (lastKeyCode != -1) {
                if (lastKeyCode == keyCode) {
                    return handle;
                }
                lastKeyCode = -1;
            }
            // A key with a long-press binding does not run yet; its code and press time are kept
            // so handleKeyUp can pick the short or the long action.
            if (keyBindings.hasBinding(keyCode, true)) {
                lastKeyCode = keyCode;
                lastKeyTime = System.currentTimeMillis();
                return handle;
            }
            final boolean ecoReaderNotify = isPopupShowing2();
            // Volume keys return false while any popup is showing, instead of running their bound
            // action.
            final boolean handleAudioVolume = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
            if (handleAudioVolume && ecoReaderNotify) {
                handle = false;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowingById("offline_popup")) {
                if (host.getContext() != null) {
                    ((FBReader) host.getContext()).processOffline(false);
                }
                handle = true;
            } else {
                handle = zlApplication.runActionByKey(keyCode, false);
            }
        } else {
            handle = false;
        }

        return handle;
    }

    /**
     * For a held key, the action runs on release, with longPress true when the press lasted longer
     * than the system long-press timeout. Example: pressed at 1000 ms with a 500 ms timeout, a
     * release at 1600 ms gives 1600 > 1500 and runs the long action, while a release at 1400 ms
     * runs the short one.
     */
    private boolean handleKeyUp(int keyCode) {

        FBReaderApp.EXIT_STORE_POSITION = FBReaderApp.EXIT_STORE_POSITION_NO;

        if (lastKeyCode != -1) {
            if (lastKeyCode == keyCode) {
                final boolean longPress = System.currentTimeMillis() > lastKeyTime + ViewConfiguration.getLongPressTimeout();
                ZLApplication.Instance().runActionByKey(keyCode, longPress);
            }
            // Any release while a key is held clears it and is consumed, even when it is a
            // different key.
            lastKeyCode = -1;
            return true;
        } else {
            // With nothing held, the release is consumed only when the key has a binding in either
            // table.
            final ZLKeyBindings keyBindings = ZLApplication.Instance().keyBindings();
            return keyBindings.hasBinding(keyCode, false) || keyBindings.hasBinding(keyCode, true);
        }
    }

    /**
     * 判断是否有弹框显示
     */
    private boolean isPopupShowing2() {
        // False unless the application is an FBReaderApp that reports a popup showing.
        ZLApplication zlApplication = ZLApplication.Instance();
        if (zlApplication != null && zlApplication instanceof FBReaderApp) {
            FBReaderApp application = (FBReaderApp) zlApplication;
            return application.isPopupShowing();
        } else {
            return false;
        }
    }

    /**
     * 判断指定 id 的弹框是否显示
     */
    private boolean isPopupShowingById(String popupId) {
        // Same check as isPopupShowing2, limited to the popup with the given id.
        ZLApplication zlApplication = ZLApplication.Instance();
        if (zlApplication != null && zlApplication instanceof FBReaderApp) {
            FBReaderApp application = (FBReaderApp) zlApplication;
            return application.isPopupShowing(popupId);
        } else {
            return false;
        }
    }
}
