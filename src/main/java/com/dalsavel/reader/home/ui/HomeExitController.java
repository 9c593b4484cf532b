/*
 * Decides which exit dialog HomeActivity shows when the user backs out of the home screen.
 * onExitRequested reads a cached exit-config JSON and the new-device and signed-in flags from
 * default prefs. It parses the config with Gson, may override showStyle, and passes the result to
 * showExitDialog. showExitDialog puts the data into the HomeExitDialog held by the activity's
 * dialogManager and shows it. The activity is held through a weak reference, so each path checks
 * it before use.
 */
package com.dalsavel.reader.home.ui;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.user.model.response.DelayConfigResponse;

import java.lang.ref.WeakReference;

public class HomeExitController {

    private WeakReference<HomeActivity> activityRef;

    private boolean exitShown = false;

    public HomeExitController(HomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /* ------------------ 退出应用 ------------------ */
    public void onExitRequested() {
        // With no activity left, no dialog can be shown and the exit page view is not
        // reported.
        if (activityRef.get() == null) {
            // 兜底：如果Activity为空，没有可用的弹窗管理器，不显示弹窗
            showExitDialog(null);
            return;
        }

        // 通用退出上报
        CommonMethod.sendPv(activityRef.get(), "shelf_returnphysically");

        String logoutJson = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_APP_EXIT_JSON", "");
        // Both flags default to 0 when unset, so an unknown device counts as an old device and an
        // unknown sign-in state counts as not signed in.
        int isNewDevice = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_APP_IS_NEW_DEVICE", 0);
        int isSignIn = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_APP_IS_SIGN_IN", 0);
        DelayConfigResponse.LogoutSetting configData = null;

        // 如果有预加载数据，解析并显示
        if (!TextUtils.isEmpty(logoutJson)) {
            try {
                configData = GsonManager.getInstance().getGson().fromJson(logoutJson, DelayConfigResponse.LogoutSetting.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // 解析失败时使用默认配置，避免下方设置样式时空指针
            if (configData == null) {
                configData = new DelayConfigResponse.LogoutSetting();
            }

            // 当前用户处于未登录状态
            if (!CommonMethod.isLogin()) {
                // 当前用户是新设备
                if (isNewDevice == 1) {
                    configData.showStyle = 1;
                    showExitDialog(configData);
                    // 当前用户是旧设备
                } else if (isNewDevice == 0) {
                    showExitDialog(configData);
                }
            } else {
                if (isSignIn == 1) {
                    showExitDialog(configData);
                } else {
                    configData.showStyle = 2;
                    showExitDialog(configData);
                }
            }
        } else {
            // 没有预加载数据，显示默认退出弹窗
            showExitDialog(null);
        }
    }

    /**
     * 显示退出弹窗的具体动作
     */
    public void showExitDialog(DelayConfigResponse.LogoutSetting data) {
        // 如果传入数据为 null，创建一个新的默认对象传递给 Dialog，确保 Dialog 内部数据完整
        DelayConfigResponse.LogoutSetting finalData = (data == null) ? new DelayConfigResponse.LogoutSetting() : data;

        // The default data is built before this check, but a cleared activity still returns here
        // without showing anything.
        HomeActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ((HomeExitDialog) activity.dialogManager.getDialog(HomeExitDialog.class)).setLogoutSetting(finalData);
        activity.dialogManager.showDialog(HomeExitDialog.class);
    }
}
