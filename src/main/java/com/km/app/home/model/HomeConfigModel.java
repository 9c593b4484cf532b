/*
 * Reads and writes the home screen's start-up settings. Plain getters and setters go to the app
 * cache fetched once in the constructor. fetchDailyConfig maps the server's daily config into that
 * cache and into the default preferences, and passes ad filter details on to AdFilter. Privacy
 * consent is read from the "sdk-config" preferences, and agreePrivacy writes it there and also
 * copies it into the app cache. The static clipboard helpers work on the application context and
 * need no instance.
 */
package com.km.app.home.model;

import com.km.repository.common.RequestHelper;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.km.core.cache.Preferences;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.ad.model.AdModel;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.newad.filter.AdFilter;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.api.ConfigServerApi;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;
import com.dalsavel.reader.util.CommonMethod;

/**
 * Start-up settings of the home and loading screens, kept in the app's own
 * preferences (RequestHelper.getAppCache); the privacy consent lives in "sdk-config".
 */
public class HomeConfigModel extends BaseModel {

    private final Preferences preferences;

    public HomeConfigModel() {
        // The cache is fetched once here and reused by every accessor.
        preferences = RequestHelper.getInstance().getAppCache();
    }

    /**
     * Looks in the clipboard for a "bxm_id=" mark and reports it.
     */
    public static void checkClipboardInBackground() {
        // Hands the work to GuideModel.
        new GuideModel().reportClipboardBxmId();
    }

