/*
 * Binds WebViewTitleBar's views with ButterKnife. The constructor finds the status bar, the title
 * text and two left buttons by id, and throws if any is missing or of the wrong type. It routes
 * both buttons' clicks to target.onViewClicked through debouncing listeners. unbind clears the
 * target's fields and both listeners, and may run only once.
 */
package com.dalsavel.reader.webview.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class WebViewTitleBar_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as the mark that bindings are already cleared.
     */
    private WebViewTitleBar target;
    /**
     * The button views are kept so unbind can detach their click listeners.
     */
    private View viewLeftButton;
    private View viewLeftButtonClose;

    @UiThread
    public WebViewTitleBar_ViewBinding(WebViewTitleBar target) {
        // The one-argument form searches the title bar's own view tree.
        this(target, target);
    }

    @UiThread
    public WebViewTitleBar_ViewBinding(final WebViewTitleBar target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent; the string only names the field in that
        // error.
        target.tbStatusBar = Utils.findRequiredView(source, R.id.tb_status_bar, "field 'tbStatusBar'");
        view = Utils.findRequiredView(source, R.id.tb_left_button, "field 'tbLeftButton' and method 'onViewClicked'");
        target.tbLeftButton = Utils.castView(view, R.id.tb_left_button, "field 'tbLeftButton'", ImageButton.class);
        viewLeftButton = view;
        // The debouncing listener keeps a fast double tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tbCenterName = Utils.findRequiredViewAsType(source, R.id.tb_center_name, "field 'tbCenterName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tb_left_button_close, "field 'tbLeftButtonClose' and method 'onViewClicked'");
        target.tbLeftButtonClose = Utils.castView(view, R.id.tb_left_button_close, "field 'tbLeftButtonClose'", ImageButton.class);
        viewLeftButtonClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewTitleBar target = this.target;
        // A second unbind throws instead of silently clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tbStatusBar = null;
        target.tbLeftButton = null;
        target.tbCenterName = null;
        target.tbLeftButtonClose = null;
        // The listeners are removed along with the fields, so the buttons no longer hold the title
        // bar through their click handlers.
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewLeftButtonClose.setOnClickListener(null);
        viewLeftButtonClose = null;
    }
}
