/*
 * Keeps the user's profile values and the account page links as entries in the default preferences
 * from PrefsCacheManager. Each link getter returns the stored URL, or its built-in default when
 * none is stored. Login state comes only from whether a non-empty user id is stored, and no method
 * here writes that id.
 */
package com.km.app.user.data;

import android.text.TextUtils;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;

/**
 * The signed-in user's local profile and the account links, kept in the default preferences.
 */
public class UserRepository {

    private final Preferences prefs = PrefsCacheManager.getInstance().getDefaultPrefs();

    public String getPrivacyProtocolUrl() {
        // readString returns the second argument when the key was never written; the other three
        // link getters work the same way with their own keys.
        return prefs.readString("KEY_PRIVACY_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-privacy");
    }

    public String getUserProtocolUrl() {
        return prefs.readString("KEY_USER_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-user");
    }

    public String getUserCopyrightLink() {
        return prefs.readString("KEY_USER_COPYRIGHT_URL", "https://reader.example/app-h5/freebook/article/copyright");
    }

    public String getPermissionUrl() {
        return prefs.readString("KEY_PERMISSION_URL", "https://reader.example/app-h5/freebook/article/permission");
    }

    public String getPhone() {
        return prefs.readString("KEY_USER_PHONE", "");
    }

    public void setPhone(String phone) {
        prefs.setString("KEY_USER_PHONE", phone);
    }

    public void setWechatNickname(String nickname) {
        prefs.setString("KEY_USER_WECHAT_NICKNAME", nickname);
    }

    public void setNickname(String nickname) {
        prefs.setString("KEY_USER_NICKNAME", nickname);
    }

    public void setAvatar(String avatar) {
        prefs.setString("KEY_USER_AVATAR", avatar);
    }

    /**
     * Remembers when a captcha was last sent to this phone.
     */
    public void saveCaptchaTime(String phone, String lastSendTime) {
        // The key includes the phone number, so each phone keeps its own send time, and saving
        // again for the same phone overwrites it.
        prefs.setString("KEY_CAPTCHA_TIME_" + phone, lastSendTime);
    }

    public boolean isNetProfitOpen() {
        // Only a stored 1 counts as open, and a missing key reads as 0, which means closed.
        return prefs.getInt("KEY_NET_PROFIT_OPEN_CACHE_STATUS", 0) == 1;
    }

    public boolean hasUserId() {
        // A missing id reads as "", and TextUtils.isEmpty treats both null and "" as not logged
        // in.
        return !TextUtils.isEmpty(prefs.readString("KEY_USER_ID", ""));
    }

    public boolean isLoggedIn() {
        return hasUserId();
    }

    /**
     * Whether the user still has to be told of the new version.
     */
    public void refreshRemindState(boolean notified) {
        prefs.setBoolean("KEY_UPDATE_REMIND", notified);
    }
}
