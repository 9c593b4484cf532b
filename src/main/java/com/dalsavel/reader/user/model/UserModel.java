package com.dalsavel.reader.user.model;

import com.km.repository.common.RequestHelper;
import android.text.TextUtils;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.response.UserInfoResponse;

/**
 * The signed-in user as the app keeps it: id, token, gender, phone, names, avatar, VIP and account
 * states. The profile lives in the default preferences; the token (AUTHORIZATION), registration
 * and white-list flags, the gender and the user id are also kept in the app's own
 * preferences (RequestHelper.getAppCache) that the request headers and the app config read.
 */
public class UserModel {
    /**
     * A captcha may be requested again for the same phone and type after this many milliseconds.
     */
    private static final long CAPTCHA_INTERVAL = 60 * 1000L;

    private static Preferences getPrefs() {
        return PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    private static Preferences getReaderPrefs() {
        return RequestHelper.getInstance().getAppCache();
    }

    private static String getString(String key, String defaultValue) {
        return getPrefs().readString(key, defaultValue);
    }

    private static void putString(String key, String value) {
        getPrefs().setString(key, value == null ? "" : value);
    }

    /**
     * Stores the user of a login or a profile refresh. A refresh (isLogin false) keeps the stored
     * token when the response brings none.
     */
    public static void saveUserInfo(UserInfoResponse response, boolean isLogin) {
        if (response == null || response.data == null) {
            return;
        }
        UserInfoResponse.Data data = response.data;
        if (isLogin || !TextUtils.isEmpty(data.token)) {
            saveUserAuthorization(data.token);
        }
        putString("KEY_USER_ID", data.id);
        getReaderPrefs().setString("KEY_USER_ID", data.id == null ? "" : data.id);
        putString("KEY_USER_NICKNAME", data.nickname);
        putString("KEY_USER_AVATAR", data.avatar);
        putString("KEY_USER_PHONE", data.phone);
        putString("KEY_USER_WECHAT_NICKNAME", data.wechat_name);
        putString("KEY_USER_VIP", data.is_vip);
        putString("KEY_IS_AUTHOR", data.getIs_author());
        putString("KEY_ACCOUNT_STATUS", data.account_status);
        putString("KEY_DEVICE_STATUS", data.device_status);
        getReaderPrefs().setString("KEY_LOGIN_REG_IP", data.reg == null ? "" : data.reg);
        getReaderPrefs().setString("KEY_IS_WHITE", data.is_white == null ? "" : data.is_white);
        if (!TextUtils.isEmpty(data.gender)) {
            updateGender(data.gender);
        }
    }

    public static void saveUserAuthorization(String authorization) {
        getReaderPrefs().setString("AUTHORIZATION", authorization == null ? "" : authorization);
    }

    /**
     * Logs the user out locally: token, id and profile are removed; gender and device data stay.
     */
    public static void clearUserInfo() {
        saveUserAuthorization("");
        getReaderPrefs().setString("KEY_USER_ID", "");
        String[] keys = {"KEY_USER_ID", "KEY_USER_NICKNAME", "KEY_USER_AVATAR", "KEY_USER_PHONE",
                "KEY_USER_WECHAT_NICKNAME", "KEY_USER_VIP", "KEY_IS_AUTHOR", "KEY_ACCOUNT_STATUS", "KEY_DEVICE_STATUS"};
        for (String key : keys) {
            putString(key, "");
        }
    }

    public static String getUserAccountID() {
        return getString("KEY_USER_ID", "");
    }

    public static String getNickname() {
        return getString("KEY_USER_NICKNAME", "");
    }

    public static void updateNickname(String nickname) {
        putString("KEY_USER_NICKNAME", nickname);
    }

    public static String getAvatar() {
        return getString("KEY_USER_AVATAR", "");
    }

    public static void updateAvatar(String avatar) {
        putString("KEY_USER_AVATAR", avatar);
    }

    public static String getUserPhone() {
        return getString("KEY_USER_PHONE", "");
    }

    public static void updateUserPhone(String phone) {
        putString("KEY_USER_PHONE", phone);
    }

    /**
     * The bound phone for display: "13812345678" gives "138****5678"; seven characters or fewer
     * give "".
     */
    public static String getUserHintPhone() {
        String phone = getUserPhone();
        return phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : "";
    }

    public static String getWechatNickname() {
        return getString("KEY_USER_WECHAT_NICKNAME", "");
    }

    /**
     * "1" male, "2" female; "2" while none is stored.
     */
    public static String getGender() {
        return getReaderPrefs().readString("local_gender", "2");
    }

    /**
     * The chosen gender, or "3" while the user has not chosen one.
     */
    public static String getGenderNew() {
        return getGenderChose() ? getGender() : "3";
    }

    /**
     * Whether a gender was chosen: the gender pages record it in the app's own preferences,
     * 个人资料 in the default ones.
     */
    public static boolean getGenderChose() {
        return getReaderPrefs().getBoolean("LOCAL_GENDER_CHOSE", false) || getPrefs().getBoolean("LOCAL_GENDER_CHOSE", false);
    }

    public static void updateGender(String gender) {
        getReaderPrefs().setString("local_gender", gender);
    }

    public static String getGenderText(String gender) {
        int resId = "1".equals(gender) ? R.string.setting_base_info_male : R.string.setting_base_info_female;
        return MainApplication.getContext().getString(resId);
    }

    public static String getUserVipState() {
        return getString("KEY_USER_VIP", "0");
    }

    public static boolean isVipUser() {
        return "1".equals(getUserVipState());
    }

    public static boolean getIsAuthor() {
        return "1".equals(getString("KEY_IS_AUTHOR", "0"));
    }

    /**
     * Account and device ban states together, e.g. "00" when neither is banned, "10" when the
     * account is.
     */
    public static String getAccountDeviceStatus() {
        return getString("KEY_ACCOUNT_STATUS", "0") + getString("KEY_DEVICE_STATUS", "0");
    }

    /**
     * Whether ads are on for this device, as the delayed app config set it (on when unset).
     */
    public static boolean isShowAd() {
        return getReaderPrefs().getInt("KEY_APP_IS_SHOW_AD", 1) == 1;
    }

    public static String getNewBonusCoins() {
        return getString("KEY_NEW_USER_BONUS_COINS", "0");
    }

    public static void updatePartitionQualification(String qualification) {
        putString("KEY_PARTITION_COIN_USER_QUALIFICATION", qualification);
    }

    public static void saveShumeiDeviceId(String deviceId) {
        putString("KEY_SHUMEI_DEVICE_ID", deviceId);
    }

    public static void updateDailyOpenDate() {
        putString("KEY_DAILY_OPEN_DATE", DateFormatUtil.formatDate(0L, ""));
    }

    public static boolean isSyncBookToServer() {
        return getPrefs().getBoolean("KEY_SYNC_BOOK_TO_SERVER", false);
    }

    public static void setSyncBookToServer() {
        getPrefs().setBoolean("KEY_SYNC_BOOK_TO_SERVER", true);
    }

    /**
     * True unless a captcha of this type went to this phone within the last minute; when true the
     * send time is recorded.
     */
    public static boolean sendCaptchaEnable(String type, String phone) {
        String key = "KEY_CAPTCHA_TIME_" + type + "_" + phone;
        long lastTime = getPrefs().getLong(key, 0L);
        long now = System.currentTimeMillis();
        if (now - lastTime < CAPTCHA_INTERVAL && now >= lastTime) {
            return false;
        }
        getPrefs().setLong(key, now);
        return true;
    }

    public static String getUserProtocolUrl() {
        return getString("KEY_USER_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-user");
    }

    public static String getPrivacyProtocolUrl() {
        return getString("KEY_PRIVACY_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-privacy");
    }

    public static String getUserCopyrightUrl() {
        return getString("KEY_USER_COPYRIGHT_URL", "https://reader.example/app-h5/freebook/article/copyright");
    }
}
