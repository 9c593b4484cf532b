/*
 * Mirrors the pressed state of a touch onto another view: the pressedView when one is set,
 * otherwise the view that getFallbackView returns. ACTION_DOWN presses that view, ACTION_UP and
 * ACTION_CANCEL release it, and other actions change nothing.
 */
package com.km.app.bookstore.view.listener;

import android.view.MotionEvent;
import android.view.View;

public class PressTouchListener implements View.OnTouchListener {
    View pressedView;

    public void setPressedView(View pressedView) {
        this.pressedView = pressedView;
    }

    /**
     * Subclasses override this to supply a view when none was set; with the default null, touches
     * change nothing.
     */
    protected View getFallbackView() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (pressedView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedView.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressedView.setPressed(false);
                    break;
                default:
                    break;
            }
        } else if (getFallbackView() != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getFallbackView().setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getFallbackView().setPressed(false);
                    break;
                default:
                    break;
            }
        }

        // The event is never consumed, so the touched view still handles its own clicks and other
        // touch processing.
        return false;
    }
}
