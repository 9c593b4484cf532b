/*
 * Connects a SettingActivity's fields and click handlers to views found under a given root view,
 * and undoes those connections later. The constructor looks up each view by resource id, casts it
 * to the field's declared type and stores it on the target. Views that get a click handler are
 * also kept in this object's own fields, so unbind can detach their listeners. unbind may run only
 * once after construction: it clears every target field the constructor set, removes each listener
 * and drops the stored views. Every listener extends DebouncingOnClickListener, so the target's
 * handler is reached through doClick.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.ui.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private SettingActivity target;

    /**
     * Views that received a click listener, held only so unbind can call setOnClickListener(null)
     * on each. Views bound as fields without a handler are not kept here.
     */
    private View view2131297244;
    private View view2131297236;
    private View view2131297234;
    private View view2131297261;
    private View view2131297620;
    private View view2131297275;
    private View view2131297256;
    private View view2131297273;
    private View view2131297992;
    private View view2131298067;
    private View view2131298107;
    private View view2131298104;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the activity's whole window decor view, so any id inside the content layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, and the
     * description string names the field and method in that error. Every block reuses the local
     * view variable, so its listener-holding field must be assigned before the next lookup
     * overwrites it.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The base-info row is both a field and a click target, so it is found once, then cast,
        // stored and given its listener.
        view = Utils.findRequiredView(source, R.id.ll_base_info, "field 'mBaseInfoLayout' and method 'showBaseInfo'");
        target.mBaseInfoLayout = Utils.castView(view, R.id.ll_base_info, "field 'mBaseInfoLayout'", LinearLayout.class);
        view2131297244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showBaseInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_account_manager, "field 'mAccountManagerLayout' and method 'showAccountManager'");
        target.mAccountManagerLayout = Utils.castView(view, R.id.ll_account_manager, "field 'mAccountManagerLayout'", LinearLayout.class);
        view2131297236 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAccountManager();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_app, "field 'mAboutAppLayout' and method 'showAboutApp'");
        target.mAboutAppLayout = Utils.castView(view, R.id.ll_about_app, "field 'mAboutAppLayout'", LinearLayout.class);
        view2131297234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAboutApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_exit_app, "field 'mExitAppLayout' and method 'exitApp'");
        target.mExitAppLayout = Utils.castView(view, R.id.ll_exit_app, "field 'mExitAppLayout'", LinearLayout.class);
        view2131297261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitApp();
            }
        });
        // These views are bound as fields only: no listener is attached and nothing is stored for
        // unbind.
        target.mTVHaveUpdate = Utils.findRequiredViewAsType(source, R.id.tv_have_update, "field 'mTVHaveUpdate'", TextView.class);
        target.mNightModeSwitch = Utils.findRequiredViewAsType(source, R.id.setting_night_mode_switch, "field 'mNightModeSwitch'", SwitchButton.class);
        target.mPushTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_push_tips, "field 'mPushTipsTv'", TextView.class);
        target.mPushTv = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'mPushTv'", TextView.class);
        target.mPushRemindTv = Utils.findRequiredViewAsType(source, R.id.tv_remind_status, "field 'mPushRemindTv'", TextView.class);
        target.mContinueReadLayout = Utils.findRequiredViewAsType(source, R.id.rl_continue_read, "field 'mContinueReadLayout'", RelativeLayout.class);
        target.mContinueReadLineLayout = Utils.findRequiredViewAsType(source, R.id.ll_continue_read_line, "field 'mContinueReadLineLayout'", LinearLayout.class);
        // The continue-read switch fills mReadSwitch and, on every click, calls
        // setContinueReadStatus with no arguments.
        view = Utils.findRequiredView(source, R.id.setting_continue_read_switch, "field 'mReadSwitch' and method 'setContinueReadStatus'");
        target.mReadSwitch = Utils.castView(view, R.id.setting_continue_read_switch, "field 'mReadSwitch'", SwitchButton.class);
        view2131297620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setContinueReadStatus();
            }
        });
        // From here on, each view only carries a handler and is not assigned to a target field.
        // The read-settings and clear-cache rows both call onViewClicked and pass the clicked
        // view, which is the only thing that tells the two rows apart.
        view = Utils.findRequiredView(source, R.id.ll_read_set, "method 'onViewClicked'");
        view2131297275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
        view2131297256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_push_set, "method 'hidePushRed'");
        view2131297273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hidePushRed();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_continue_read_tips, "method 'showContinueReadTipsDialog'");
        view2131297992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showContinueReadTipsDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'showPrivacyPolicy'");
        view2131298067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_policy, "method 'showUserPolicy'");
        view2131298107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_copyright, "method 'showCopyRight'");
        view2131298104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCopyRight();
            }
        });
    }

    /**
     * Copies target into a local so the field can be nulled before clearing. A second call finds
     * target already null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set on the activity, so the activity no longer refers
        // to the old view tree.
        target.mBaseInfoLayout = null;
        target.mAccountManagerLayout = null;
        target.mAboutAppLayout = null;
        target.mExitAppLayout = null;
        target.mTVHaveUpdate = null;
        target.mNightModeSwitch = null;
        target.mPushTipsTv = null;
        target.mPushTv = null;
        target.mPushRemindTv = null;
        target.mContinueReadLayout = null;
        target.mContinueReadLineLayout = null;
        target.mReadSwitch = null;

        // Each anonymous listener captures the activity as target, so removing the listeners drops
        // that reference. Each stored view is then released.
        view2131297244.setOnClickListener(null);
        view2131297244 = null;
        view2131297236.setOnClickListener(null);
        view2131297236 = null;
        view2131297234.setOnClickListener(null);
        view2131297234 = null;
        view2131297261.setOnClickListener(null);
        view2131297261 = null;
        view2131297620.setOnClickListener(null);
        view2131297620 = null;
        view2131297275.setOnClickListener(null);
        view2131297275 = null;
        view2131297256.setOnClickListener(null);
        view2131297256 = null;
        view2131297273.setOnClickListener(null);
        view2131297273 = null;
        view2131297992.setOnClickListener(null);
        view2131297992 = null;
        view2131298067.setOnClickListener(null);
        view2131298067 = null;
        view2131298107.setOnClickListener(null);
        view2131298107 = null;
        view2131298104.setOnClickListener(null);
        view2131298104 = null;
    }
}
