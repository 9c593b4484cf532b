/*
 * Lets the reader change its "more settings": volume-key page turning, status bar versus full
 * screen, reader menu and reward buttons, eye protection, the screen-off delay and the
 * page-turning animation. onLoadData reads each stored value through ReadSettingViewModel, sets
 * every switch, and only then attaches the change listeners. Each toggle handler flips a cached
 * boolean field, persists it through the view model and resyncs its switch. The screen-off and
 * page-turning choices open bottom popups that are shown and hidden with fade and slide
 * animations. On exit the chosen page-turning label goes back to the caller as an activity result,
 * and a changed menu setting is announced from finish.
 */
package com.dalsavel.reader.reader.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.c.permission.PermissionUtils;
import com.km.c.permission.PermissionUtils.GuideConfig;
import com.km.c.permission.PermissionUtils.GuideListener;
import com.km.c.permission.SettingsPermissionChecker;
import com.km.util.device.DeviceUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.eyeview.EyeProtectManager;
import com.dalsavel.reader.reader.viewmodel.ReadSettingViewModel;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * 更多段设置Activity
 */

public class ReadSettingActivity extends BaseActivity {

    @BindView(R.id.sb_other_setting_fullscreen)
    SwitchButton mReaderFullScreen;
    @BindView(R.id.sys_time_tv)
    TextView mSysTimeLayerTv;

    @BindView(R.id.page_turning_cover)
    TextView mPageTurningLayerTv;

    @BindView(R.id.protect_eye_mode_switch)
    SwitchButton mEyeProtectModeCB;

    @BindView(R.id.book_screen_close_details)
    TextView mScreenCloseDetail;

    @BindView(R.id.sb_other_setting_volumn_turn_page)
    SwitchButton mVolumeTurnPageCB;

    @BindView(R.id.show_status_bar_layout)
    RelativeLayout mDisplayStatusBarRL;

    @BindView(R.id.sb_other_setting_display_statusbar)
    SwitchButton mDisplayStatusBarCB;

    @BindView(R.id.sb_other_setting_display_reader_menu)
    SwitchButton mDisplayReaderMenu;

    @BindView(R.id.sb_other_setting_display_reader_gold)
    SwitchButton mDisplayReaderGold;
    @BindView(R.id.page_turning_mode_popup)
    RelativeLayout mPageTurningLayout;
    @BindView(R.id.page_turning_bottom_id)
    LinearLayout mPageTurningBottomLayout;
    @BindView(R.id.sys_time_popup)
    RelativeLayout mSysTimeLayout;
    @BindView(R.id.sys_time_bottom_id)
    LinearLayout mSysTimeBottomLayout;
    /**
     * The binding order (five, fifteen, thirty, system) is the index order selectSysTimeOption
     * relies on, so reordering these ids shifts which option looks selected.
     */
    @BindViews({R.id.sys_time_five_cb, R.id.sys_time_fifteen_cb, R.id.sys_time_thirty_cb, R.id.sys_time_sys_cb})
    List<TextView> mTvSysTimes;
    /**
     * The binding order (overlap, smooth, simulation, none) is the index order
     * refreshPageTurningMode passes to selectPageTurningOption.
     */
    @BindViews({R.id.page_turning_overlap_cb, R.id.page_turning_smooth_cb, R.id.page_turning_simulation_cb, R.id.page_turning_none_cb})
    List<TextView> mPageTurnings;
    @BindView(R.id.page_turning_mode)
    TextView mTurningModeDetail;

    @BindView(R.id.iv_setup_gold)
    ImageView goldImageView;

    @BindView(R.id.show_gold_layout)
    RelativeLayout showGoldLayout;

    @BindView(R.id.view_line10)
    View goldLineView;

    /**
     * Cached switch states. The toggle handlers flip these instead of reading the switch, so each
     * must match its switch after onLoadData has run.
     */
    private boolean volumeTurnPageEnabled = true;

