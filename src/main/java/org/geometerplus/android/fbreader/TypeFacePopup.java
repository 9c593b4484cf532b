/*
 * A bottom popup panel for the reader that changes font size, line spacing, typeface, background
 * wallpaper and page-turn animation. createControlPanel builds the window and binds the views once
 * per activity, and then initData reads the current options from FBReaderApp to mark the selected
 * buttons. The click handlers run named actions through Application.runAction, save some choices
 * to preferences, and then refresh the selection states from the options. show_ and hide_ slide
 * the layout in and out, and the real window hide is posted with a delay. The views exist only
 * after createControlPanel, so it must run before show_, hide_ or any handler.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.reader.ui.ReadFontSettingActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * 字体和排版设置
 */
public class TypeFacePopup extends ButtonsPopupPanel {

    /**
     * Root of the inflated panel; it is the view animated by show and hide_.
     */
    @BindView(R.id.ll_type_layout)
    ConstraintLayout ll_type_layout;

    static final String ID = "control_font_size";
    private static final String TAG = "TypeFacePopup";
    @BindView(R.id.read_menu_empty_content)
    TextView mEmptyMidContentTv;
    @BindViews({R.id.btn_font_row_spacing_small, R.id.btn_font_row_spacing_middle,
            R.id.btn_font_row_spacing_big})
    ImageButton[] mIBtns;
    @BindView(R.id.tv_size)
    TextView mSizeTv;
    /**
     * Line spacing shown as selected, first read from LineSpaceOption in initData and then set by
     * the spacing buttons.
     */
    private int mLineSpaceSize;
    @BindViews({R.id.btn_bg_default, R.id.btn_bg_eye, R.id.btn_bg_refresh,
            R.id.btn_bg_yellowish, R.id.btn_bg_brown, R.id.btn_bg_dark})
    ImageView[] mBgIBtns;
    /**
     * Wallpaper paths in the same order as mBgIBtns (default, eye, refresh, yellowish, brown,
     * dark), so index i of each array refers to the same choice when setupSwitchBGPopup compares
     * strings.
     */
    private final String[] mBgs = new String[]{"wallpapers/default.jpg", "wallpapers/eye.png", "wallpapers/fresh.png",
            "wallpapers/yellow.png", "wallpapers/brown.png", "wallpapers/dark.png"};
    /**
     * True while the updown badge is on screen, so that the first hide_ afterwards can store that
     * it was seen.
     */
    private boolean mIsShowUpdownBadge = false;
    /**
     * Bound in the order none, overlap, smooth, simulate, updown, so the list index is the value
     * that setPageTurningChecked takes and passes to onAnimationChanged.
     */
    @BindViews({R.id.tv_animation_mode_none, R.id.tv_animation_mode_overlap, R.id.tv_animation_mode_smooth, R.id.tv_animation_mode_simulate, R.id.tv_animation_mode_updown})
    List<TextView> mPageTurnings;
    @BindView(R.id.badge_updown)
    View mUpdownBadge;
    /**
     * Font size option of the base style; it is read again after each size action so the label
     * shows the stored value.
     */
    private ZLIntegerRangeOption mOption;
    private FBReaderApp mFbReaderApp;
    private Preferences mCacheManager;

