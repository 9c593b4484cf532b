/*
 * Shows the reader page's gold-coin area and keeps it in step with a coin status string pushed by
 * a GoldCoinRewardDataController. After the constructor inflates and binds the layout,
 * setController and window attachment register a callback. Each non-null update is stored and
 * forwarded to the more-coins view, and the area is redrawn only when the status changes and is
 * not "4". The status in mCoinStatus and the theme from setTheme are shared by the callback,
 * setTheme and setVoiceVisibility, which restyle or redraw from them: status "0" shows a login
 * prompt button on a solid background, and any other status shows the more-coins view. A
 * scale-and-fade animation, rebuilt on every layout, flashes the task reward text.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.reward.GoldCoinRewardData;
import com.dalsavel.reader.reader.model.reward.GoldCoinRewardDataController;
import com.dalsavel.reader.reader.model.reward.GoldCoinViewController;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

public class GoldCoinRewardView extends LinearLayout implements GoldCoinViewController {

    @BindView(R.id.view_margin_screen_bang)
    View marginView;
    @BindView(R.id.float_view_container)
    ViewGroup coinContainer;
    @BindView(R.id.float_view)
    GoldCoinFloatView goldCoinFloatView;
    @BindView(R.id.voice_no_coin)
    TextView textView;
    @BindView(R.id.float_view_button)
    ViewGroup coinButtonContainer;
    @BindView(R.id.float_view_bg)
    GoldCoinFloatView coinFloatView;
    @BindView(R.id.float_view_desc)
    TextView coinDesc;
    @BindView(R.id.task_reward_layout)
    LinearLayout taskRewardLayout;
    @BindView(R.id.vip_user_introduction)
    TextView taskVipUserIntroduction;
    @BindView(R.id.read_duration)
    TextView taskReadingDuration;
    @BindView(R.id.reward_coin_introduction)
    TextView taskRewardCoinIntroduction;

    @BindView(R.id.float_more_viewgroup)
    GoldCoinMoreView mGoldCoinMoreView;
    /**
     * Must be set through setController before updateCoinUi or setVoiceVisibility run, because
     * both call isShowGold on it.
     */
    private GoldCoinRewardDataController mController;
    /**
     * Built in initAnimation on every layout pass and played by taskReward, so it exists only
     * after the view has been laid out once.
     */
    private AnimationSet mAnimationSet;
    //金币状态
    public static final String COIN_STATUS_NO_LOGIN = "0";
    public static final String COIN_STATUS_LOGIN_NO_AVALIVE = "1";
    public static final String COIN_STATUS_LOGIN_AVALIVE = "2";
    //更多
    public static final String COIN_STATUS_LOGIN_MORE = "3";
    //系统异常
    public static final String COIN_STATUS_LOGIN_SYS_ERROR = "4";
    /**
     * Status codes are compared as strings against GoldCoinRewardData.getCoinStatus(). "-1" is
     * only assigned here, by initCoinUi for a logged-in user before any update arrives.
     */
    public static final String COIN_STATUS_LOGIN_INIT = "-1";
    //当前的金币状态
    private String mCoinStatus = "0";
    /**
     * Controls taskRewardLayout around the set: the layout is shown when the set starts, hidden
     * when it ends, and its alpha property is reset to 1.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            taskRewardLayout.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            taskRewardLayout.setVisibility(INVISIBLE);
            taskRewardLayout.setAlpha(1f);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    //阅读页面主题
    private int mTheme;
    /**
     * Receives status data and redraws only when the status differs from the stored one. Example:
     * stored "2" and update "3" redraws for "3"; an update of "4" skips the redraw but is still
     * stored, so a following "2" differs and redraws.
     */
    private GoldCoinRewardDataController.CoinStatusCallback mCoinStatusCallback = new GoldCoinRewardDataController.CoinStatusCallback() {

        @Override
        public void updateCoinStatus(GoldCoinRewardData data) {
            if (MainApplication.isLogDebug) {
                Logger.log(" 30s 接口金币状态监听 " + data);
            }
            if (data == null) {
                return;
            }

            // Stored before the status comparison, so every non-null update reaches the more-coins
            // view even when the status is unchanged.
            mCurrentGoldData = data;
            if (mGoldCoinMoreView != null) {
                mGoldCoinMoreView.setmCurrentGoldData(data);
            }
            String dataStatus = data.getCoinStatus();
            if (!TextUtils.isEmpty(dataStatus)) {
                if (!dataStatus.equals(mCoinStatus) && !"4".equals(dataStatus)) {
                    updateCoinUi(dataStatus, mTheme);
                }
                mCoinStatus = dataStatus;
            }
        }
    };
    /**
     * Latest non-null data received by the status callback.
     */
    GoldCoinRewardData mCurrentGoldData;
    /**
     * Set by clickAction and invoked by voiceTextClick.
     */
    private GoldCoinViewClickListener mGoldCoinViewClickListener;

    public GoldCoinRewardView(Context context) {
        this(context, null);
    }

    public GoldCoinRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root returns this view, so the generated binding
        // searches the view's own children.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.reader_coin_reward_view_layout, this), this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt after every layout because the scale pivot depends on taskRewardLayout's current
        // size.
        initAnimation();
    }

    @Override
    public void seek(int percent) {
        mGoldCoinMoreView.seek(percent);
    }

    @Override
    public void invisible() {
        // Hides all three coin areas but keeps mCoinStatus, so visible() can bring back the
        // matching one.
        coinContainer.setVisibility(GONE);
        coinButtonContainer.setVisibility(GONE);
        mGoldCoinMoreView.setVisibility(GONE);
    }

    @Override
    public void visible() {
        // Restores the area chosen by the stored status: the login button for "0", the more-coins
        // view otherwise.
        setCoinButtonContainerVisibile(true);
    }

    @Override
    public void reward(String reward) {
        // The more-coins view and the float view receive the same reward text.
        mGoldCoinMoreView.reward(reward);
        goldCoinFloatView.reward(reward);
    }

    @Override
    public void taskReward(String vipUserIntroduction, String readingDuration, String rewardCoinIntroduction) {

        // A null or empty VIP line is hidden entirely; the other two lines are set without this
        // check.
        if (TextUtils.isEmpty(vipUserIntroduction)) {
            taskVipUserIntroduction.setVisibility(GONE);

        } else {
            taskVipUserIntroduction.setVisibility(VISIBLE);
            taskVipUserIntroduction.setText(CommonMethod.fromHtml(vipUserIntroduction));
        }

        taskReadingDuration.setText(CommonMethod.fromHtml(readingDuration));
        taskRewardCoinIntroduction.setText(CommonMethod.fromHtml(rewardCoinIntroduction));

        // Restarts the scale-in and fade-out sequence. With the listener, the layout stays visible
        // for about 3.5 s: 1000 ms of scaling, then a fade that starts at 2500 ms and lasts 1000
        // ms.
        taskRewardLayout.startAnimation(mAnimationSet);
    }

    @Override
    public int capacity() {
        return mGoldCoinMoreView.capacity();
    }

    @Override
    public void clickAction(GoldCoinViewClickListener goldCoinViewClickListener) {
        // The same listener goes to both child views and is also kept for the three bound click
        // targets handled by voiceTextClick.
        goldCoinFloatView.clickAction(goldCoinViewClickListener);
        mGoldCoinMoreView.clickAction(goldCoinViewClickListener);
        mGoldCoinViewClickListener = goldCoinViewClickListener;

    }

    @Override
    public void fitSystemView(boolean fullScreen, int statusBarHeight) {
        if (!fullScreen) {
            // When not full screen, the spacer takes the status bar height (for example, a 60 px
            // bar gives a 60 px spacer); in full screen the spacer is removed.
            marginView.getLayoutParams().height = statusBarHeight;
            marginView.setVisibility(VISIBLE);
        } else {
            marginView.setVisibility(GONE);
        }
    }

    @Override
    public void setTheme(int theme) {
        // Stored so later redraws from the status callback and from setVoiceVisibility use the
        // same theme.
        mTheme = theme;
        updateCoinButtonBg(mCoinStatus, theme);
        mGoldCoinMoreView.setTheme(theme);
        coinFloatView.setTheme(theme);
        goldCoinFloatView.setTheme(theme);
    }

    private void updateCoinButtonBg(String coinStatus, int theme) {
        // Status "0" uses solid backgrounds; every other status, including "-1" and "4", uses the
        // transparent variants.
        switch (coinStatus) {
            case COIN_STATUS_NO_LOGIN:
                updateCoinNonTransparentBg(theme);
                break;
            default:
                // Before restyling, an offline device is reported to the more-coins view as
                // network type 0.
                if (!NetworkMonitor2.isNetworkAvailable()) {
                    onNetworkChange(0);
                }
                updateCoinTransparentBg(theme);
                break;
        }
    }

    private void updateCoinTransparentBg(int theme) {
        final Resources res = getContext().getResources();
        // Themes 0 to 6 each pick a drawable and a description colour; any other value leaves both
        // unchanged.
        switch (theme) {
            case 0:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_day));
                coinDesc.setTextColor(Color.parseColor("#908366"));
                break;
            case 1:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_eye));
                coinDesc.setTextColor(Color.parseColor("#89A089"));
                break;
            case 2:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_fresh));
                coinDesc.setTextColor(Color.parseColor("#A3A3A3"));
                break;
            case 3:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_night));
                coinDesc.setTextColor(Color.parseColor("#7B8C90"));
                break;
            case 4:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_yellowish));
                coinDesc.setTextColor(Color.parseColor("#908366"));
                break;
            case 5:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_brown));
                coinDesc.setTextColor(Color.parseColor("#81726F"));
                break;
            case 6:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_dark));
                coinDesc.setTextColor(Color.parseColor("#6F7881"));
                break;
        }
    }

    private void updateCoinNonTransparentBg(int theme) {
        final Resources res = getContext().getResources();
        // Mirrors updateCoinTransparentBg theme for theme, with the solid drawables and the same
        // text colours.
        switch (theme) {
            case 0:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_day_solid));
                coinDesc.setTextColor(Color.parseColor("#908366"));
                break;
            case 1:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_eye_solid));
                coinDesc.setTextColor(Color.parseColor("#89A089"));
                break;
            case 2:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_fresh_solid));
                coinDesc.setTextColor(Color.parseColor("#A3A3A3"));
                break;
            case 3:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_night_solid));
                coinDesc.setTextColor(Color.parseColor("#7B8C90"));
                break;
            case 4:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_yellowish_solid));
                coinDesc.setTextColor(Color.parseColor("#908366"));
                break;
            case 5:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_brown_solid));
                coinDesc.setTextColor(Color.parseColor("#81726F"));
                break;
            case 6:
                coinButtonContainer.setBackground(res.getDrawable(R.drawable.reader_coin_button_bg_dark_solid));
                coinDesc.setTextColor(Color.parseColor("#6F7881"));
                break;
        }
    }

    @OnClick({R.id.float_view_button, R.id.voice_no_coin, R.id.float_more_viewgroup})
    public void voiceTextClick() {
        // Expects clickAction to have supplied the listener before any of the three bound views is
        // tapped.
        mGoldCoinViewClickListener.onClick();
    }

    @Override
    public void setVoiceVisibility(int visibility) {
        // Both branches redraw or hide the coin views the same way. The voice text takes the given
        // visibility.
        if (visibility == GONE) {
            textView.setVisibility(GONE);
            // When gold is shown, the area is redrawn from the stored status and theme rather than
            // from the visibility argument.
            if (mController.isShowGold()) {
                updateCoinUi(mCoinStatus, mTheme);
            } else {
                coinContainer.setVisibility(GONE);
                coinButtonContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(GONE);
            }
        } else {
            textView.setVisibility(visibility);
            if (mController.isShowGold()) {
                updateCoinUi(mCoinStatus, mTheme);
            } else {
                coinContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(GONE);
                coinButtonContainer.setVisibility(GONE);
            }
        }
    }

    private void initAnimation() {
        // The pivot is the layout's centre in absolute pixels; for example, a 300 by 120 layout
        // grows from (150, 60).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, taskRewardLayout.getWidth() / 2f, Animation.ABSOLUTE, taskRewardLayout.getHeight() / 2f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // The fade waits 2500 ms, so the text stays fully visible for 1.5 s after the 1000 ms
        // scale finishes.
        alphaAnimation.setStartOffset(2500);

        mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(alphaAnimation);

        mAnimationSet.setAnimationListener(mAnimationListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is attempted both here and in setController, so the callback is hooked up
        // whether the controller arrives before or after attachment.
        registerCoinStatusCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the callback so status updates stop reaching a detached view.
        unRegisterCoinStatusCallback();
    }

    public void setController(GoldCoinRewardDataController controller) {
        mController = controller;
        registerCoinStatusCallback();
    }

    private void unRegisterCoinStatusCallback() {
        if (mController != null) {
            mController.unRegisterCoinStatusCallback(mCoinStatusCallback);
        }
    }

    private void registerCoinStatusCallback() {
        if (mController != null) {
            mController.registerCoinStatusCallback(mCoinStatusCallback);
        }
    }

    /**
     * 初始化金币状态
     */
    public void initCoinUi() {
        // A logged-in user gets status "-1", which is not "0", so the more-coins view is shown.
        // The first real update other than "4" then differs from "-1" and triggers a full redraw.
        if (CommonMethod.isLogin()) {
            mCoinStatus = COIN_STATUS_LOGIN_INIT;
            setCoinButtonContainerVisibile(true);
        } else {
            // A logged-out user sees only the login prompt button, with status "0".
            mCoinStatus = COIN_STATUS_NO_LOGIN;
            coinButtonContainer.setVisibility(VISIBLE);
            coinDesc.setText("登录赚金币");
            coinContainer.setVisibility(GONE);
            mGoldCoinMoreView.setVisibility(GONE);
        }
    }

    public String getCoinStatus() {
        return mCoinStatus;
    }

    /**
     * 更新金币样式
     *
     * @param coinStatus
     */
    private void updateCoinUi(String coinStatus, int theme) {

        if (MainApplication.isLogDebug) {
            Logger.log(" 30s 更新金币样式 ");
        }

        // "0" shows the login prompt. Every other status hides the button and the float container
        // and lets the more-coins view draw itself for the status, the theme and the isShowGold
        // flag.
        switch (coinStatus) {
            case "0":
                mCoinStatus = COIN_STATUS_NO_LOGIN;
                coinButtonContainer.setVisibility(VISIBLE);
                coinDesc.setText("登录赚金币");
                coinContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(GONE);
                break;

            default:
                coinButtonContainer.setVisibility(GONE);
                coinContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(VISIBLE);
                mGoldCoinMoreView.updateCoinUi(coinStatus, theme, mController.isShowGold());
                break;

        }
        // Runs after both branches so the button background matches the new status.
        updateCoinButtonBg(coinStatus, theme);
    }

    /**
     * Network changes are passed on only to the more-coins view.
     */
    @Override
    public void onNetworkChange(int networkType) {
        if (mGoldCoinMoreView != null) {
            mGoldCoinMoreView.onNetworkChange(networkType);
        }
    }

    private void setCoinButtonContainerVisibile(boolean visibility) {
        // The stored status alone decides which area shows. Unlike updateCoinUi, the more-coins
        // view is only made visible here, not redrawn.
        switch (mCoinStatus) {
            case COIN_STATUS_NO_LOGIN:
                mCoinStatus = COIN_STATUS_NO_LOGIN;
                coinButtonContainer.setVisibility(VISIBLE);
                coinDesc.setText("登录赚金币");
                coinContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(GONE);
                break;
            default:
                coinButtonContainer.setVisibility(GONE);
                coinContainer.setVisibility(GONE);
                mGoldCoinMoreView.setVisibility(VISIBLE);
                break;

        }
    }
}
