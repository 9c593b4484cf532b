/*
 * Connects UpdateVersionActivity's annotated fields and click methods to the views under a given
 * root, and releases them in unbind. The close icon and the cancel button are both fields and
 * click targets, the divider is a field only, and the submit button only forwards clicks to
 * clickSubmit. Those three clickable views are kept here so their listeners can be removed. unbind
 * works once and throws after target has been cleared.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class UpdateVersionActivity_ViewBinding implements Unbinder {
    private UpdateVersionActivity target;

    private View view2131296831;
    private View view2131296564;
    private View view2131296565;

    @UiThread
    public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target) {
        // Searches the whole window. The activity itself calls ButterKnife.bind(this, view) on its
        // inflated layout, which uses the two-argument constructor with that view as the root
        // instead.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateVersionActivity_ViewBinding(final UpdateVersionActivity target, View source) {
        this.target = target;

        View view;
        target.mTVUpdateLog = Utils.findRequiredViewAsType(source, R.id.tv_version_update_log, "field 'mTVUpdateLog'", TextView.class);
        target.mTVVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_update_code, "field 'mTVVersionCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_version_update_del, "field 'mIBDel' and method 'clickDel'");
        target.mIBDel = Utils.castView(view, R.id.ib_version_update_del, "field 'mIBDel'", ImageButton.class);
        view2131296831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_version_update_cancel, "field 'mBtnCancel' and method 'clickCancel'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_version_update_cancel, "field 'mBtnCancel'", TextView.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel(p0);
            }
        });
        // The divider is bound as a plain View with no cast, so a view of any type with that id is
        // accepted.
        target.common_ui_dialog_vertical_line = Utils.findRequiredView(source, R.id.common_ui_dialog_vertical_line, "field 'common_ui_dialog_vertical_line'");
        view = Utils.findRequiredView(source, R.id.btn_version_update_submit, "method 'clickSubmit'");
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateVersionActivity target = this.target;
        // A second call throws, because the first call set target to null before clearing
        // anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVUpdateLog = null;
        target.mTVVersionCode = null;
        target.mIBDel = null;
        target.mBtnCancel = null;
        target.common_ui_dialog_vertical_line = null;

        // Removing each listener drops that listener's reference to the activity, and the view
        // reference is cleared after it.
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
    }
}
