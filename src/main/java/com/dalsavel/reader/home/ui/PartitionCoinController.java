/*
 * Drives the partition-coin campaign on the home screen, which has a sign-up drawer dialog for
 * logged-out users and a floating ad image. Its settings come from a JSON config cached in default
 * prefs and parsed lazily by getConfig. Time windows in that config, checked against the current
 * second, gate every step. refresh either requests device and user qualification through
 * HomeViewModel or goes straight to tryShowPartitionCoin. Stored qualification flags then decide
 * between the drawer and the FallbackListener. showFloatAd and hideFloatAd are called separately
 * with a layout and share the floatShown flag.
 */
package com.dalsavel.reader.home.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.km.format.StringUtils;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.activities.ui.PartitionCoinDialog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.lang.ref.WeakReference;

public class PartitionCoinController {

    private WeakReference<HomeActivity> activityRef;
    private HomeViewModel viewModel;

    /**
     * When false, showPartitionDialog returns early, but the eligibility result and the fallback
     * decision do not change.
     */
    private boolean dialogAllowed;

    private FallbackListener fallbackListener;
    // 浮层广告是否已展示过
    private boolean floatShown = false;
    /**
     * Cached parse of the prefs config. It stays null until a parse succeeds, so each getConfig
     * call retries until then.
     */
    DailyConfigResponse.PartitionCoinConfig config = null;

    /**
     * Invoked when the drawer is not eligible, so the caller can show something else instead.
     */
    public interface FallbackListener {
        void onFallback();
    }

    public PartitionCoinController(HomeActivity activity, HomeViewModel vm, boolean dialogAllowed, FallbackListener fallbackListener) {
        activityRef = new WeakReference<>(activity);
        viewModel = vm;
        this.dialogAllowed = dialogAllowed;
        this.fallbackListener = fallbackListener;
    }

    public void refresh() {
        // 不需要请求资格接口时，直接判断分区币抽屉是否需要弹出
        if (viewModel == null || !shouldRequestCoin()) {
            tryShowPartitionCoin();
            return;
        }
        requestPartitionCoin();
    }

