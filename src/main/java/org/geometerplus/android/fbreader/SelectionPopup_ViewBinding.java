/*
 * Connects the share and copy views under a source view to onClickShare and onClickCopy of a
 * SelectionPopup, and releases them on unbind. The constructor finds each required view, stores it
 * and sets a debouncing listener. unbind clears the listeners and references once and throws on a
 * repeat call.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SelectionPopup_ViewBinding implements Unbinder {
    private SelectionPopup target;

    private View shareView;
    private View copyView;

    @UiThread
    public SelectionPopup_ViewBinding(final SelectionPopup target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.selection_popup_share, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is dropped here because the target methods take no argument,
                // unlike the quit and login handlers of the offline popup.
                target.onClickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.selection_popup_copy, "method 'onClickCopy'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran, so the view fields are
        // not touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        shareView.setOnClickListener(null);
        shareView = null;
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
