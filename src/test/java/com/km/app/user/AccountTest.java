/*
 * Drives the app through the Mine tab in one long scenario. It opens pages a guest can see, then
 * signs in. It files an account cancellation with a verification code, then signs in again and
 * withdraws it. It downloads an update and checks the installer notification, renames the user and
 * signs out. The helpers open, shows, dismiss and back wrap AppHost taps and fixed waits, and
 * their failures print the view tree. Each step starts from the screen the previous one left, so
 * steps cannot be reordered without changing the expected screens.
 */
package com.km.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Mine tab's items, and a signed-in user's nickname, account cancellation and its withdrawal, update download (of an update that names no versions that must update), and sign-out back to the guest page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    /**
     * Set at the start of the test; every helper reads it, so no helper may run before
     * AppAtHome.start has returned.
     */
    private AppHost host;

    @Test
    public void mineItemsAccountCancellationUpdateNicknameAndSignOut() throws Exception {
        host = AppAtHome.start();
        host.tap("我的");
        host.run(3000);
        // The notice dialog may or may not show on first entry to the tab, so dismiss only taps it
        // when it is found.
        dismiss("我知道了");
        open("阅读记录", "ReadingRecordActivity");
        back();
        open("帮助与反馈", "IssueListActivity");
        back();
        AppAtHome.signIn(host);
        open("账号管理", "AccountManagerActivity");
        shows("10001", "138****0000");
        open("账号安全", "AccountSecurityActivity");
        open("注销账号", "LogoutAccountActivity");
        shows("注销后账号信息、书架与阅读记录将被清除且无法恢复。");
        open("apply_logout_account", "ApplyLogoutAccountActivity");
        host.tap("获取验证码");
        host.run(1500);
        host.type("et_bind_msg_vercode", "246810");
        open("确认注销", "LogoutAccountResultActivity");
        shows("注销申请已提交");
        open("我知道了", "HomeActivity");
        host.tap("我的");
        host.run(2000);
        // The second sign-in happens while cancellation is still pending, and the next line
        // expects the withdraw prompt in response.
        AppAtHome.signIn(host);
        shows("确定放弃注销账号吗？", "账号正在注销中，放弃注销后可继续使用");
        open("放弃注销", "RenounceLogoutActivity");
        shows("读书人", "你的账号正在注销中");
        open("iv_renounce_logout", "SubLoginActivity");
        open("login_msg_btn", "HomeActivity");
        dismiss("我知道了");
        shows("读书人");
        open("设置", "SettingActivity");
        open("关于我们", "AppAboutActivity");
        // The offered update names no versions that must update.
        LocalServers.settings().getAsJsonObject("update").remove("need_update");
        open("检查新版本", "UpdateVersionActivity");
        shows("发现版本：1.1", "1. 书架支持分组\n2. 阅读器翻页更流畅");
        open("立即更新", "AppAboutActivity");
        // AppAtHome.until is given 10000 ms for the named apk file to exist in the app's apk
        // folder before the assertion fails.
        assertTrue(AppAtHome.until(host, 10000, new File(AppConstants.StoragePaths.APK_DIR, "reader-1.1.apk")::isFile));
        host.run(500);
        Intent install = null;
        // Keeps the saved intent of the last notification that has a content intent; a
        // notification without one leaves the earlier value in place.
        for (Notification shown : shadowOf((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            install = shown.contentIntent == null ? install : shadowOf(shown.contentIntent).getSavedIntent();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        back();
        open("个人资料", "BaseInfoActivity");
        host.tap("ll_user_nick_name");
        host.run(1500);
        host.type("nick_name_editor", "夜读人");
        // Two taps of 确定, each with its own wait, are needed before the 修改成功 toast is checked.
        host.tap("确定");
        host.run(1000);
        host.tap("确定");
        host.run(2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shows("夜读人");
        back();
        back();
        // After two backs, the Mine tab must show the new nickname as well, not only the profile
        // page.
        shows("夜读人");
        open("设置", "SettingActivity");
        // The sign-out entry may lie below the 640dp screen height set in Config, so it is
        // scrolled into view before the tap.
        host.scroll("退出登录");
        host.tap("退出登录");
        host.run(1000);
        open("确认退出", "HomeActivity");
        host.tap("我的");
        host.run(1000);
        shows("登录后领取新人奖励", "手机号登录");
        // After sign-out, no view may still carry the changed nickname, and settings no longer
        // offers sign-out.
        assertNull(host.find("夜读人"));
        open("设置", "SettingActivity");
        assertNull(host.find("退出登录"));
    }

    /**
     * Checks every given text in turn and stops at the first missing one; the message holds the
     * current view tree, so it shows what the screen held instead.
     */
    private void shows(String... texts) {
        for (String text : texts) {
            assertNotNull(text + " in\n" + host.viewTree(), host.find(text));
        }
    }

    /**
     * Taps by id or visible text, waits 2500 ms, then compares the front activity's simple class
     * name. For example, open("设置", "SettingActivity") fails with the view tree unless the tap led
     * to SettingActivity.
     */
    private void open(String idOrText, String activity) throws Exception {
        host.tap(idOrText);
        host.run(2500);
        assertEquals(host.viewTree(), activity, host.activity().getClass().getSimpleName());
    }

    /**
     * Taps only when the text is present, so calling it when no dialog appeared does nothing.
     */
    private void dismiss(String text) throws Exception {
        if (host.find(text) != null) {
            host.tap(text);
            host.run(500);
        }
    }

    /**
     * Pairs the back press with an 800 ms wait so the previous screen is in front before the next
     * step acts on it.
     */
    private void back() throws Exception {
        host.back();
        host.run(800);
    }
}