    /* ------------------ 请求分区币资格接口 ------------------ */
    public void requestPartitionCoin() {
        if (isPartitionActive()) {
            // Success, server error and thrown error all end in tryShowPartitionCoin, so a
            // decision is always reached. Only success stores the response first. Both callbacks
            // cast to PartitionCoinResponse.
            viewModel.getPartitionQualification()
                    .subscribe(new ApiResponseConsumer() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            handleSuccess((PartitionCoinResponse) response);
                        }

                        @Override
                        public void onErrors(BaseResponse response) {
                            handleError((PartitionCoinResponse) response);
                        }

                        public void handleSuccess(PartitionCoinResponse data) {
                            saveQualification(data);
                            tryShowPartitionCoin();
                        }

                        public void handleError(PartitionCoinResponse data) {
                            tryShowPartitionCoin();
                        }
                    }, new ApiErrorConsumer() {
                        @Override
                        protected void onError(Throwable throwable) {
                            tryShowPartitionCoin();
                        }
                    });
        }
    }

    public void tryShowPartitionCoin() {
        // An eligible result skips the fallback, even when showPartitionDialog later returns on
        // one of its own guards.
        if (isPartitionCoinEligible()) {
            showPartitionDialog();
            return;
        }


        if (fallbackListener != null) {
            fallbackListener.onFallback();
        }
    }

    /**
     * 分区币逻辑是否可以展示
     */
    public boolean isPartitionCoinEligible() {
        // 已登录、用户有资格且处于活动期间
        if (isUserQualified() && CommonMethod.isLogin() && isPartitionActive()) {
            return true;
        }
        // 未登录、设备有资格且处于签约期间
        return isDeviceQualified() && !CommonMethod.isLogin() && isSignUpPeriod();
    }
    /* ------------------ 展示分区币签约抽屉 ------------------ */
    private void showPartitionDialog() {

        // Each guard below returns silently, and none of them calls the fallback listener.
        if (activityRef == null){
            return;
        }
        if (activityRef.get() == null) {
            return;
        }

        if (getConfig() == null){
            return;
        }

        if (!dialogAllowed) {
            return;
        }
        if (!isSignUpPeriod()) {
            return;
        }

        if (CommonMethod.isLogin()) {
            return;
        }


        // The drawer is skipped while any other dialog from the helper is on screen.
        if (activityRef.get().getDialogHelper().isDialogShowing()) {
            return;
        }


        String mainImgUrl = getConfig().getMain_image_url();
        String mainImgScheme = getConfig().getMain_image_scheme();

        // The shared red-packet limits also cap this drawer. The counter is raised after each show
        // below, so every show counts toward those limits.
        if (CommonMethod.isRedPacketLimitReached() || CommonMethod.isRedPacketMaxReached()) {
            return;
        }

        if (TextUtils.isEmpty(mainImgUrl) || TextUtils.isEmpty(mainImgScheme)) {
            return;
        }

        // The dialog is added and shown first, and then the helper's instance receives the image,
        // the link and the current page.
        activityRef.get().getDialogHelper().addAndShowDialog(PartitionCoinDialog.class);
        ((PartitionCoinDialog) activityRef.get().getDialogHelper().getDialog(PartitionCoinDialog.class)).setContentView(mainImgUrl, mainImgScheme, activityRef.get().getCurrentPage());
        CommonMethod.increaseRedPacketTimes();
    }

    /* ------------------ 显示分区币浮层广告 ------------------ */
    public void showFloatAd(RelativeLayout layout, boolean isRefreshed, int headerState) {
        // The ad appears only on a refreshed call or after it has already been shown once. After
        // the first show, later calls without a refresh keep updating it.
        if (!isRefreshed && !floatShown) {
            return;
        }

        if (!isPartitionActive()) {
            return;
        }

        if (getConfig() == null) return;

        if (!floatShown && !isRefreshed){
            return;
        }


        // The layout is made visible only when it is GONE and headerState is 0. With any other
        // headerState, visibility is left as it is.
        if(layout.getVisibility() == View.GONE && headerState ==0){
            layout.setVisibility(View.VISIBLE);
        }
        String scheme = getConfig().getFloat_image_scheme();
        String imgUrl = getConfig().getFloat_image_url();
        String imgRewardUrl = getConfig().getFloat_reward_image_url();
        if (TextUtils.isEmpty(scheme)
                || TextUtils.isEmpty(imgUrl)
                || TextUtils.isEmpty(imgRewardUrl)) {
            return;
        }

        KMImageView adImg = layout.findViewById(R.id.home_screen_ad_img);
        ImageView adCloseImg = layout.findViewById(R.id.home_screen_ad_close);
        if (adImg != null) {
            // During the reward settlement window the reward image replaces the normal one, and
            // the click link is the same for both.
            if (isRewardSettlementPeriod()) {
                adImg.setImageURI(imgRewardUrl);
            } else {
                adImg.setImageURI(imgUrl);
            }
            adImg.setOnClickListener(v -> {
                // Rapid repeated taps are ignored, so the link is not dispatched twice.
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                // The activity is read at click time, not when the listener is set.
                ChannelDispatcher.create(activityRef.get(), false, false).dispatchUrl(scheme);
                CommonMethod.sendPv(MainApplication.getContext(), "shelf_float_gfjb_click");
            });
        }
        if (adCloseImg != null) {
            adCloseImg.setVisibility(View.GONE);
        }
        // This is set only after every check passes, and it enables hideFloatAd and later
        // non-refresh calls.
        floatShown = true;
        CommonMethod.sendPv(MainApplication.getContext(), "shelf_float_gfjb_show");
    }

    /* ------------------ 隐藏分区币浮层广告 ------------------ */
    public void hideFloatAd(RelativeLayout layout) {
        // Nothing is hidden before the first show, so a layout made visible elsewhere stays
        // visible.
        if (floatShown) {
            layout.setVisibility(View.GONE);
        }
    }

    /* ------------------ 存储分区币资格信息 ------------------ */
    private void saveQualification(PartitionCoinResponse data) {
        // Each successful response with data adds one to the stored refresh count, which
        // shouldRequestCoin uses to limit requests. The qualify event fires only for the first
        // stored response, and only when its device qualification is "1".
        if (data.getData() != null) {
            SharedPreferences.Editor spEdit = PrefsCacheManager.getInstance().getDefaultPrefs().getEditor();
            int sum = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", 0);
            sum += 1;
            spEdit.putString("KEY_PARTITION_COIN_DEVICE_QUALIFICATION", data.getData().getDevice_qualification());
            spEdit.putString("KEY_PARTITION_COIN_USER_QUALIFICATION", data.getData().getUser_qualification());
            spEdit.putInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", sum);
            spEdit.apply();
            if (sum == 1 && "1".equals(data.getData().getDevice_qualification())) {
                CommonMethod.sendPv(MainApplication.getContext(), "activity_gfjb_qualify");
            }
        }
    }

    private boolean shouldRequestCoin() {
        // A request needs an allowed channel, an active window and remaining budget. During
        // sign-up it is allowed only while the count is below 1, and during the read or settlement
        // window while the count is below 2. Example: one save during sign-up makes the count 1,
        // which stops sign-up requests. The read window allows one more, and then a count of 2
        // stops all requests.
        return isChannelAllowed()
                && isPartitionActive()
                && ((isSignUpPeriod() &&
                PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", 0) < 1)
                || (isReadPeriod() &&
                PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", 0) < 2)
                || (isRewardSettlementPeriod() &&
                PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", 0) < 2));
    }
    /* ---------------------- 判断当前渠道是否能展示 ---------------------- */
    public boolean isChannelAllowed() {
        // With no config or empty show_channels, the channel is not allowed.
        String showChannel = "";
        if(getConfig() != null){
            showChannel = getConfig().getShow_channels();
        }
        String channel = MainApplication.UMENG_CHANNEL;

        if (!StringUtils.isEmpty((CharSequence) showChannel)) {
            // show_channels is a list separated by "#" and matched exactly, so "a#b" allows
            // channel "b" but not "B" or "ab".
            String[] channels = showChannel.split("#");
            for (int i = 0; i < channels.length; i++) {
                if (channel.equals(channels[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /* ---------------------- 判断当前设备是否具备资格 ---------------------- */
    public boolean isDeviceQualified() {
        // Qualification is stored as a string, and only "1" counts. An unset key defaults to "0",
        // so the result is false until a response is saved.
        return "1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_PARTITION_COIN_DEVICE_QUALIFICATION", "0"));
    }

    /* ---------------------- 判断当前用户是否具备资格 ---------------------- */
    public boolean isUserQualified() {
        return "1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_PARTITION_COIN_USER_QUALIFICATION", "0"));
    }

    /* ---------------------- 判断当前时间是否>签约开始时间&&小于签约结束时间 ---------------------- */
    private boolean isSignUpPeriod() {
        long startTime = 0;
        long endTime = 0;
        if (getConfig() != null) {
            startTime = getConfig().getPartition_sign_up_start_time();
            endTime = getConfig().getPartition_sign_up_end_time();
        }

        // The current time is converted to seconds to match the config times, and both bounds are
        // exclusive. With start 1000 and end 2000, the window is open from 1001 to 1999. With no
        // config both bounds are 0, so the window is closed.
        long curTime = System.currentTimeMillis() / 1000;
        return curTime < endTime && curTime > startTime;
    }

    /* ---------------------- 判断当前是否读币期间 ---------------------- */
    private boolean isReadPeriod() {
        long startTime = 0;
        long endTime = 0;
        if (getConfig() != null) {
            // The read window begins at the sign-up end time, and with exclusive bounds neither
            // window includes that exact second.
            startTime = getConfig().getPartition_sign_up_end_time();
            endTime = getConfig().getPartition_read_end_time();
        }

        long curTime = System.currentTimeMillis() / 1000;
        return startTime < curTime && curTime < endTime;
    }

    /* ---------------------- 判断当前时间是否是激励领取期间 ---------------------- */
    private boolean isRewardSettlementPeriod() {
        long startTime = 0;
        long endTime = 0;
        if (getConfig() != null) {
            // The settlement window runs from the activity settlement end time to the reward end
            // time.
            startTime = getConfig().getPartition_act_settlement_end_time();
            endTime = getConfig().getPartition_reward_end_time();
        }


        long curTime = System.currentTimeMillis() / 1000;
        return startTime < curTime && curTime < endTime;
    }

    /* ---------------------- 判断当前时间是否是分区活动期间 ---------------------- */
    public boolean isPartitionActive() {
        long startTime = 0;
        long endTime = 0;
        if (getConfig() != null) {
            // The whole activity runs from the sign-up start time to the reward end time.
            startTime = getConfig().getPartition_sign_up_start_time();
            endTime = getConfig().getPartition_reward_end_time();
        }

        long curTime = System.currentTimeMillis() / 1000;

        return startTime < curTime && curTime < endTime;
    }

    public DailyConfigResponse.PartitionCoinConfig getConfig() {
        if (config == null) {
            // A missing key gives the empty default. If that or a bad string leaves config null,
            // the exception is swallowed and the next call parses again.
            String partition_coin_config = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_PARTITION_COIN_CONFIG", "");

            try{
                config = GsonManager.getInstance().getGson().fromJson(partition_coin_config, DailyConfigResponse.PartitionCoinConfig.class);
            }catch (Exception e){
                //do nothing.
            }

        }
        return config;
    }
}