    TypeFacePopup(final FBReaderApp fbReader) {
        super(fbReader);
        mFbReaderApp = fbReader;
        // Default preferences store holding bg_index, bg_value, the badge flag and the brightness
        // flags.
        mCacheManager = PrefsCacheManager.getInstance().getDefaultPrefs();
        setOnStopRemove(false);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void hide_() {
        // ll_type_layout and mActivity are set only by createControlPanel, so the slide-out
        // animation is skipped when no window has been built.
        if (mActivity != null && myWindow != null) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
            ll_type_layout.startAnimation(animation);
        }
        // The window is hidden only after the animation threshold delay, which lets the slide-out
        // play; the isShowing check skips the hide if show_ ran again during the delay.
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myWindow != null && !isShowing) {
                    myWindow.hide();
                }
            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);
        // Set at once, before the posted Runnable runs, so the delayed check sees the closed state
        // unless a later show_ sets it back to true.
        isShowing = false;

        // Saving false means that the next initData reads false and keeps the badge hidden from
        // then on.
        if (mIsShowUpdownBadge) {
            mCacheManager.setBoolean("is_show_updown_red_point", false);
            mUpdownBadge.setVisibility(View.GONE);
            mIsShowUpdownBadge = false;
        }

    }

    private void show() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        ll_type_layout.startAnimation(animation);
    }

    @Override
    protected void show_() {
        // The base show runs first, then the slide-in animation, and then the background selection
        // is read again because the wallpaper may have changed while the panel was closed.
        super.show_();
        show();
        setupSwitchBGPopup();
        // Setting true cancels in effect any delayed hide still pending from hide_.
        isShowing = true;
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // The panel is rebuilt only when there is no window or the activity has changed; otherwise
        // the existing views are reused and initData does not run again, so only the background
        // selection is refreshed on later shows.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;
            myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);

            // The layout is inflated without attaching it and then added by hand; ButterKnife.bind
            // must follow the inflation and come before initData, which uses the bound views.
            View layout = activity.getLayoutInflater().inflate(R.layout.reader_book_setting_fontsize, myWindow, false);
            myWindow.addView(layout);
            ButterKnife.bind(this, layout);

            initData();
        }
    }

    @Override
    public void createControlPanel(FBReader ftActivity, RelativeLayout root, Object... object) {
        createControlPanel(ftActivity, root);
    }

    @Override
    protected void removeWindow(Activity activity) {
        super.removeWindow(activity);
        // Runs after the base removal has detached the window.
        cleanSkin();
    }

    @OnClick({R.id.btn_bg_default, R.id.btn_bg_eye, R.id.btn_bg_refresh,
            R.id.btn_bg_yellowish, R.id.btn_bg_dark, R.id.btn_bg_brown})
    public void onClickBackground(View v) {
        // Rapid repeat clicks are ignored, and nothing happens until the app and activity exist.
        if (!CommonMethod.isRapidClick() && mFbReaderApp != null && mActivity != null) {
            // Each case sets the navigation bar color (night only for brown and dark), applies
            // brightness, logs a page view, runs the theme action and stores its index and name.
            // The stored bg_index values are 0, 1, 2, 4, 5 and 6, so they differ from the mBgIBtns
            // positions; for example, yellowish is stored as 4 but sits at position 3.
            switch (v.getId()) {
                case R.id.btn_bg_default: {
                    mActivity.setNightNavBarColor(false);
                    adjustBrightness("defaultLight");
                    CommonMethod.sendPv(mActivity, "reader_option_defaultbg");
                    Application.runAction("day");
                    mCacheManager.setInt("bg_index", 0);
                    mCacheManager.setString("bg_value", "defaultLight");
                    AppNightModeObservable.getInstance().setBgMode(0);
                    break;
                }
                case R.id.btn_bg_eye: {
                    mActivity.setNightNavBarColor(false);
                    adjustBrightness("defaultEye");
                    CommonMethod.sendPv(mActivity, "reader_option_greenbg");
                    Application.runAction("eye");
                    mCacheManager.setInt("bg_index", 1);
                    mCacheManager.setString("bg_value", "defaultEye");
                    AppNightModeObservable.getInstance().setBgMode(1);
                    break;
                }
                case R.id.btn_bg_refresh: {
                    mActivity.setNightNavBarColor(false);
                    adjustBrightness("defaultByFresh");
                    CommonMethod.sendPv(mActivity, "reader_option_whitebg");
                    Application.runAction("by_fresh");
                    mCacheManager.setInt("bg_index", 2);
                    mCacheManager.setString("bg_value", "defaultByFresh");
                    AppNightModeObservable.getInstance().setBgMode(2);
                    break;
                }
                case R.id.btn_bg_yellowish: {
                    mActivity.setNightNavBarColor(false);
                    adjustBrightness("defaultYellow");
                    CommonMethod.sendPv(mActivity, "reader_option_yellowbg");
                    Application.runAction("yellowish");
                    mCacheManager.setInt("bg_index", 4);
                    mCacheManager.setString("bg_value", "defaultYellow");
                    AppNightModeObservable.getInstance().setBgMode(4);
                    break;
                }
                case R.id.btn_bg_brown: {
                    mActivity.setNightNavBarColor(true);
                    adjustBrightness("defaultBrown");
                    CommonMethod.sendPv(mActivity, "reader_option_brownbg");
                    Application.runAction("brown");
                    mCacheManager.setInt("bg_index", 5);
                    mCacheManager.setString("bg_value", "defaultBrown");
                    AppNightModeObservable.getInstance().setBgMode(5);
                    break;
                }
                case R.id.btn_bg_dark: {
                    mActivity.setNightNavBarColor(true);
                    // Only the value defaultDark selects the night brightness settings in
                    // adjustBrightness; brown passes its own name and so uses the day settings.
                    adjustBrightness("defaultDark");
                    CommonMethod.sendPv(mActivity, "reader_option_blackbg");
                    Application.runAction("dark");
                    mCacheManager.setInt("bg_index", 6);
                    // The stored name here is defaultNewDark, while adjustBrightness is given
                    // defaultDark.
                    mCacheManager.setString("bg_value", "defaultNewDark");
                    AppNightModeObservable.getInstance().setBgMode(6);
                    break;
                }
            }
            // The selection is derived again from WallpaperOption after the action has run, not
            // from the clicked button.
            setupSwitchBGPopup();
        }
    }

    @OnClick({R.id.btn_font_row_spacing_small, R.id.btn_font_row_spacing_middle,
            R.id.btn_font_row_spacing_big, R.id.tv_change_type_face})
    public void onClickFontSpace(View v) {
        if (!CommonMethod.isRapidClick() && mFbReaderApp != null && mActivity != null) {
            switch (v.getId()) {
                // Each spacing case stores the matching LineSpaceArray entry, runs the action,
                // then resets the view widget and repaints so that the page is laid out again with
                // the new spacing.
                case R.id.btn_font_row_spacing_small:
                    CommonMethod.sendPv(mActivity, "reader_option_linewidthsmall");
                    mLineSpaceSize = ZLTextBaseStyle.LineSpaceArray[0];
                    Application.runAction("control_line_space_small");
                    mActivity.getViewWidget().reset();
                    mActivity.repaintAfterResetAnimationMode(true);
                    break;
                case R.id.btn_font_row_spacing_middle:
                    CommonMethod.sendPv(mActivity, "reader_option_linewidthmedium");
                    mLineSpaceSize = ZLTextBaseStyle.LineSpaceArray[1];
                    Application.runAction("control_line_space_mid");
                    mActivity.getViewWidget().reset();
                    mActivity.repaintAfterResetAnimationMode(true);
                    break;
                case R.id.btn_font_row_spacing_big:
                    CommonMethod.sendPv(mActivity, "reader_option_linewidthlarge");
                    mLineSpaceSize = ZLTextBaseStyle.LineSpaceArray[2];
                    Application.runAction("control_line_space_large");
                    mActivity.getViewWidget().reset();
                    mActivity.repaintAfterResetAnimationMode(true);
                    break;
                case R.id.tv_change_type_face:
                    CommonMethod.sendPv(mActivity, "reader_option_font");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ReadFontSettingActivity.class);
                    // The font screen is started with request code 999; mLineSpaceSize is not
                    // changed here, so the call below applies the same spacing selection again.
                    mActivity.startActivityForResult(intent, 999);
                    break;
            }

            setupTypeFacePopup(mLineSpaceSize);
        }
    }

    @OnClick({R.id.btn_font_large, R.id.btn_font_small})
    public void onClickFontSize(View v) {
        if (!CommonMethod.isRapidClick() && mFbReaderApp != null && mActivity != null) {
            switch (v.getId()) {
                case R.id.btn_font_large:
                    CommonMethod.sendPv(mActivity, "reader_option_enlargefontsize");
                    Application.runAction("increaseFont");
                    // The label shows whatever value the option holds after the action, whether or
                    // not the size changed.
                    mSizeTv.setText(mOption.getValue() + "");
                    mActivity.getViewWidget().reset();
                    mActivity.repaintAfterResetAnimationMode(true);
                    break;
                case R.id.btn_font_small:
                    CommonMethod.sendPv(mActivity, "reader_option_narrowfontsize");
                    Application.runAction("decreaseFont");
                    mSizeTv.setText(mOption.getValue() + "");
                    mActivity.getViewWidget().reset();
                    mActivity.repaintAfterResetAnimationMode(true);
                    break;
            }
        }
    }

    @OnTouch(R.id.read_menu_empty_content)
    public boolean onClickEmptyArea(View view, MotionEvent event) {
        // Any touch on the empty area closes the active popup; returning false leaves the event
        // unconsumed.
        if (Application != null) {
            Application.hideActivePopup();
        }
        return false;
    }

    @OnClick(R.id.tv_more_setting)
    public void onClickMoreSetting(View v) {
        Router.startReadSettingActivity(v.getContext());
        CommonMethod.sendPv(mActivity, "reader_option_more");
    }

    // 翻页动画设置
    @OnClick({R.id.tv_animation_mode_none, R.id.tv_animation_mode_overlap, R.id.tv_animation_mode_smooth, R.id.tv_animation_mode_simulate, R.id.tv_animation_mode_updown})
    public void turningModeClick(View view) {
        if (CommonMethod.isRapidClick()) {
            return;
        }

        // Each id maps to its index in mPageTurnings (none 0, overlap 1, smooth 2, simulate 3,
        // updown 4).
        switch (view.getId()) {
            case R.id.tv_animation_mode_none:
                setPageTurningChecked(0);
                CommonMethod.sendPv(mActivity, "reader_option_pageturning_none");
                break;
            case R.id.tv_animation_mode_overlap:
                setPageTurningChecked(1);
                CommonMethod.sendPv(mActivity, "reader_option_pageturning_cover");
                break;
            case R.id.tv_animation_mode_simulate:
                setPageTurningChecked(3);
                CommonMethod.sendPv(mActivity, "reader_option_pageturning_simulation");
                break;
            case R.id.tv_animation_mode_smooth:
                setPageTurningChecked(2);
                CommonMethod.sendPv(mActivity, "reader_option_pageturning_smooth");
                break;
            case R.id.tv_animation_mode_updown:
                // Only the badge view is hidden here; the preference is saved in hide_, which
                // checks mIsShowUpdownBadge.
                mUpdownBadge.setVisibility(View.GONE);
                setPageTurningChecked(4);
                CommonMethod.sendPv(mActivity, "reader_option_pageturning_updown");
                break;
        }
    }

    private void initData() {
        // Reads the current line spacing and font size from the base text style so the panel opens
        // showing the active settings.
        mLineSpaceSize = mFbReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.getValue();
        mOption = mFbReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
        mSizeTv.setText(mOption.getValue() + "");

        // The badge defaults to shown when the preference has never been saved.
        mIsShowUpdownBadge = mCacheManager.getBoolean("is_show_updown_red_point", true);
        mUpdownBadge.setVisibility(mIsShowUpdownBadge ? View.VISIBLE : View.GONE);

        setupTypeFacePopup(mLineSpaceSize);
        setupSwitchBGPopup();
        // setPageTurningChecked also calls onAnimationChanged, so this step applies the current
        // animation to the activity again.
        setupTurnPageAnimation();
    }

    /**
     * 设置行距选中态
     */
    private void setupTypeFacePopup(int typeFacePopup) {
        Logger.log("setup type face");
        // A value that matches none of the three LineSpaceArray entries falls back to the middle
        // button.
        if (typeFacePopup == ZLTextBaseStyle.LineSpaceArray[0]) {
            mIBtns[0].setSelected(true);
            mIBtns[1].setSelected(false);
            mIBtns[2].setSelected(false);
        } else if (typeFacePopup == ZLTextBaseStyle.LineSpaceArray[1]) {
            mIBtns[0].setSelected(false);
            mIBtns[1].setSelected(true);
            mIBtns[2].setSelected(false);
        } else if (typeFacePopup == ZLTextBaseStyle.LineSpaceArray[2]) {
            mIBtns[0].setSelected(false);
            mIBtns[1].setSelected(false);
            mIBtns[2].setSelected(true);
        } else {
            mIBtns[0].setSelected(false);
            mIBtns[1].setSelected(true);
            mIBtns[2].setSelected(false);
        }
    }

    /**
     * 设置背景色选中态
     */
    private void setupSwitchBGPopup() {
        // All six are cleared first, so at most one stays selected; if the wallpaper matches no
        // entry in mBgs, none is selected.
        mBgIBtns[0].setSelected(false);
        mBgIBtns[1].setSelected(false);
        mBgIBtns[2].setSelected(false);
        mBgIBtns[3].setSelected(false);
        mBgIBtns[4].setSelected(false);
        mBgIBtns[5].setSelected(false);

        if (mFbReaderApp != null && mActivity != null) {
            final String wallpaper = mFbReaderApp.ViewOptions.getColorProfile().WallpaperOption.getValue();
            if (wallpaper.equals(mBgs[0])) {
                mBgIBtns[0].setSelected(true);
            } else if (wallpaper.equals(mBgs[1])) {
                mBgIBtns[1].setSelected(true);
            } else if (wallpaper.equals(mBgs[2])) {
                mBgIBtns[2].setSelected(true);
            } else if (wallpaper.equals(mBgs[3])) {
                mBgIBtns[3].setSelected(true);
            } else if (wallpaper.equals(mBgs[4])) {
                mBgIBtns[4].setSelected(true);
            } else if (wallpaper.equals(mBgs[5])) {
                mBgIBtns[5].setSelected(true);
            }
        } else {
            // With no app or activity, the default background is marked.
            mBgIBtns[0].setSelected(true);
        }
    }

    // 设置翻页卡片状态
    private void setupTurnPageAnimation() {

        ZLViewEnums.CustomAnimation type;

        // Slide is used when there is no application instance or current view.
        type = ZLViewEnums.CustomAnimation.slide;

        if (ZLApplication.Instance() != null && ZLApplication.Instance().getCurrentView() != null) {
            type = ZLApplication.Instance().getCurrentView().getCustomAnimationType();
        }

        // Mapping: slide to overlap (1), shift to smooth (2), curl to simulate (3), none to 0 and
        // updown to 4; any other type leaves the current selection as it is.
        if (type == ZLViewEnums.CustomAnimation.slide) {
            setPageTurningChecked(1);
        } else if (type == ZLViewEnums.CustomAnimation.shift) {
            setPageTurningChecked(2);
        } else if (type == ZLViewEnums.CustomAnimation.curl) {
            setPageTurningChecked(3);
        } else if (type == ZLViewEnums.CustomAnimation.none) {
            setPageTurningChecked(0);
        } else if (type == ZLViewEnums.CustomAnimation.updown) {
            setPageTurningChecked(4);
        }
    }

    /**
     * Chooses night or day brightness. An empty value falls back to the current color profile
     * name, and a stored level of 0 is treated like following the system. Example: a day
     * background with is_sys_brightness false and a day level of 40 calls setBrightness(activity,
     * 40).
     */
    private void adjustBrightness(String value) {
        String colorProfile = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
        if (TextUtils.isEmpty(value)) {
            value = colorProfile;
        }
        if (value.equals("defaultDark")) {
            // Following the system is the default when the preference has never been saved.
            if (mCacheManager.getBoolean("is_sys_night_brightness", true)) {
                //跟随系统
                DensityUtil.setBrightness(mActivity);
            } else {
                int brightness = ZLAndroidLibrary.Instance().ScreenNightBrightnessLevelOption.getValue();
                if (brightness == 0) {
                    DensityUtil.setBrightness(mActivity);
                } else {
                    DensityUtil.setBrightness(mActivity, brightness);
                }
            }
        } else {
            if (mCacheManager.getBoolean("is_sys_brightness", true)) {
                //跟随系统
                DensityUtil.setBrightness(mActivity);
            } else {
                int brightness = ZLAndroidLibrary.Instance().ScreenDayBrightnessLevelOption.getValue();
                if (brightness == 0) {
                    DensityUtil.setBrightness(mActivity);
                } else {
                    DensityUtil.setBrightness(mActivity, brightness);
                }
            }
        }
    }

    private void setPageTurningChecked(int type) {
        // The guard lets type equal to the list size through; then no index matches, so every item
        // is cleared and onAnimationChanged is not called.
        if (type <= mPageTurnings.size()) {
            for (int i = 0; i < mPageTurnings.size(); i++) {
                if (type == i) {
                    mPageTurnings.get(i).setSelected(true);
                    // The activity is told about the mode only for the index that matches, so each
                    // call notifies it at most once.
                    mActivity.onAnimationChanged(i);
                } else {
                    mPageTurnings.get(i).setSelected(false);
                }
            }
        }
    }
}