    /**
     * A link in the clipboard that carries a channel is counted as that channel's event; with a
     * token it is also kept for the reader's daily token report, as a launch link would be.
     */
    public static void parseClipboardToken() {
        // Every step sits inside the try, so a malformed clip or parse error is printed and
        // dropped rather than thrown.
        try {
            ClipboardManager clipboard = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return;
            }
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first clip item is looked at.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String text = clip.getItemAt(0).getText().toString().trim();
            // A cheap text check before parsing. Text without "channel=" is never parsed as a URI.
            if (!text.contains("channel=")) {
                return;
            }
            Uri uri = Uri.parse(text);
            String channel = uri.getQueryParameter("channel");
            if (!TextUtils.isEmpty(channel)) {
                CommonMethod.statisticsEvent(channel);
                if (!TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    // The whole clipboard text is stored, not just the token value.
                    MemoryCacheStore.getInstance().getMap().put("KM_BAIDU_TASK_TOKEN", text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFirstGuide() {
        // Reads true until the flag has been written.
        return preferences.getBoolean("is_first_guide_km", true);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return preferences.getInt(key, 0);
    }

    public SharedPreferences.Editor edit() {
        return preferences.editor();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.setLong(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.setBoolean(key, value);
    }

    public void putString(String key, String value) {
        preferences.setString(key, value);
    }

    /**
     * Fetches the daily config and keeps the parts the settings and comment pages read.
     */
    public Observable<Boolean> fetchDailyConfig() {
        return mModelManager.createApi(ConfigServerApi.class, false).getDailyConfig()
                .map(new Function<DailyConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(DailyConfigResponse response) throws Exception {
                        DailyConfigResponse.Data data = response.getData();
                        // With no data, nothing is written and the stream emits false.
                        if (data == null) {
                            return false;
                        }
                        // The three app-cache strings are batched on one editor and saved with a
                        // single apply, which writes asynchronously.
                        SharedPreferences.Editor editor = preferences.editor();
                        editor.putString("KEY_QQ_GROUP_KEY", data.qq_group_key == null ? "" : data.qq_group_key);
                        editor.putString("KEY_QQ_GROUP_ID", data.qq_group_id == null ? "" : data.qq_group_id);
                        // An empty or missing rate falls back to "10000".
                        editor.putString("KEY_EXCHANGE_RATE", TextUtils.isEmpty(data.exchange_rates) ? "10000" : data.exchange_rates);
                        editor.apply();
                        // The remaining keys go to the default preferences, not the app cache.
                        Preferences defaults = PrefsCacheManager.getInstance().getDefaultPrefs();
                        defaults.saveString("KEY_BOOK_COMMENT_FUNCTION_SWITCH", data.comment_switch == null ? "0" : data.comment_switch);
                        // the new-user red packet: its switch, amount, pictures, rules and button, as the home popups read them
                        defaults.setInt("KEY_NET_PROFIT_OPEN_STATUS", data.open_net_profit);
                        defaults.saveString("KEY_NEW_USER_BONUS_COINS", TextUtils.isEmpty(data.red_envelopes_amount) ? "0" : data.red_envelopes_amount);
                        defaults.saveString("KEY_HOME_BONUS_BUTTON", data.red_packet_img == null ? "" : data.red_packet_img);
                        defaults.saveString("KEY_HOME_BONUS_IMG", data.red_packet_backdrop_img == null ? "" : data.red_packet_backdrop_img);
                        defaults.saveString("KEY_HOME_BONUS_RULER_TEXT", data.red_packet_activity_rule == null ? "" : data.red_packet_activity_rule);
                        defaults.saveString("KEY_HOME_BONUS_RULER_DESC", data.red_packet_activity_rule_url == null ? "" : data.red_packet_activity_rule_url);
                        // The button object is stored as JSON text via Gson, or as an empty string
                        // when it is absent.
                        defaults.saveString("new_package_button", data.new_package_button == null ? "" : GsonManager.getInstance().getGson().toJson(data.new_package_button));
                        // the web pages' addresses, as the privacy links, 关于我们, the welfare and task centres read them; an absent one keeps its default
                        String[][] pages = {{"KEY_PRIVACY_PROTOCOL_URL", data.privacy_protocol_url}, {"KEY_USER_PROTOCOL_URL", data.user_protocol_url},
                                {"KEY_USER_COPYRIGHT_URL", data.copyright_protocol_url}, {"KEY_PERMISSION_URL", data.new_permission_url},
                                {"KEY_COIN_REWARD_URL", data.coin_reward_url}, {"KEY_TASK_URL", data.task_url}};
                        // Only non-empty addresses overwrite, so a config that omits one keeps
                        // whatever was saved before.
                        for (String[] page : pages) {
                            if (!TextUtils.isEmpty(page[1])) {
                                defaults.saveString(page[0], page[1]);
                            }
                        }
                        // the ad word filter's version and report address, as the reader's ad settings also hand them on
                        if (data.getAd_report_data() != null) {
                            // The filter is updated only when the response carries ad report data.
                            AdFilter.getInstance().update(data.getAd_report_data().getVersion(), data.getAd_report_data().getRequest_url());
                        }
                        return true;
                    }
                });
    }

    public Observable<AdResponse> requestAd() {
        return new AdModel().getLoadingAdResponse();
    }

    private Preferences getSdkConfig() {
        return SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
    }

    /**
     * True while the privacy terms are not yet accepted.
     */
    public boolean isFirstInstall() {
        // Has the same meaning as needsPrivacyAgree and gives the same result.
        return needsPrivacyAgree();
    }

    public boolean needsPrivacyAgree() {
        // An unset flag reads false, so a fresh install needs agreement.
        return !getSdkConfig().getBoolean("PERMISSION_PRIVACY_TIPS", false);
    }

    public void agreePrivacy() {
        // commit writes synchronously, so needsPrivacyAgree sees the new value at once. The
        // app-cache copy is not read by this class.
        getSdkConfig().unwrap().edit().putBoolean("PERMISSION_PRIVACY_TIPS", true).commit();
        preferences.setBoolean("PERMISSION_PRIVACY_TIPS", true);
    }

    public void markPermissionShown() {
        preferences.setBoolean("KEY_PERMISSION_SHOWN", true);
    }

    public boolean isPermissionShown() {
        return preferences.getBoolean("KEY_PERMISSION_SHOWN", false);
    }
}
