/*
 * Shows a bottom panel in the reader for screen brightness and eye protection, and keeps separate
 * settings for the day and night colour profiles. createControlPanel builds the panel once per
 * activity, binds its views and calls initData; initData sets the seek bar and both switches from
 * stored values and attaches their listeners. The seek bar, the two step buttons and the "system
 * brightness" switch all change the screen brightness through DensityUtil and record whether
 * system brightness is in use, under the flag for the current profile. The seek bar's progress is
 * always the applied level minus 5, so a level of 105 shows as progress 100. Turning on eye
 * protection may open a settings-permission guide, whose outcome sets the switch and the stored
 * flag again.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.c.permission.PermissionUtils;
import com.km.c.permission.SettingsPermissionChecker;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.eyeview.EyeProtectManager;
import com.dalsavel.reader.reader.ui.SwitchButton;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.android.util.FBReaderScreenUtils;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * 亮度调节弹窗
 */
public class BrightnessPopup extends ButtonsPopupPanel {

    public final static String ID = "brightness_popup";
    @BindView(R.id.brightness_sys_switch)
    SwitchButton brightnessSysBtn;
    @BindView(R.id.protect_eye_mode_switch)
    SwitchButton protectEyeBtn;
    @BindView(R.id.brightness_sb)
    SeekBar brightnessSb;//亮度调节的Seek Bar
    //当前亮度等级
    private int mBrightnessLevel;
    /**
     * Preference store for the flags "is_sys_brightness" (day), "is_sys_night_brightness" (night)
     * and "is_eye_protect".
     */
    Preferences SpCache;


    /**
     * Builds the popup for the given reader app and takes the app's default preference store,
     * which every handler here reads and writes.
     */
    BrightnessPopup(FBReaderApp mFbReaderApp) {
        super(mFbReaderApp);//调用父类的有参构造
        this.mFbReaderApp = mFbReaderApp;
        SpCache= PrefsCacheManager.getInstance().getDefaultPrefs();//保存布尔值等量

    }



