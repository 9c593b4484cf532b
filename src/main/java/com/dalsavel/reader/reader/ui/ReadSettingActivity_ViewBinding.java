/*
 * Attaches ReadSettingActivity's settings screen views to the activity's fields and routes their
 * clicks and touches to its handler methods. The constructor finds each view by id under one root
 * view. It writes the view into a target field, attaches a listener that calls back into the same
 * target, or both. Each view that gets a listener is also kept in a field of this object, so that
 * unbind() can detach it later. unbind() must be called exactly once after construction. It nulls
 * every target field, removes every listener it attached, and then refuses to run again.
 */
package com.dalsavel.reader.reader.ui;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.dalsavel.reader.R;

public class ReadSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats a null here as the sign that the
     * bindings were already cleared.
     */
    private ReadSettingActivity target;
    /**
     * These view fields hold only the views that received a listener, so that unbind() can remove
     * those listeners. Views that are bound only to a target field need no entry here.
     */
    private View viewShowStatusBarLayout;
    private View viewSysTimeTv;
    private View viewPageTurningCover;
    private View viewShowGoldLayout;
    private View viewProtectEyeMode;
    private View viewVolumeLayout;
    private View viewShowFullscreenLayout;
    private View viewShowMenuLayout;
    private View viewBookScreenCloseLayout;
    private View viewSysTimeFive;
    private View viewSysTimeFifteen;
    private View viewSysTimeThirty;
    private View viewSysTimeSys;
    private View viewPageTurningModeLayout;
    private View viewPageTurningOverlap;
    private View viewPageTurningSmooth;
    private View viewPageTurningSimulation;
    private View viewPageTurningNone;

    @UiThread
    public ReadSettingActivity_ViewBinding(ReadSettingActivity target) {
        // Uses the window's decor view as the search root, so any id in the window can be found.
        // It therefore only works once the activity's content layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ReadSettingActivity_ViewBinding(final ReadSettingActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted description names the field in that error, so the layout
        // must contain every id bound below.
        target.mEyeProtectModeCB = Utils.findRequiredViewAsType(
                source, R.id.protect_eye_mode_switch, "field 'mEyeProtectModeCB'"
                , SwitchButton.class);
        target.mVolumeTurnPageCB = Utils.findRequiredViewAsType(
                source, R.id.sb_other_setting_volumn_turn_page
                , "field 'mVolumeTurnPageCB'", SwitchButton.class);
        // A view that is both a field and a click target is found first and cast second. The
        // uncast reference is kept so its listener can be cleared in unbind().
        view = Utils.findRequiredView(source, R.id.show_status_bar_layout
                , "field 'mDisplayStatusBarRL' and method 'onStatusBarClick'");
        target.mDisplayStatusBarRL = Utils.castView(view, R.id.show_status_bar_layout
                , "field 'mDisplayStatusBarRL'", RelativeLayout.class);
        this.viewShowStatusBarLayout = view;
        // DebouncingOnClickListener forwards a click to doClick only when debouncing allows it, so
        // rapid repeat taps do not run the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusBarClick(v);
            }
        });
        target.mDisplayStatusBarCB = Utils.findRequiredViewAsType(
                source, R.id.sb_other_setting_display_statusbar
                , "field 'mDisplayStatusBarCB'", SwitchButton.class);
        target.mReaderFullScreen = Utils.findRequiredViewAsType(
                source, R.id.sb_other_setting_fullscreen
                , "field 'mReaderFullScreen'", SwitchButton.class);
        target.mScreenCloseDetail = Utils.findRequiredViewAsType(
                source, R.id.book_screen_close_details
                , "field 'mScreenCloseDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sys_time_tv
                , "field 'mSysTimeLayerTv' and method 'layerClick'");
        target.mSysTimeLayerTv = Utils.castView(view, R.id.sys_time_tv
                , "field 'mSysTimeLayerTv'", TextView.class);
        this.viewSysTimeTv = view;
        // A touch listener is not debounced, so layerClick sees every motion event on this view.
        // Its boolean result decides whether the event counts as consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.layerClick(v, event);
            }
        });
        target.mSysTimeLayout = Utils.findRequiredViewAsType(
                source, R.id.sys_time_popup
                , "field 'mSysTimeLayout'", RelativeLayout.class);
        target.mSysTimeBottomLayout = Utils.findRequiredViewAsType(
                source, R.id.sys_time_bottom_id
                , "field 'mSysTimeBottomLayout'", LinearLayout.class);
        target.mTurningModeDetail = Utils.findRequiredViewAsType(
                source, R.id.page_turning_mode
                , "field 'mTurningModeDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.page_turning_cover
                , "field 'mPageTurningLayerTv' and method 'layerClick'");
        target.mPageTurningLayerTv = Utils.castView(view, R.id.page_turning_cover
                , "field 'mPageTurningLayerTv'", TextView.class);
        this.viewPageTurningCover = view;
        // This cover view shares layerClick with sys_time_tv, so the handler must tell the two
        // callers apart by the view it receives.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.layerClick(v, event);
            }
        });
        target.mPageTurningBottomLayout = Utils.findRequiredViewAsType(
                source, R.id.page_turning_bottom_id
                , "field 'mPageTurningBottomLayout'", LinearLayout.class);
        target.mPageTurningLayout = Utils.findRequiredViewAsType(
                source, R.id.page_turning_mode_popup
                , "field 'mPageTurningLayout'", RelativeLayout.class);
        target.mDisplayReaderMenu = Utils.findRequiredViewAsType(
                source, R.id.sb_other_setting_display_reader_menu
                , "field 'mDisplayReaderMenu'", SwitchButton.class);
        target.mDisplayReaderGold = Utils.findRequiredViewAsType(
                source, R.id.sb_other_setting_display_reader_gold
                , "field 'mDisplayReaderGold'", SwitchButton.class);
        // Both show_gold_layout and show_menu_layout call onReaderSettingClick, so that method
        // must branch on the clicked view's id.
        view = Utils.findRequiredView(source, R.id.show_gold_layout
                , "field 'showGoldLayout' and method 'onReaderSettingClick'");
        target.showGoldLayout = Utils.castView(view, R.id.show_gold_layout
                , "field 'showGoldLayout'", RelativeLayout.class);
        viewShowGoldLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReaderSettingClick(v);
            }
        });
        target.goldImageView = Utils.findRequiredViewAsType(
                source, R.id.iv_setup_gold
                , "field 'goldImageView'", ImageView.class);
        // No class argument is passed here, so goldLineView is bound as a plain View with no cast
        // check.
        target.goldLineView = Utils.findRequiredView(source, R.id.view_line10
                , "field 'goldLineView'");
        // This view and the others below are bound only for their click handler. None of them is
        // stored on the target, so only this object holds them.
        view = Utils.findRequiredView(source, R.id.protect_eye_mode
                , "method 'eyeProtectClick'");
        viewProtectEyeMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.eyeProtectClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.volume_layout_id
                , "method 'volumeClick'");
        viewVolumeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.volumeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.show_fullscreen_layout
                , "method 'onFullScreenClick'");
        viewShowFullscreenLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.show_menu_layout
                , "method 'onReaderSettingClick'");
        viewShowMenuLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReaderSettingClick(v);
            }
        });
        // Five views share screenOffClick: this layout and the four time options (five, fifteen,
        // thirty, sys). The handler has to choose its action from the clicked view.
        view = Utils.findRequiredView(source, R.id.book_screen_close_layout
                , "method 'screenOffClick'");
        viewBookScreenCloseLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenOffClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sys_time_five
                , "method 'screenOffClick'");
        viewSysTimeFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenOffClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sys_time_fifteen
                , "method 'screenOffClick'");
        viewSysTimeFifteen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenOffClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sys_time_thirty
                , "method 'screenOffClick'");
        viewSysTimeThirty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenOffClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sys_time_sys
                , "method 'screenOffClick'");
        viewSysTimeSys = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenOffClick(v);
            }
        });
        // Five views share turningModeClick: the mode layout and the overlap, smooth, simulation
        // and none options.
        view = Utils.findRequiredView(source, R.id.page_turning_mode_layout
                , "method 'turningModeClick'");
        viewPageTurningModeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turningModeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_turning_overlap
                , "method 'turningModeClick'");
        viewPageTurningOverlap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turningModeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_turning_smooth
                , "method 'turningModeClick'");
        viewPageTurningSmooth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turningModeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_turning_simulation
                , "method 'turningModeClick'");
        viewPageTurningSimulation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turningModeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_turning_none
                , "method 'turningModeClick'");
        viewPageTurningNone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turningModeClick(v);
            }
        });
        // The list order is five, fifteen, thirty, sys. Index 2 is therefore the thirty entry, and
        // code that indexes mTvSysTimes depends on this order.
        target.mTvSysTimes = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.sys_time_five_cb, "field 'mTvSysTimes'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sys_time_fifteen_cb, "field 'mTvSysTimes'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sys_time_thirty_cb, "field 'mTvSysTimes'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sys_time_sys_cb, "field 'mTvSysTimes'"
                        , TextView.class)});
        // The list order is overlap, smooth, simulation, none, matching the order of the option
        // views bound above.
        target.mPageTurnings = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.page_turning_overlap_cb, "field 'mPageTurnings'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.page_turning_smooth_cb, "field 'mPageTurnings'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.page_turning_simulation_cb, "field 'mPageTurnings'"
                        , TextView.class),
                Utils.findRequiredViewAsType(source, R.id.page_turning_none_cb, "field 'mPageTurnings'"
                        , TextView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadSettingActivity target = this.target;
        // A second unbind() call finds target null and throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Releases the activity's references to the views. This includes the two list fields,
        // which are dropped as whole lists.
        target.mEyeProtectModeCB = null;
        target.mVolumeTurnPageCB = null;
        target.mDisplayStatusBarRL = null;
        target.mDisplayStatusBarCB = null;
        target.mReaderFullScreen = null;
        target.mScreenCloseDetail = null;
        target.mSysTimeLayerTv = null;
        target.mSysTimeLayout = null;
        target.mSysTimeBottomLayout = null;
        target.mTurningModeDetail = null;
        target.mPageTurningLayerTv = null;
        target.mPageTurningBottomLayout = null;
        target.mPageTurningLayout = null;
        target.mDisplayReaderMenu = null;
        target.mDisplayReaderGold = null;
        target.showGoldLayout = null;
        target.goldImageView = null;
        target.goldLineView = null;
        target.mTvSysTimes = null;
        target.mPageTurnings = null;
        // Each anonymous listener captures the target, so removing the listeners keeps any view
        // that outlives this binding from reaching the activity. Touch listeners are cleared with
        // setOnTouchListener and click listeners with setOnClickListener, matching how each was
        // attached.
        this.viewShowStatusBarLayout.setOnClickListener(null);
        this.viewShowStatusBarLayout = null;
        this.viewSysTimeTv.setOnTouchListener(null);
        this.viewSysTimeTv = null;
        this.viewPageTurningCover.setOnTouchListener(null);
        this.viewPageTurningCover = null;
        this.viewShowGoldLayout.setOnClickListener(null);
        this.viewShowGoldLayout = null;
        this.viewProtectEyeMode.setOnClickListener(null);
        this.viewProtectEyeMode = null;
        this.viewVolumeLayout.setOnClickListener(null);
        this.viewVolumeLayout = null;
        this.viewShowFullscreenLayout.setOnClickListener(null);
        this.viewShowFullscreenLayout = null;
        this.viewShowMenuLayout.setOnClickListener(null);
        this.viewShowMenuLayout = null;
        this.viewBookScreenCloseLayout.setOnClickListener(null);
        this.viewBookScreenCloseLayout = null;
        this.viewSysTimeFive.setOnClickListener(null);
        this.viewSysTimeFive = null;
        this.viewSysTimeFifteen.setOnClickListener(null);
        this.viewSysTimeFifteen = null;
        this.viewSysTimeThirty.setOnClickListener(null);
        this.viewSysTimeThirty = null;
        this.viewSysTimeSys.setOnClickListener(null);
        this.viewSysTimeSys = null;
        this.viewPageTurningModeLayout.setOnClickListener(null);
        this.viewPageTurningModeLayout = null;
        this.viewPageTurningOverlap.setOnClickListener(null);
        this.viewPageTurningOverlap = null;
        this.viewPageTurningSmooth.setOnClickListener(null);
        this.viewPageTurningSmooth = null;
        this.viewPageTurningSimulation.setOnClickListener(null);
        this.viewPageTurningSimulation = null;
        this.viewPageTurningNone.setOnClickListener(null);
        this.viewPageTurningNone = null;
    }
}
