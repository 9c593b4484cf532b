/*
 * Binds a YoungModelFragment to its inflated view. It fills the entranceButton and
 * youngModelPolicy fields and attaches debounced click listeners that forward taps on the entrance
 * button and the three policy links to the fragment's handlers. Each listened view is kept in its
 * own field so unbind can detach it. unbind also nulls the fragment's fields and throws if it is
 * called a second time.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class YoungModelFragment_ViewBinding implements Unbinder {
    private YoungModelFragment target;

    private View entranceButtonView;
    private View privacyPolicyView;
    private View userPolicyView;
    private View copyrightView;

    /**
     * Takes the fragment and the root view to search, which is the view the fragment passes when
     * it binds in onViewCreated.
     */
    @UiThread
    public YoungModelFragment_ViewBinding(final YoungModelFragment target, View source) {
        this.target = target;

        View view;
        // The entrance button is both a field and a click target, so one lookup serves both, and
        // castView checks that it is a KMMainButton.
        view = Utils.findRequiredView(source, R.id.young_model_entrance_btn, "field 'entranceButton' and method 'onEntranceClick'");
        target.entranceButton = Utils.castView(view, R.id.young_model_entrance_btn, "field 'entranceButton'", KMMainButton.class);
        entranceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEntranceClick();
            }
        });
        // Every lookup here is required, so the layout must contain all five ids; a missing one
        // makes binding throw.
        target.youngModelPolicy = Utils.findRequiredViewAsType(source, R.id.young_model_policy, "field 'youngModelPolicy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'showPrivacyPolicy'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_policy, "method 'showUserPolicy'");
        userPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showUserPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_copyright, "method 'showCopyRight'");
        copyrightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showCopyRight();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YoungModelFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind fails at the check above instead of
        // touching cleared fields.
        this.target = null;

        target.entranceButton = null;
        target.youngModelPolicy = null;

        // Listeners are detached through the stored views rather than the fragment's fields, which
        // were already nulled just above.
        entranceButtonView.setOnClickListener(null);
        entranceButtonView = null;

        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;

        userPolicyView.setOnClickListener(null);
        userPolicyView = null;

        copyrightView.setOnClickListener(null);
        copyrightView = null;

    }
}
