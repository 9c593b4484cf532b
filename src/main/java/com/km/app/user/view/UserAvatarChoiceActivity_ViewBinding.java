/*
 * Binds a UserAvatarChoiceActivity to its layout. The constructor looks up four required views by
 * id and stores them in the activity's fields. It also attaches a debounced click listener to the
 * apply button that forwards taps to the activity's onClick. unbind reverses this by nulling the
 * fields and detaching the listener, and it can succeed only once per binding.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class UserAvatarChoiceActivity_ViewBinding implements Unbinder {
    private UserAvatarChoiceActivity target;

    /**
     * Kept in its own field so unbind can still detach the click listener after target.applyButton
     * has been set to null.
     */
    private View applyButtonView;

    @UiThread
    public UserAvatarChoiceActivity_ViewBinding(UserAvatarChoiceActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAvatarChoiceActivity_ViewBinding(final UserAvatarChoiceActivity target, View source) {
        this.target = target;

        View view;
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_chang_avatar_img, "field 'userAvatar'", KMImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_chang_avatar_recycler, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the applyButton field and the click handler, and castView then
        // checks that the view is a KMMainButton.
        view = Utils.findRequiredView(source, R.id.user_chang_avatar_button, "field 'applyButton' and method 'onClick'");
        target.applyButton = Utils.castView(view, R.id.user_chang_avatar_button, "field 'applyButton'", KMMainButton.class);
        applyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.applyFrame = Utils.findRequiredViewAsType(source, R.id.user_chang_avatar_fl, "field 'applyFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAvatarChoiceActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call hits the exception above instead of
        // touching fields that are already nulled.
        this.target = null;

        target.userAvatar = null;
        target.recyclerView = null;
        target.applyButton = null;
        target.applyFrame = null;

        applyButtonView.setOnClickListener(null);
        applyButtonView = null;

    }
}
