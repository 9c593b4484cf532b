/*
 * Wires AddToShelfPopup's views and handlers. Each required view is looked up in the inflated
 * layout, stored in the popup's field, and given a listener that forwards to the matching popup
 * method. The three buttons use DebouncingOnClickListener. The shade and the panel get raw touch
 * listeners, whose return value decides whether a touch is consumed. unbind undoes all of this
 * once, clearing the fields and detaching every listener.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

/**
 * 加入书架弹框
 */
public class AddToShelfPopup_ViewBinding implements Unbinder {
    /**
     * The popup receiving the views; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private AddToShelfPopup target;

    /**
     * Each view that gets a listener is kept here so unbind can detach that listener later.
     */
    private View view2131296969;
    private View view2131296968;
    private View view2131298258;
    private View view2131296681;
    private View view2131296970;

    /**
     * Suppresses the lint warning for touch listeners that do not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AddToShelfPopup_ViewBinding(final AddToShelfPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.join_ok, "field 'mTVOK' and method 'clickOK'");
        target.mTVOK = Utils.castView(view, R.id.join_ok, "field 'mTVOK'", TextView.class);
        view2131296969 = view;
        // The debouncing listener ignores a click that follows another one immediately, so a
        // double tap does not run clickOK twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOK(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_cancel, "field 'mTVCancel' and method 'clickCancel'");
        target.mTVCancel = Utils.castView(view, R.id.join_cancel, "field 'mTVCancel'", TextView.class);
        view2131296968 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.webview_del, "field 'mIBClose' and method 'close'");
        target.mIBClose = Utils.castView(view, R.id.webview_del, "field 'mIBClose'", ImageButton.class);
        view2131298258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_zzc, "field 'mTVShade' and method 'touchShade'");
        target.mTVShade = Utils.castView(view, R.id.exit_zzc, "field 'mTVShade'", TextView.class);
        view2131296681 = view;
        // Returns touchShade's result, which is always true, so every touch on the shade is
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchShade(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_pop_layout, "field 'mPopLayout' and method 'touchPopLayout'");
        target.mPopLayout = Utils.castView(view, R.id.join_pop_layout, "field 'mPopLayout'", ConstraintLayout.class);
        view2131296970 = view;
        // touchPopLayout always returns true, so touches on the panel stop here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchPopLayout(v, event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddToShelfPopup target = this.target;
        // A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the popup's references to the views.
        target.mTVOK = null;
        target.mTVCancel = null;
        target.mIBClose = null;
        target.mTVShade = null;
        target.mPopLayout = null;

        // Detaching the listeners stops the views from holding the popup through the anonymous
        // handlers.
        view2131296969.setOnClickListener(null);
        view2131296969 = null;
        view2131296968.setOnClickListener(null);
        view2131296968 = null;
        view2131298258.setOnClickListener(null);
        view2131298258 = null;
        view2131296681.setOnTouchListener(null);
        view2131296681 = null;
        view2131296970.setOnTouchListener(null);
        view2131296970 = null;
    }
}
