/*
 * Wires the quit and login views found under a source view to the quit and login methods of an
 * OfflinePopup, and undoes that wiring on unbind. The constructor looks up both views, keeps them
 * in fields and installs debouncing click listeners that pass the clicked view on. unbind may run
 * only once: it clears the listeners and fields, and a repeat call throws.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class OfflinePopup_ViewBinding implements Unbinder {
    private OfflinePopup target;

    private View quitView;
    private View loginView;

    @UiThread
    public OfflinePopup_ViewBinding(final OfflinePopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source; the method text
        // only labels that failure message.
        view = Utils.findRequiredView(source, R.id.fb_offline_quit, "method 'quit'");
        quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quit(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_offline_login, "method 'login'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared, so a second unbind fails before
        // it touches the nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        quitView.setOnClickListener(null);
        quitView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