    private boolean statusBarEnabled = false;

    private boolean fullScreenEnabled = true;

    private boolean menuEnabled;

    private boolean goldEnabled;

    /**
     * Menu setting as loaded in onLoadData; finish compares it with menuEnabled so the menu event
     * is sent only when the value really changed.
     */
    private boolean initialMenuEnabled;

    private ReadSettingViewModel viewModel;

    @Override
    protected void inject() {
        // Must run before onLoadData, which reads every stored setting through this view model.
        viewModel = ViewModelProviders.of(this, null).get(ReadSettingViewModel.class);
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        // ButterKnife has to bind to the inflated view before any @BindView field is touched; the
        // next lines already need showGoldLayout, goldImageView and goldLineView.
        View view = LayoutInflater.from(this).inflate(R.layout.reader_activity_other_setting, null);
        ButterKnife.bind(this, view);
        showGoldLayout.setVisibility(View.GONE);
        goldImageView.setVisibility(View.GONE);
        goldLineView.setVisibility(View.GONE);//隐藏金币打赏入口
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is visible the screen-off time is set with -1; onPause passes 7, the
        // same value the "system" option stores in screenOffClick.
        CommonMethod.setScreenOffTime(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethod.setScreenOffTime(7);
    }

    @Override
    protected String getTitleBarName() {
        return getResources().getString(R.string.reader_other_setting);
    }

    @Override
    protected void onLoadData() {
        // Sets the initial volume flag from storage before the switch listener is attached further
        // down, so showing the stored state cannot run volumeClick.
        if (viewModel.isVolumeKeyScroll()) {
            volumeTurnPageEnabled = true;
        } else {
            volumeTurnPageEnabled = false;
        }
        mVolumeTurnPageCB.setCheckedImmediately(volumeTurnPageEnabled);

        // The volume switch is disabled when the stored animation is updown and enabled for every
        // other type.
        boolean isCovevCustoms = viewModel.getCustomAnimationType() != ZLViewEnums.CustomAnimation.updown;
        mVolumeTurnPageCB.setEnabled(isCovevCustoms);

        //初始化导航
        statusBarEnabled = viewModel.isStatusBarShown();
        mDisplayStatusBarCB.setCheckedImmediately(statusBarEnabled);

        // Full screen is shown as the opposite of the stored status-bar flag, e.g. status bar
        // shown means the full-screen switch starts off.
        fullScreenEnabled = !statusBarEnabled;
        mReaderFullScreen.setCheckedImmediately(fullScreenEnabled);
        // Marks the stored screen-off option in the popup and writes its label into
        // mScreenCloseDetail.
        refreshScreenOffTime();

        //翻页模式
        ZLViewEnums.CustomAnimation customAnimation = viewModel.getCustomAnimationType();
        if (customAnimation == ZLViewEnums.CustomAnimation.slide) {
            mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_over));
        } else if (customAnimation == ZLViewEnums.CustomAnimation.shift) {
            mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_smooth));
        } else if (customAnimation == ZLViewEnums.CustomAnimation.updown) {
            mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_updown));
        } else if (customAnimation == ZLViewEnums.CustomAnimation.curl) {
            mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_simulation));
        } else if (customAnimation == ZLViewEnums.CustomAnimation.none) {
            mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_none));
        }
        //护眼模式初始化
        boolean eyeProtect = viewModel.isEyeProtect();
        mEyeProtectModeCB.setCheckedImmediately(eyeProtect);
        // The switch listener passes the switch's new state, while the row click in
        // eyeProtectClick passes the opposite of the stored value; both end in
        // applyEyeProtectMode.
        mEyeProtectModeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyEyeProtectMode(mEyeProtectModeCB.isChecked());
            }
        });

        //音量控制翻页初始化
        mVolumeTurnPageCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                volumeClick(buttonView);
            }
        });

        //导航初始化
        mDisplayStatusBarCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onStatusBarClick(buttonView);
            }
        });
        mReaderFullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onFullScreenClick(buttonView);
            }
        });

        // Both switches share onReaderSettingClick, which tells them apart by view id.
        menuEnabled = viewModel.isShowReaderMenu();
        initialMenuEnabled = menuEnabled;
        goldEnabled = viewModel.isShowReaderGold();
        mDisplayReaderMenu.setCheckedImmediately(menuEnabled);
        //打赏 弹窗入口
        mDisplayReaderGold.setCheckedImmediately(goldEnabled);
        mDisplayReaderMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onReaderSettingClick(buttonView);
            }
        });
        mDisplayReaderGold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onReaderSettingClick(buttonView);
            }
        });
    }


    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    public void setExitSwichLayout() {
        // Returns the page-turning choice as the label text under "page_turn_mode" with result
        // code 103. turningModeClick only changes that label, so this extra is how the selection
        // leaves this screen.
        Intent intent = new Intent(this, FBReader.class);
        intent.putExtra("page_turn_mode", mTurningModeDetail.getText());
        setResult(103, intent);
        super.setExitSwichLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup, the screen-off popup before the page-turning one, and
        // consumes the key. Only when neither popup is visible does it set the result and fall
        // through to the default back handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mSysTimeLayout != null && mSysTimeLayout.getVisibility() == View.VISIBLE) {
                    hideSysTimePopup();
                } else if (mPageTurningLayout != null && mPageTurningLayout.getVisibility() == View.VISIBLE) {
                    hidePageTurningPopup();
                } else {
                    setExitSwichLayout();
                    return super.onKeyDown(keyCode, event);
                }
                break;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    @OnClick({R.id.protect_eye_mode})
    public void eyeProtectClick(View view) {
        switch (view.getId()) {
            case R.id.protect_eye_mode: {
                // Uses the stored value instead of the switch state and applies its opposite, so a
                // row tap acts as a toggle.
                boolean eyeProtect = viewModel.isEyeProtect();
                applyEyeProtectMode(!eyeProtect);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reached both from the switch listener and from this click binding. It flips the cached flag,
     * persists it, logs on or off, then sets the switch to the flag.
     */
    @OnClick({R.id.sb_other_setting_volumn_turn_page})
    public void volumeClick(View view) {
        volumeTurnPageEnabled = !volumeTurnPageEnabled;
        viewModel.setVolumeKeyScroll(volumeTurnPageEnabled);
        if (volumeTurnPageEnabled) {
            CommonMethod.sendPv(this, "reader_option_more_voiceflip_on");
        } else {
            CommonMethod.sendPv(this, "reader_option_more_voiceflip_off");
        }
        mVolumeTurnPageCB.setChecked(volumeTurnPageEnabled);
    }

    @OnClick({R.id.show_status_bar_layout})
    public void onStatusBarClick(View view) {
        // Only the status-bar setting is stored here; the full-screen switch and fullScreenEnabled
        // are not updated from this handler.
        statusBarEnabled = !statusBarEnabled;
        viewModel.setStatusBarShown(statusBarEnabled);
        mDisplayStatusBarCB.setChecked(statusBarEnabled);
        if (statusBarEnabled) {
            CommonMethod.sendPv(this, "reader_settings_statusbar_on");
        } else {
            CommonMethod.sendPv(this, "reader_settings_statusbar_off");
        }
    }

    @OnClick({R.id.sb_other_setting_fullscreen})
    public void onFullScreenClick(View view) {
        // Persists with setStatusBarAndFullscreen, unlike onStatusBarClick, and logs through
        // statisticsEvent rather than sendPv.
        fullScreenEnabled = !fullScreenEnabled;
        viewModel.setStatusBarAndFullscreen(fullScreenEnabled);
        mReaderFullScreen.setChecked(fullScreenEnabled);
        if (fullScreenEnabled) {
            CommonMethod.statisticsEvent("reader_option_more_fullscreen_on");
        } else {
            CommonMethod.statisticsEvent("reader_option_more_fullscreen_off");
        }
    }

    @OnClick({R.id.show_menu_layout, R.id.show_gold_layout})
    public void onReaderSettingClick(View view) {
        // Switch ids come from the listeners set in onLoadData and layout ids come from the
        // @OnClick binding; each pair of cases runs the same toggle.
        switch (view.getId()) {
            case R.id.sb_other_setting_display_reader_menu:
            case R.id.show_menu_layout:
                menuEnabled = !menuEnabled;
                // The menu change is only persisted here; the reader is notified once, from
                // finish, if the final value differs from the loaded one.
                viewModel.setShowReaderMenu(menuEnabled);
                mDisplayReaderMenu.setChecked(menuEnabled);
                if (menuEnabled) {
                    CommonMethod.statisticsEvent("reader_option_more_menu_on");
                } else {
                    CommonMethod.statisticsEvent("reader_option_more_menu_off");
                }
                break;
            case R.id.sb_other_setting_display_reader_gold:
            case R.id.show_gold_layout:
                goldEnabled = !goldEnabled;
                viewModel.setShowReaderGold(goldEnabled);
                // Unlike the menu setting, the reward-button change is sent to the reader right
                // away on each toggle.
                EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_CODE_IS_SHOW_GOLD_BUTTON, goldEnabled);
                mDisplayReaderGold.setChecked(goldEnabled);
                if (goldEnabled) {
                    CommonMethod.statisticsEvent("reader_option_more_coin_on");
                } else {
                    CommonMethod.statisticsEvent("reader_option_more_coin_off");
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Toggling the menu an even number of times leaves menuEnabled equal to
        // initialMenuEnabled, so no event is sent.
        if (initialMenuEnabled != menuEnabled) {
            EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_CODE_IS_SHOW_MENU_BUTTON, menuEnabled);
        }
        super.finish();
    }

    @OnClick({R.id.book_screen_close_layout, R.id.sys_time_five, R.id.sys_time_fifteen, R.id.sys_time_thirty, R.id.sys_time_sys})
    public void screenOffClick(View view) {
        // Taps that CommonMethod.isRapidClick reports as too quick are dropped, so a double tap
        // cannot open the popup twice or pick two options.
        if (!CommonMethod.isRapidClick()) {
            switch (view.getId()) {
                case R.id.book_screen_close_layout: {
                    // The row does not open the popup directly; requestWriteSettingsPermission
                    // opens it once writing system settings is allowed.
                    requestWriteSettingsPermission();
                    CommonMethod.sendPv(this, "reader_option_more_screenoff");
                    break;
                }
                case R.id.sys_time_five: {
                    // Stored codes and labels go in pairs: 1 is five minutes, 3 fifteen, 5 thirty
                    // and 7 the system setting. refreshScreenOffTime reads them back with the same
                    // mapping.
                    viewModel.setScreenCloseTime(1);
                    mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_five);
                    hideSysTimePopup();
                    CommonMethod.sendPv(this, "reader_option_more_5min");
                    break;
                }
                case R.id.sys_time_fifteen: {
                    viewModel.setScreenCloseTime(3);
                    mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_fifteen);
                    hideSysTimePopup();
                    CommonMethod.sendPv(this, "reader_option_more_15min");
                    break;
                }
                case R.id.sys_time_thirty: {
                    viewModel.setScreenCloseTime(5);
                    mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_thirty);
                    hideSysTimePopup();
                    CommonMethod.sendPv(this, "reader_option_more_30min");
                    break;
                }
                case R.id.sys_time_sys: {
                    viewModel.setScreenCloseTime(7);
                    mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_sys);
                    hideSysTimePopup();
                    CommonMethod.sendPv(this, "reader_option_more_system");
                    break;
                }

            }
        }
    }

    @OnClick({R.id.page_turning_mode_layout, R.id.page_turning_smooth, R.id.page_turning_overlap, R.id.page_turning_simulation, R.id.page_turning_none})
    public void turningModeClick(View view) {
        // Same rapid-click guard as screenOffClick.
        if (!CommonMethod.isRapidClick()) {
            switch (view.getId()) {
                case R.id.page_turning_mode_layout: {
                    // The popup is opened first and then the option matching the current label is
                    // marked.
                    showPageTurningPopup();
                    refreshPageTurningMode();
                    CommonMethod.sendPv(this, "reader_settings_pageturning");
                    break;
                }
                case R.id.page_turning_smooth: {
                    // Only the label changes; nothing is stored through viewModel here, and the
                    // label is returned by setExitSwichLayout when the screen closes.
                    mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_smooth));
                    CommonMethod.sendPv(this, "reader_option_pageturning_smooth");
                    hidePageTurningPopup();
                    break;
                }
                case R.id.page_turning_overlap: {
                    mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_over));
                    hidePageTurningPopup();
                    CommonMethod.sendPv(this, "reader_option_pageturning_cover");
                    break;
                }
                case R.id.page_turning_simulation: {
                    mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_simulation));
                    CommonMethod.sendPv(this, "reader_option_pageturning_simulation");
                    hidePageTurningPopup();
                    break;
                }
                case R.id.page_turning_none: {
                    mTurningModeDetail.setText(getResources().getString(R.string.reader_turn_mode_none));
                    CommonMethod.sendPv(this, "reader_option_pageturning_none");
                    hidePageTurningPopup();
                    break;
                }
            }
        }
    }

    /**
     * Touch handler for the dimmed layer above each popup's bottom sheet.
     */
    @OnTouch({R.id.sys_time_tv, R.id.page_turning_cover})
    public boolean layerClick(View view, MotionEvent event) {
        // Stays false if the bottom layout is not bound, letting the touch pass on.
        boolean isClike = false;
        int action = event.getAction();
        switch (view.getId()) {
            case R.id.sys_time_tv: {
                if (mSysTimeBottomLayout != null) {
                    // The release position is compared with the sheet's top. With the sheet top at
                    // 900 px, lifting at y = 400 closes the popup and lifting at y = 1000 leaves
                    // it open. Either way the touch is consumed so views below the layer get
                    // nothing.
                    int bottomTop = mSysTimeBottomLayout.getTop();
                    int currentY = (int) event.getY();
                    //在弹窗上方抬起时关闭弹窗
                    if (action == MotionEvent.ACTION_UP && currentY < bottomTop) {
                        hideSysTimePopup();
                    }
                    isClike = true;
                }
                break;
            }
            case R.id.page_turning_cover: {
                if (mPageTurningBottomLayout != null) {
                    int bottomTop = mPageTurningBottomLayout.getTop();
                    int currentY = (int) event.getY();
                    //在弹窗上方抬起时关闭弹窗
                    if (action == MotionEvent.ACTION_UP && currentY < bottomTop) {
                        hidePageTurningPopup();
                    }
                    isClike = true;
                }
                break;
            }

        }
        return isClike;
    }


    /**
     * 申请权限
     */
    private void requestWriteSettingsPermission() {
        // Below API 23 no runtime permission is needed to write system settings, so the popup
        // opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                // On the "MI 4LTE" model, or when DeviceUtils.isNeedGuide is false, a type 3 guide
                // is shown with the quoted app name followed by a tip. No callback is given, so
                // the popup is not opened after returning from settings.
                if ("MI 4LTE".equals(Build.MODEL) || !DeviceUtils.isNeedGuide()) {
                    String description = "\"" + getResources().getString(R.string.app_name) + "\"" + getResources().getString(R.string.reader_setting_activity_tips);
                    GuideConfig guideConfig = new GuideConfig(3, description, "去设置", true, false);
                    PermissionUtils.showGuide(this, guideConfig, 3);
                } else {
                    GuideConfig guideConfig = new GuideConfig(4, "", "去设置", AppNightModeObservable.getInstance().isNightMode(), false);
                    // Type 4 guide with a callback. After returning from settings the permission
                    // is checked again, and the popup is opened only if it is now granted.
                    // Cancelling does nothing.
                    PermissionUtils.showGuide(this, guideConfig, 2, new GuideListener() {
                        @Override
                        public void settingsBack(int requestCode) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.System.canWrite(ReadSettingActivity.this)) {
                                    CommonMethod.sendPv(ReadSettingActivity.this, "reader_settings_eyeprotect_off");
                                    showSysTimePopup();
                                    // Selects the stored screen-off option before the user sees
                                    // the popup.
                                    refreshScreenOffTime();
                                }
                            }
                        }

                        @Override
                        public void cancelBtnClick() {

                        }
                    });
                }
            } else {
                CommonMethod.sendPv(this, "reader_settings_eyeprotect_off");
                showSysTimePopup();
                refreshScreenOffTime();
            }
        } else {
            CommonMethod.sendPv(this, "reader_settings_eyeprotect_off");
            showSysTimePopup();
            refreshScreenOffTime();
        }
    }

    private void showSysTimePopup() {
        // The popup is made visible only when all three views are bound. The dim layer fades in
        // while the bottom sheet slides in.
        if (mSysTimeLayout != null && mSysTimeLayerTv != null && mSysTimeBottomLayout != null) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_alpha_show);
            mSysTimeLayerTv.startAnimation(alphaAnimation);
            Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_translate_show);
            mSysTimeBottomLayout.startAnimation(translateAnimation);
            mSysTimeLayout.setVisibility(View.VISIBLE);

        }
    }

    private void hideSysTimePopup() {
        if (mSysTimeBottomLayout != null && mSysTimeLayerTv != null) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_alpha_hide);
            mSysTimeLayerTv.startAnimation(alphaAnimation);
            Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_translate_hide);
            mSysTimeBottomLayout.startAnimation(translateAnimation);
        }
        // The container is hidden after DEFAULT_THRESHOLD so the hide animations can play. It runs
        // even if the views were not bound, and checks visibility first so repeated calls are
        // harmless.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSysTimeLayout != null && mSysTimeLayout.getVisibility() == View.VISIBLE) {
                    mSysTimeLayout.setVisibility(View.GONE);
                }
            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);
    }

    private void refreshScreenOffTime() {
        // Stored values other than 1, 3, 5 and 7 leave both the selection and the label unchanged.
        switch (viewModel.getScreenCloseTime()) {
            case 1: {
                selectSysTimeOption(0);
                mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_five);
                break;
            }
            case 3: {
                selectSysTimeOption(1);
                mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_fifteen);
                break;
            }
            case 5: {
                selectSysTimeOption(2);
                mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_thirty);
                break;
            }
            case 7: {
                selectSysTimeOption(3);
                mScreenCloseDetail.setText(R.string.reader_bookpop_setting_sys_time_sys);
                break;
            }
        }
    }

    private void selectSysTimeOption(int position) {
        // Marks only the given index and clears the rest. For example, position 2 selects the
        // thirty-minute item and deselects the five, fifteen and system items.
        if (position <= mTvSysTimes.size()) {
            for (int i = 0; i < mTvSysTimes.size(); i++) {
                if (position == i) {
                    mTvSysTimes.get(i).setSelected(true);
                } else {
                    mTvSysTimes.get(i).setSelected(false);
                }
            }
        }
    }

    private void showPageTurningPopup() {
        // Same show sequence as showSysTimePopup, applied to the page-turning popup views.
        if (mPageTurningLayout != null && mPageTurningLayerTv != null && mPageTurningBottomLayout != null) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_alpha_show);
            mPageTurningLayerTv.startAnimation(alphaAnimation);
            Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_translate_show);
            mPageTurningBottomLayout.startAnimation(translateAnimation);
            mPageTurningLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshPageTurningMode() {
        // Maps the label back to a popup index. The updown label matches none of the four strings,
        // so no option changes its selection state for that mode.
        String current = mTurningModeDetail.getText().toString();
        if (getResources().getString(R.string.reader_turn_mode_over).equals(current)) {
            selectPageTurningOption(0);
        } else if (getResources().getString(R.string.reader_turn_mode_smooth).equals(current)) {
            selectPageTurningOption(1);
        } else if (getResources().getString(R.string.reader_turn_mode_simulation).equals(current)) {
            selectPageTurningOption(2);
        } else if (getResources().getString(R.string.reader_turn_mode_none).equals(current)) {
            selectPageTurningOption(3);
        }
    }

    /**
     * Same single-selection loop as selectSysTimeOption, over the page-turning options.
     */
    private void selectPageTurningOption(int position) {
        if (position <= mPageTurnings.size()) {
            for (int i = 0; i < mPageTurnings.size(); i++) {
                if (position == i) {
                    mPageTurnings.get(i).setSelected(true);
                } else {
                    mPageTurnings.get(i).setSelected(false);
                }
            }
        }
    }



    private void hidePageTurningPopup() {
        if (mPageTurningBottomLayout != null && mPageTurningLayerTv != null) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_alpha_hide);
            mPageTurningLayerTv.startAnimation(alphaAnimation);
            Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.read_pop_translate_hide);
            mPageTurningBottomLayout.startAnimation(translateAnimation);
        }
        // Posts the delayed hide on the application's UI handler, where hideSysTimePopup creates a
        // new Handler. The delay and visibility check are the same.
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPageTurningLayout != null && mPageTurningLayout.getVisibility() == View.VISIBLE) {
                    mPageTurningLayout.setVisibility(View.GONE);
                }
            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);
    }


    private void applyEyeProtectMode(final boolean isOpen) {
        // The eye-protect manager is started or stopped and the choice is stored before the
        // permission check, so both happen whether or not the permission is granted.
        if (isOpen) {//开启护眼模式
            CommonMethod.sendPv(MainApplication.getContext(), "reader_settings_eyeprotect_on");
            EyeProtectManager.getInstance().start();
        } else {//关闭护眼模式
            CommonMethod.sendPv(MainApplication.getContext(), "reader_settings_eyeprotect_off");
            EyeProtectManager.getInstance().stop();
        }
        viewModel.setEyeProtect(isOpen);

        boolean settingsPermissionGranted = SettingsPermissionChecker.getInstance().isSettingsPermissionGranted(this);
        // Without the settings permission a type 1 guide is shown. Coming back without the
        // permission, or pressing cancel, turns the switch off and stores false. Coming back with
        // it keeps the requested state.
        if (!settingsPermissionGranted) {
            GuideConfig guideConfig = new GuideConfig(1, "", "去设置", AppNightModeObservable.getInstance().isNightMode(), false);
            PermissionUtils.showGuide(this, guideConfig, 1, new GuideListener() {
                @Override
                public void settingsBack(int requestCode) {
                    if (!SettingsPermissionChecker.getInstance().isSettingsPermissionGranted(ReadSettingActivity.this)) {
                        mEyeProtectModeCB.setCheckedNoEvent(false);
                        viewModel.setEyeProtect(false);
                    } else {
                        mEyeProtectModeCB.setCheckedNoEvent(isOpen);
                        viewModel.setEyeProtect(isOpen);
                    }
                }

                @Override
                public void cancelBtnClick() {
                    mEyeProtectModeCB.setCheckedNoEvent(false);
                    viewModel.setEyeProtect(false);
                }
            });
        } else {
            // With the permission already granted, the switch is simply aligned with the requested
            // state.
            mEyeProtectModeCB.setCheckedNoEvent(isOpen);
        }
    }

}
