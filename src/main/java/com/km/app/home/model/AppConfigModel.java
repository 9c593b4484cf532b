/*
 * Model for app start-up configuration. It forwards version checks to AppUpdateChecker, refreshes
 * the signed-in user's profile, and fetches a delayed configuration whose fields are copied into
 * the "com.qimao.readerfast" preferences. Both network methods build their observables from
 * UserServerApi, and their map steps run the side effects (saving, preference writes, EventBus
 * posts) before emitting true. A subscriber's onNext therefore runs only after those effects have
 * happened.
 */
package com.km.app.home.model;

import android.content.SharedPreferences;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.app.update.AppUpdateChecker;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.BaseModel;
import com.km.repository.common.RxSchedulers;
import com.dalsavel.reader.app.AppSessionState;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.DelayConfigResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;

import java.util.HashMap;

public class AppConfigModel extends BaseModel {

    /**
     * A new checker is created on each call, so no state is kept between checks.
     */
    public Observable<VersionUpdate> getVersionUpdate() {
        return new AppUpdateChecker().fetchVersionUpdate();
    }

    public Observable<Boolean> refreshUserInfo() {
        UserServerApi userServerApi = mModelManager.createApi(UserServerApi.class, false);
        return userServerApi.getUserInfo()
                .compose(RxSchedulers.responseTransformer())
                .map(new Function<UserInfoResponse, Boolean>() {
                    @Override
                    public Boolean apply(UserInfoResponse response) throws Exception {
                        // User info is saved and SYNC_INFO_SUCCESS is posted only when data is present.
                        // The result is true either way, so callers cannot tell whether anything
                        // was saved.
                        if (response.data != null) {
                            // Saving comes first so that the crash user id refresh and the
                            // SYNC_INFO_SUCCESS listeners see the new user data.
                            UserModel.saveUserInfo(response, false);
                            CommonMethod.refreshCrashUserId();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS));
                        }
                        return true;
                    }
                });
    }

    public Observable<Boolean> initDelayConfig() {

        // Capacity 2 holds the single oaid entry without resizing.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("oaid", CommonMethod.getDeviceOaid());
        UserServerApi userServerApi = mModelManager.createApi(UserServerApi.class, false);
        // Unlike refreshUserInfo, no response transformer is applied, so map receives the raw
        // DelayConfigResponse.
        return userServerApi.initConfigDelay(params)
                .map(new Function<DelayConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(DelayConfigResponse response) throws Exception {
                        // All writes go into one editor and are committed together by the apply
                        // call below, so this response's keys become visible as a single batch.
                        SharedPreferences.Editor editor = mModelManager.getPreferences("com.qimao.readerfast").editor();
                        String logoutSetting = null;
                        // If serializing logout_setting throws, the error is only printed, and an
                        // empty string is stored in place of null.
                        try {
                            logoutSetting = GsonManager.getInstance().getGson().toJson(response.getData().logout_setting);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.putString("KEY_APP_EXIT_JSON",
                                logoutSetting == null ? "" : logoutSetting);
                        editor.putInt("KEY_APP_IS_NEW_DEVICE", response.getData().is_new_device);
                        editor.putInt("KEY_APP_IS_SHOW_AD", response.getData().is_show_ad);
                        // On a SharedPreferences editor, putString with a null value removes the
                        // key, so a missing top-level string clears the value stored by an earlier
                        // response.
                        editor.putString("KEY_VIP_PAY_URL", response.getData().vip_pay_url);
                        editor.putString("KEY_IS_ADV_DENY", response.getData().is_adv_deny);
                        editor.putString("KEY_AD_CLOSE_STYLE", response.getData().ad_close_style);
                        // Nested sections are written only when present, so a response without
                        // them keeps the values stored earlier.
                        if (response.getData().ad_area_close_style != null) {
                            if (response.getData().ad_area_close_style.reader != null) {
                                editor.putString("KEY_AD_READER_CLOSE_STYLE", response.getData().ad_area_close_style.reader);
                            }
                        }
                        //观看视频免广告文案
                        editor.putString("KEY_WATCH_VIDEO_FREE_AD_DESC", response.getData().watch_video_free_ad_desc);
                        //观看视频免广告次数
                        editor.putInt("KEY_WATCH_VIDEO_FREE_AD_NUMBER", response.getData().watch_vfn);
                        if (response.getData().login_txt != null) {
                            editor.putString("LOGIN_GUIDE_TXT", response.getData().login_txt.txt_login_guide);
                            editor.putString("LOGIN_BUTTON_TXT", response.getData().login_txt.txt_login_button);
                            editor.putString("LOGIN_EARNING_TXT", response.getData().login_txt.txt_login_earning);
                            editor.putString("KEY_LOGIN_SLOGAN_TXT", response.getData().login_txt.txt_login_slogan);
                            //独立登录页文案引导布局
                            editor.putString("KEY_LOGIN_GUIDE_TIPS", response.getData().login_txt.txt_login_tips);
                            editor.putString("KEY_LOGIN_GUIDE_WX_LOGIN", response.getData().login_txt.txt_wx_login_button);
                            editor.putString("KEY_LOGIN_GUIDE_WX_TIPS", response.getData().login_txt.txt_wx_login_tips);
                            editor.putString("KEY_LOGIN_GUIDE_WX_SUB_TIPS", response.getData().login_txt.txt_wx_login_sub_tips);
                            editor.putString("KEY_LOGIN_GUIDE_PHONE_LOGIN", response.getData().login_txt.txt_phone_login_button);
                            editor.putString("KEY_LOGIN_GUIDE_PHONE_TIPS", response.getData().login_txt.txt_phone_login_tips);
                            editor.putString("KEY_LOGIN_GUIDE_PHONE_SUB_TIPS", response.getData().login_txt.txt_phone_login_sub_tips);
                            // bind_phone_tips comes from the top-level data but is stored only
                            // inside this block, that is, only when login_txt is present.
                            editor.putString("KEY_LOGIN_GUIDE_BIND_PHONE_TXT", response.getData().bind_phone_tips);
                        }
                        if (response.getData().ad_close_display != null) {
                            DelayConfigResponse.AdCloseDisplay adCloseDisplay = response.getData().ad_close_display;
                            editor.putString("KEY_READER_BOTTOM_AD_CLOSE_DISPLAY", adCloseDisplay.reader_bottom_ad_close_display);
                            editor.putString("KEY_READER_BOTTOM_HIDE_SLOGAN", adCloseDisplay.reader_bottom_hide_slogan);
                        }
                        // The channel close switch and its time in seconds are stored as a pair.
                        if (response.getData().reader_bottom_adv_onoff_data != null) {
                            DelayConfigResponse.ReaderBottomAdvOnoffData adDisplay = response.getData().reader_bottom_adv_onoff_data;
                            editor.putString("KEY_READER_BOTTOM_AD_CHANNEL_CLOSE_DISPLAY", adDisplay.onoff);
                            editor.putInt("KEY_READER_BOTTOM_AD_CHANNEL_CLOSE_TIME_SECOND", adDisplay.second);
                        }

                        // These three numeric limits are overwritten on every response.
                        editor.putInt("KEY_READER_AD_CACHE_LIMIT_COUNT", response.getData().reader_ad_cache_limit_count);
                        editor.putInt("KEY_READER_AD_CONFIG_LIMIT_TIME", response.getData().reader_update_interval_time);
                        editor.putInt("KEY_READER_AD_TIME_OUT", response.getData().ad_timeout);

                        // The domain set is stored as given; a null set removes the key.
                        editor.putStringSet("KEY_ALLOW_HEADER_WEB_DOMAIN", response.getData().allow_headers_h5_domain);

                        editor.apply();
                        // This runs after apply, which updates the in-memory preferences at once,
                        // so listeners of USER_EVENTBUS_CODE_INIT_OTHER read the new values.
                        AppSessionState.getInstance().activate();
                        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.USER_EVENTBUS_CODE_INIT_OTHER, null);
                        return true;
                    }
                });

    }

}
