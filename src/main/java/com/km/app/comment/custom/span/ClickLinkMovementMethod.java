/*
 * Routes taps on ClickableSpan text in a TextView through one shared instance: getInstance lazily
 * creates it under a class lock, and onTouchEvent maps each down or up touch to a character
 * offset, looks up the spans there, and fires the first one only on the up.
 */
package com.km.app.comment.custom.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickLinkMovementMethod extends BaseMovementMethod {
    private static ClickLinkMovementMethod instance;

    public static ClickLinkMovementMethod getInstance() {
        if (instance == null) {
            synchronized (ClickLinkMovementMethod.class) {
                if (instance == null) {
                    instance = new ClickLinkMovementMethod();
                }
            }
        }
        return instance;
    }

    private ClickLinkMovementMethod() {
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        // Only down and up are examined; moves and cancels skip the lookup but are still reported
        // as handled by the final return.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: a touch at x=50 with 10px left
            // padding and 20px horizontal scroll becomes 50-10+20=60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
            }
        }
        return true;
    }
}
