/*
 * Drives the settings screen. initView matches the night-mode switch to the current app state,
 * creates SettingViewModel with its observers, and hides account management when the view model
 * reports that feature off. onLoadData asks the view model to load settings; its version-update
 * and login-state LiveData toggle the update badge and the log-out row. Each onResume re-reads
 * notification permission and the continue-read flag through setPushStatus, so returning from
 * system notification settings refreshes those rows. Clicks open other screens through Router,
 * show dialogs through the DialogHelper given in initDialog, or write flags to a Preferences cache
 * that three methods fetch lazily and share.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.view.dialog.ContinueReadTipsDialog;
import com.km.app.user.view.dialog.PushSetTipsDialog;
import com.km.app.user.viewmodel.SettingViewModel;
import com.km.c.permission.PermissionUtils;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.common.RepositoryManager;
import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.ui.SwitchButton;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.service.ContinueReadService;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.ui.dialog.ExitAccountDialog;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.setting_night_mode_switch)
    SwitchButton mNightModeSwitch;
    @BindView(R.id.tv_remind_status)
    TextView mPushRemindTv;

    @BindView(R.id.ll_account_manager)
    LinearLayout mAccountManagerLayout;

    @BindView(R.id.ll_exit_app)
    LinearLayout mExitAppLayout;

    @BindView(R.id.tv_push)
    TextView mPushTv;
    @BindView(R.id.tv_push_tips)
    TextView mPushTipsTv;
    @BindView(R.id.tv_have_update)
    TextView mTVHaveUpdate;
    @BindView(R.id.setting_continue_read_switch)
    SwitchButton mReadSwitch;
    @BindView(R.id.rl_continue_read)
    RelativeLayout mContinueReadLayout;
    @BindView(R.id.ll_continue_read_line)
    LinearLayout mContinueReadLineLayout;

    @BindView(R.id.ll_about_app)
    LinearLayout mAboutAppLayout;
    @BindView(R.id.ll_base_info)
    LinearLayout mBaseInfoLayout;
    /**
     * Set in initDialog; onKeyDown and the dialog-opening handlers dereference it, so they rely on
     * initDialog having run.
     */
    private DialogHelper mDialogHelper;

    /**
     * Captured once in initView; when true, onDestroy posts a refresh-push-remind user event.
     */
    private boolean isShowPushRed = false;//是否展示了通知红点

    /**
     * Fetched by name on first use in setPushStatus, setContinueReadStatus or changeNightMode;
     * each checks for null first, because any of them may run first.
     */
    private Preferences mCache;
    private SettingViewModel mSettingViewModel;

    /**
     * changeNightMode sets its ColorProfileName to match the chosen background.
     */
    ViewOptions mViewOptions = new ViewOptions();

    @Override
    protected void inject() {
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
        // Binding must come before initView, which reads the bound switch and layouts.
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_title_name);
    }

    @Override
    protected void onLoadData() {
        // Results reach the UI through the observers registered in dataBinding.
        mSettingViewModel.loadSettings();
        CommonMethod.aggregateMartialEvent("settings_#_#_open");
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return true;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        mDialogHelper = dialogHelper;
    }

    /**
     * 跳转到基础设置页面，未登录时跳转到登录页面
     */
    @OnClick(R.id.ll_base_info)
    public void showBaseInfo() {
        if (mSettingViewModel.isLoggedIn()) {
            Router.startBaseInfoActivity(this, false);
        } else {
            Router.startLoginActivity(this);
            Logger.log("settingss_basicinfo_loggedout");
        }
    }


    @OnClick({R.id.ll_read_set, R.id.ll_clear_cache})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before the id switch, so neither screen is opened twice.
        if (CommonMethod.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_read_set:
                Router.startReadSettingActivity(this);
                CommonMethod.statisticsEvent("settings_read");
                break;
            case R.id.ll_clear_cache:
                Router.startClearCacheActivity(this);
                CommonMethod.statisticsEvent("settings_clearcache");
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Sets the switch without animation to match the app's current night mode.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            mNightModeSwitch.setCheckedImmediately(true);
        } else {
            mNightModeSwitch.setCheckedImmediately(false);
        }
        //数据监听
        dataBinding();

        // This reads mSettingViewModel, so it must follow dataBinding, which creates it.
        if (!mSettingViewModel.isNetProfitOpen()) {
            mAccountManagerLayout.setVisibility(View.GONE);
        }

        // Stored for onDestroy; setPushStatus runs the same check again to decide the remind
        // label.
        isShowPushRed = CommonMethod.shouldShowUpdatePermissionTip();
    }

    private void setPushStatus() {
        if (mCache == null) {
            mCache = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast");
        }

        // The remind label uses INVISIBLE rather than GONE, so it keeps its space in the row.
        boolean isPushRemind = CommonMethod.shouldShowUpdatePermissionTip();
        mPushRemindTv.setVisibility(isPushRemind ? View.VISIBLE : View.INVISIBLE);

        // The push text shows open or closed from notification permission; the tips line appears
        // only when notifications are off.
        boolean pushOpen = PermissionUtils.isNotificationEnabled(SettingActivity.this);
        mPushTv.setText(getResources().getString(pushOpen ? R.string.setting_push_open : R.string.setting_push_close));
        mPushTipsTv.setVisibility(pushOpen ? View.GONE : View.VISIBLE);

        boolean isContinueReadOpen = CommonMethod.isContinueReadEnabled();
        // The continue-read row and its divider appear only when notifications are on and the
        // continue-read feature is enabled.
        mContinueReadLayout.setVisibility((pushOpen && isContinueReadOpen) ? View.VISIBLE : View.GONE);
        mContinueReadLineLayout.setVisibility((pushOpen && isContinueReadOpen) ? View.VISIBLE : View.GONE);

        // The switch is first checked, then unchecked if isContinueReadOpen is false, so it ends
        // up mirroring that flag. While the row is hidden, the switch is left untouched.
        if (isContinueReadOpen && pushOpen) {
            mReadSwitch.setCheckedImmediately(true);
            if (!CommonMethod.isContinueReadOpen()) {
                mReadSwitch.setCheckedImmediately(false);
            }
        }

        // Runs on every onResume, writing false to key_first_start_push each time.
        mCache.putBoolean("key_first_start_push", false);
    }

    private void dataBinding() {
        mSettingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // The new-version badge is shown for true and hidden for false.
        mSettingViewModel.getVersionUpdate().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean hasNewVersion) {
                if (hasNewVersion) {//新版本
                    mTVHaveUpdate.setVisibility(View.VISIBLE);
                } else {
                    mTVHaveUpdate.setVisibility(View.GONE);
                }
            }
        });
        mSettingViewModel.getLoginState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoggedIn) {
                // Logged out hides the log-out row; logged in shows it again only when it is
                // currently GONE.
                if (!isLoggedIn) {
                    mExitAppLayout.setVisibility(View.GONE);
                } else if (View.GONE == mExitAppLayout.getVisibility()) {
                    mExitAppLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A plain click listener is used: changeNightMode works out the new state from the app's
        // night mode and sets the switch itself, rather than reading the switch's checked value.
        mNightModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNightMode();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up permission changes made in system settings after
        // openNotificationSettings returns to this page.
        setPushStatus();
    }

    @Override
    protected void onDestroy() {
        if (isShowPushRed) {
            EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_REFRESH_PUSH_REMIND_EVENT, null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only the topmost dialog and consumes the key. With no dialog showing, or for
        // any other key, the base class handles it.
        boolean ret = false;
        //返回键优先关闭正在显示的弹窗
        if (keyCode == KeyEvent.KEYCODE_BACK && mDialogHelper.isDialogShowing()) {
            mDialogHelper.dismissLastDialog();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @OnClick(R.id.rl_push)
    public void hidePushRed() {
        if (!CommonMethod.isRapidClick()) {
            // Any accepted tap hides the remind label. With notifications on, a tips dialog is
            // shown. With them off, system notification settings open, and onResume later
            // refreshes the row.
            mPushRemindTv.setVisibility(View.INVISIBLE);

            if (PermissionUtils.isNotificationEnabled(SettingActivity.this)) {
                mDialogHelper.showDialog(PushSetTipsDialog.class);
                CommonMethod.statisticsEvent("settings_pushturnoff");
                CommonMethod.aggregateMartialEvent("settings_push_turnoff_click");
            } else {
                CommonMethod.openNotificationSettings(SettingActivity.this);
                CommonMethod.statisticsEvent("settings_pushturnon");
                CommonMethod.aggregateMartialEvent("settings_push_turnon_click");
            }
        }
    }

    @OnClick(R.id.rl_continue_read)
    public void setContinueReadStatus() {
        if (!CommonMethod.isRapidClick()) {

            if (mCache == null) {
                mCache = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast");
            }
            // The switch state is stored before the permission check, so the flag is saved even
            // when notifications are off and settings open instead.
            mCache.putBoolean("key_setting_continue_read_open", mReadSwitch.isChecked());

            if (!PermissionUtils.isNotificationEnabled(SettingActivity.this)) {
                CommonMethod.openNotificationSettings(SettingActivity.this);
            } else {
                // With notifications on, turning the switch off stops ContinueReadService; turning
                // it on starts nothing here.
                if (!mReadSwitch.isChecked()) {
                    stopService(new Intent(this, ContinueReadService.class));
                }
            }
            // The event name follows the switch state at the time of the click.
            CommonMethod.statisticsEvent(mReadSwitch.isChecked() ? "settings_informturnon" : "settings_informturnoff");
        }
    }

    @OnClick(R.id.iv_Continue_read_tips)
    public void showContinueReadTipsDialog() {
        if (!CommonMethod.isRapidClick()) {
            mDialogHelper.showDialog(ContinueReadTipsDialog.class);
            CommonMethod.statisticsEvent("settings_inform_qmark");
        }
    }

    /**
     * 跳转到账号管理页面，未登录时跳转到登录页面
     */
    @OnClick(R.id.ll_account_manager)
    public void showAccountManager() {
        if (!CommonMethod.isRapidClick()) {
            if (mSettingViewModel.isLoggedIn()) {
                Router.startAccountManager(this);
                Logger.log("settingss_account");
                CommonMethod.aggregateMartialEvent("settings_#_account_click");
            } else {
                Router.startLoginActivity(this);
                Logger.log("settingss_account_loggedout");
            }
        }
    }

    @OnClick(R.id.ll_about_app)
    public void showAboutApp() {
        Router.startAboutApp(this);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.ll_exit_app)
    public void exitApp() {
        mDialogHelper.showDialog(ExitAccountDialog.class.getName());
        Logger.log("settingss_logout");
        CommonMethod.aggregateMartialEvent("settings_#_logout_click");
    }


    /**
     * 修改夜间模式
     */
    private void changeNightMode() {
        if (mCache == null) {
            mCache = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast");
        }
        // Leaving night mode reads the stored day background name from bg_value, defaulting to
        // defaultLight, and maps it to both bg_index and the background mode; for example,
        // defaultEye gives 1 and defaultBrown gives 5. A name matching none of the six leaves
        // bg_index and the mode unchanged, but the color profile is still set to it.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            String value = mCache.getString("bg_value", "defaultLight");
            mViewOptions.ColorProfileName.setValue(value);
            if ("defaultLight".equals(value)) {
                mCache.putInt("bg_index", 0);
                AppNightModeObservable.getInstance().setBgMode(0);
            } else if ("defaultByFresh".equals(value)) {
                mCache.putInt("bg_index", 2);
                AppNightModeObservable.getInstance().setBgMode(2);
            } else if ("defaultEye".equals(value)) {
                mCache.putInt("bg_index", 1);
                AppNightModeObservable.getInstance().setBgMode(1);
            } else if ("defaultYellow".equals(value)) {
                mCache.putInt("bg_index", 4);
                AppNightModeObservable.getInstance().setBgMode(4);
            } else if ("defaultBrown".equals(value)) {
                mCache.putInt("bg_index", 5);
                AppNightModeObservable.getInstance().setBgMode(5);
            } else if ("defaultNewDark".equals(value)) {
                mCache.putInt("bg_index", 6);
                AppNightModeObservable.getInstance().setBgMode(6);
            }
            Logger.log("settings_nightmode_off");
            mNightModeSwitch.setCheckedImmediately(false);
        } else {
            // Entering night mode always uses background mode 3 with the defaultDark profile.
            // bg_value is not written here, so the branch above still reads the earlier day value.
            AppNightModeObservable.getInstance().setBgMode(3);
            mViewOptions.ColorProfileName.setValue("defaultDark");
            mCache.putInt("bg_index", 3);
            Logger.log("settings_nightmode_on");
            mNightModeSwitch.setCheckedImmediately(true);
        }
    }

    /**
     * 跳转到隐私保护页面
     */
    @OnClick(R.id.ll_read_aboutapp_privacypolicy)
    public void showPrivacyPolicy() {
        if (!CommonMethod.isRapidClick()) {
            // Rapid taps are dropped; otherwise the URL from UserModel opens in a web page and an
            // event is logged, the same pattern as the two handlers below.
            Router.startWebActivity(this, UserModel.getPrivacyProtocolUrl());
            Logger.log("settingss_aboutapp_privacyagreement");
        }
    }

    /**
     * 跳转到用户协议页面
     */
    @OnClick(R.id.ll_read_aboutapp_userpolicy)
    public void showUserPolicy() {
        if (!CommonMethod.isRapidClick()) {
            Router.startWebActivity(this, UserModel.getUserProtocolUrl());
            Logger.log("settingss_aboutapp_useragreement");
        }
    }

    /**
     * 跳转到版权声明页面
     */
    @OnClick(R.id.ll_read_aboutapp_copyright)
    public void showCopyRight() {
        if (!CommonMethod.isRapidClick()) {
            Router.startWebActivity(this, UserModel.getUserCopyrightUrl());
            Logger.log("settingss_aboutapp_copyrightstatement");
        }
    }
}