    /**
     * 如果弹窗有效，往外面顶掉
     */
    @Override
    protected void hide_() {
        // Without an activity or window the slide-out animation is skipped, but the delayed hide
        // is still posted.
        if (mActivity != null && myWindow != null) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
            myWindow.startAnimation(animation);
        }
        //让动画停止后过一阵子在消失
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isShowing is checked when the delay ends, so a show_ that runs during the delay
                // keeps the window visible.
                if (myWindow != null && !isShowing) {
                    myWindow.hide();
                }

            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);

        // Cleared after posting; the runnable runs later on the UI thread, so by then it sees this
        // false value unless show_ has run in between.
        isShowing = false;
    }


    /**
     * 往上面顶出
     */
    @Override
    protected void show_() {

        // The parent shows the window before the slide-in animation starts on it.
        super.show_();

        //在底部显示,传入Windows显示自定义动画
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        myWindow.startAnimation(animation);
        isShowing = true;
    }

    /**
     * 创建控制页
     * @param activity　activity
     * @param parent 父布局
     */
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout parent) {
        // Passes no extra arguments; the varargs overload does the work.
        createControlPanel(activity, parent, new Object[0]);
    }


    @Override
    public void createControlPanel(FBReader activity, RelativeLayout parent, Object... args) {
        // If a window already exists for this same activity, it is reused and only its values are
        // reloaded, so the layout is not inflated or bound twice.
        if (myWindow != null && activity == myWindow.getActivity()) {
        /*even for closed/closing activity !!!*/
            initData();
            return;
        }
        mActivity = activity;

        //在底部显示
        myWindow = new CustomPopupWindow(activity, parent, CustomPopupWindow.Location.BottomTopMenu);
        //加载亮度布局
        View contentView = activity.getLayoutInflater().inflate(R.layout.reader_brightness_panel, myWindow, false);
        //将布局加载到自定义弹窗	
        myWindow.addView(contentView);

        // Binding must come before initData, because initData uses the bound seek bar and
        // switches.
        ButterKnife.bind(this, contentView);//绑定ButterKnife
        //初始化亮度及护眼模式
        initData();

    }


    /**
     * 获取ID
     */
    @Override
    public String getId() {
        return ID;
    }


    /**
     * 重写父类的方法
     */
    @Override
    protected void removeWindow(Activity activity) {
        super.removeWindow(activity);
        cleanSkin();
    }




    @OnTouch(R.id.read_menu_empty_content)
    public boolean onClickEmptyArea(View view, MotionEvent event) {
        // Touching the empty area above the panel closes the active popup.
        if (Application != null) {
            Application.hideActivePopup();
        }
        // Returns false so the touch is not consumed and other handling still sees it.
        return false;
    }

    @OnClick({R.id.brightness_small_btn, R.id.brightness_big_btn})
    public void onClickCustomBrightness(View view) {
        // Ignores a click that comes too soon after the previous one.
        if (CommonMethod.isRapidClick()) {
            return;
        }

        if (mFbReaderApp == null || mActivity == null) return;

        //获取当前模式
        String color = mFbReaderApp.ViewOptions.ColorProfileName.getValue();

        // Each button moves the bar by 2 steps, then applies progress plus 5 and turns off system
        // brightness for the current profile.
        switch (view.getId()) {
            case R.id.brightness_small_btn:

                //获取seekbar当前进度,减2,范围0-255
                mBrightnessLevel = brightnessSb.getProgress();
                // Example: progress 1 becomes -1 and is clamped to 0, so the applied level is 5.
                mBrightnessLevel -= 2;
                if (mBrightnessLevel < 0) {
                    mBrightnessLevel = 0;
                }
                brightnessSb.setProgress(mBrightnessLevel);
                //百分比大概=seekbar进度/255
                mBrightnessLevel += 5;
                if (mBrightnessLevel > 255) {
                    mBrightnessLevel = 255;
                }
                // setProgress runs from code, so onProgressChanged sees fromUser false and does
                // not apply brightness a second time; the level is applied here.
                DensityUtil.setScreenBrightness(mActivity, mBrightnessLevel);

                //关闭系统
                setSystemBrightnessUI(false);

                // "defaultDark" is the night profile; every other profile name saves to the day
                // level.
                if ("defaultDark".equals(color)) {
                    FBReaderScreenUtils.setFBReaderScreenNightBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_night_brightness", false);
                } else {
                    FBReaderScreenUtils.setFBReaderScreenDayBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_brightness", false);
                }

                break;
            case R.id.brightness_big_btn:
                mBrightnessLevel = brightnessSb.getProgress();
                mBrightnessLevel += 2;
                // Capping progress at 250 keeps progress plus 5 within 255; for example, 249
                // becomes 251, then 250, and the applied level is 255.
                if (mBrightnessLevel > 250) {
                    mBrightnessLevel = 250;
                }
                brightnessSb.setProgress(mBrightnessLevel);
                mBrightnessLevel += 5;
                if (mBrightnessLevel > 255) {
                    mBrightnessLevel = 255;
                }
                DensityUtil.setScreenBrightness(mActivity, mBrightnessLevel);
                setSystemBrightnessUI(false);

                if ("defaultDark".equals(color)) {
                    FBReaderScreenUtils.setFBReaderScreenNightBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_night_brightness", false);
                } else {
                    FBReaderScreenUtils.setFBReaderScreenDayBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_brightness", false);
                }

                break;
        }
    }



    /**
     * Reads the saved brightness before eye protection; both steps run again each time the panel
     * is reused for the same activity.
     */
    private void initData() {
        //初始化亮度
        initBrightness();
        //初始化护眼模式
        initProtectEyeMode();

    }


    /**
     * 初始化亮度
     */
    private void initBrightness(){

        // Does nothing until createControlPanel has set the activity.
        if (mFbReaderApp == null || mActivity == null) return;

        String color = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
        //获得当前亮度值(0-255)
        int brightness;

        if (!"defaultDark".equals(color)) {
            // With no stored flag, system brightness is treated as on.
            boolean bool = SpCache.getBoolean("is_sys_brightness", true);
            setSystemBrightnessUI(bool);
            brightness = ZLAndroidLibrary.Instance().ScreenDayBrightnessLevelOption.getValue();//获取日间模式保存的亮度值
            // A saved level of 0 is treated as none saved, and the current screen brightness is
            // used instead.
            if (brightness == 0) {
                brightness = DensityUtil.getScreenBrightness(mActivity);//0-255
            }

            // Converts a level into bar progress; for example, a saved 120 shows as 115, and a
            // saved 3 shows as 0.
            brightness -= 5;
            if (brightness < 0) {
                brightness = 0;
            }

        } else {
            boolean bool = SpCache.getBoolean("is_sys_night_brightness", true);
            setSystemBrightnessUI(bool);
            brightness = ZLAndroidLibrary.Instance().ScreenNightBrightnessLevelOption.getValue();
            if (brightness == 0) {
                brightness = DensityUtil.getScreenBrightness(mActivity);
            }

            brightness -= 5;
            if (brightness < 0) {
                brightness = 0;
            }

        }
        //进度条显示到当前亮度
        brightnessSb.setProgress(brightness);

        //进度条更改
        brightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the level shown by the bar's current progress under the current profile.
                mBrightnessLevel = seekBar.getProgress() + 5;
                if (mActivity != null) {
                    DensityUtil.setScreenBrightness(mActivity, mBrightnessLevel);
                    setSystemBrightnessUI(false);
                    // pv 阅读器_亮度设置_拖拽改变APP亮度
                    CommonMethod.sendPv(mActivity, "reader_option_dragbrightnessbar");
                }

                // The profile is read when the drag ends, not when the panel opened.
                String color = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
                if ("defaultDark".equals(color)) {
                    FBReaderScreenUtils.setFBReaderScreenNightBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_night_brightness", false);
                } else {
                    FBReaderScreenUtils.setFBReaderScreenDayBrightness(mBrightnessLevel);
                    //保存设置
                    SpCache.setBoolean("is_sys_brightness", false);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // pv 阅读器_亮度设置_拖拽亮度条
                Logger.log("reader_lightbar");
                CommonMethod.aggregateMartialEvent("reader_light_bar_drag");

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //提高亮度（而且仅在拖动的时候提高，退出重进页面的滑块比真实要低）
                if (mFbReaderApp == null || mActivity == null) {
                    return;
                } else {

                    // Only drags change the screen here; setProgress calls from code pass fromUser
                    // false and are skipped.
                    if (fromUser) {
                        mBrightnessLevel = progress + 5;
                        DensityUtil.setScreenBrightness(mActivity, mBrightnessLevel);
                        //百分比=mBrightnessLevel/255
                        setSystemBrightnessUI(false);
                    }
                }

            }
        });

        // Any check change, even one set by code without the no-event setter, runs the toggle,
        // which reads and flips the stored flag.
        brightnessSysBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBrightnessSys();
            }
        });
    }

    private void initProtectEyeMode() {
        // Eye protection defaults to off when no value is stored.
        boolean isEnable = SpCache.getBoolean("is_eye_protect",false);
        // The state is set before the listener is attached.
        protectEyeBtn.setCheckedImmediately(isEnable);

        protectEyeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                // Reads the switch's state rather than the callback argument.
                setSwitchProtectEyeMode(protectEyeBtn.isChecked());
            }
        });
    }

    private void setSwitchProtectEyeMode(boolean isCheck){

        // Eye protection starts or stops at once, before any permission check.
        if (isCheck) {
            CommonMethod.sendPv(MainApplication.getContext(), "reader_light_eye_on");
            //监听护眼模式开启时
            EyeProtectManager.getInstance().start();
        }else {
            CommonMethod.sendPv(MainApplication.getContext(), "reader_light_eye_off");
            EyeProtectManager.getInstance().stop();
        }

        // The choice is saved before the permission check. When turning on without the
        // permission, a guide is shown and the switch and flag are set again from its outcome. setCheckedNoEvent updates
        // the switch without running this handler again.
        SpCache.setBoolean("is_eye_protect",isCheck);

        // The permission guide is shown only when turning on; otherwise the switch is simply set
        // to the chosen state.
        if (isCheck && !SettingsPermissionChecker.getInstance().hasPermission(mActivity)) {
            PermissionUtils.GuideConfig config = new PermissionUtils.GuideConfig(1, "", "去设置", AppNightModeObservable.getInstance().isNightMode(), false);
            // 全屏且不显示状态栏时用样式1，否则用样式2
            int guideStyle = 2;
            boolean showFullScreenFlag = mActivity.getShowFullScreenFlag();
            boolean showStatusBarFlag = mActivity.getShowStatusBarFlag();
            // Example: full screen with the status bar hidden gives style 1; full screen with the
            // status bar shown gives style 2.
            if (showFullScreenFlag && !showStatusBarFlag) {
                guideStyle = 1;
            }
            config.setGuideStyle(guideStyle);
            PermissionUtils.showGuide(mActivity, config, 1, new PermissionUtils.GuideListener() {
                @Override
                public void settingsBack(int requestCode) {
                    // On return from settings, permission is checked again; the switch and the
                    // stored flag follow that result.
                    if (!SettingsPermissionChecker.getInstance().hasPermission(mActivity)) {
                        protectEyeBtn.setCheckedNoEvent(false);
                        SpCache.setBoolean("is_eye_protect", false);
                    } else {
                        protectEyeBtn.setCheckedNoEvent(true);
                        SpCache.setBoolean("is_eye_protect", true);
                    }
                }

                @Override
                public void cancelBtnClick() {
                    // Cancelling the guide leaves the switch and flag off, but the manager started
                    // above is not stopped here.
                    protectEyeBtn.setCheckedNoEvent(false);
                    SpCache.setBoolean("is_eye_protect", false);
                }
            });
        }else {
            protectEyeBtn.setCheckedNoEvent(isCheck);
        }

    }


    /**
     * 切换"系统亮度"开关，按当前日间/夜间模式保存设置并调整亮度
     */
    private void setBrightnessSys() {
        // The stored flag for the current profile is flipped. Both flags are read and flipped, but
        // only the current profile's flag is written.
        int brightness;
        String color = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
        boolean isSystemBrightnessDay = SpCache.getBoolean("is_sys_brightness", true);//默认开启系统亮度
        boolean isSystemBrightnessNight = SpCache.getBoolean("is_sys_night_brightness", true);
        //取反
        isSystemBrightnessDay = !isSystemBrightnessDay;
        isSystemBrightnessNight = !isSystemBrightnessNight;


        // The switch shows the new state for the night profile, using the no-event setter so this
        // method is not called again.
        if ("defaultDark".equals(color)) {
            setSystemBrightnessUI(isSystemBrightnessNight);
            brightness = ZLAndroidLibrary.Instance().ScreenNightBrightnessLevelOption.getValue();
            if (brightness == 0) {
                brightness = DensityUtil.getScreenBrightness(mActivity);
            }

            // Turning on stores true, resets the screen to system brightness and returns without
            // moving the bar.
            if (isSystemBrightnessNight) {
                SpCache.setBoolean("is_sys_night_brightness", true);
                DensityUtil.resetBrightness(mActivity);
                CommonMethod.sendPv(mActivity, "reader_light_system_on");
                return;
            } else {//关系统亮度
                SpCache.setBoolean("is_sys_night_brightness", false);
                CommonMethod.sendPv(mActivity, "reader_light_system_off");

            }
        } else {
            setSystemBrightnessUI(isSystemBrightnessDay);
            brightness = ZLAndroidLibrary.Instance().ScreenDayBrightnessLevelOption.getValue();
            if (brightness == 0) {

                brightness = DensityUtil.getScreenBrightness(mActivity);

            }

            // The day branch follows the same steps as the night branch, using the day flag and
            // the day level.
            if (isSystemBrightnessDay) {

                SpCache.setBoolean("is_sys_brightness", true);

                DensityUtil.resetBrightness(mActivity);

                CommonMethod.sendPv(mActivity, "reader_light_system_on");
                return;
            } else {
                SpCache.setBoolean("is_sys_brightness", false);
                CommonMethod.sendPv(mActivity, "reader_light_system_off");

            }
        }

        //百分比 = brightness/255
        brightness -= 5;//补偿因为亮度拖动太亮了，改回原先的亮度

        // Example: a saved level of 120 gives 115, which is both applied to the screen and shown
        // as progress; levels below 5 give 0.
        if (brightness < 0) {
            brightness = 0;
        }
        //实际调节屏幕亮度
        DensityUtil.setScreenBrightness(mActivity, brightness);
        //进度条显示到当前亮度
        brightnessSb.setProgress(brightness);
    }

    /**
     * 设置系统亮度开关的UI
     *
     * @param isSystem　是否开启系统亮度
     */
    private void setSystemBrightnessUI(boolean isSystem) {

        // Returns before the switch exists when the activity is not set.
        if (mActivity == null) {
            return;
        }
        if (isSystem) {
            // The no-event setter updates the switch without running its change listener, which
            // would flip the stored flag.
            brightnessSysBtn.setCheckedNoEvent(true);

        } else {
            brightnessSysBtn.setCheckedNoEvent(false);
        }
    }

}
