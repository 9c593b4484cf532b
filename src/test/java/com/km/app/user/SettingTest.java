package com.km.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.km.repository.net.config.DomainConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The Mine tab: settings with its about page (and its copyright page from the server), clear-cache page and continue-reading switch, a signed-in user's info, avatars and change of phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {
    private AppHost host;

    @Before
    public void openHomeTab() throws Exception {
        host = AppAtHome.start();
        host.tap("我的");
        host.run(3000);
        if (host.find("我知道了") != null) {
            host.tap("我知道了");
            host.run(500);
        }
    }

    @Test
    public void settingsPagesContinueReadingSignedInUserInfoAvatarsAndChangeOfPhone() throws Exception {
        host.tap("设置");
        host.run(2000);
        assertEquals("SettingActivity", host.activity().getClass().getSimpleName());
        host.tap("关于我们");
        host.run(2000);
        assertEquals("AppAboutActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("tv_app_about_version"));
        // the page addresses come from the server's daily config
        host.tap("版权声明");
        host.run(1500);
        ViewGroup page = (ViewGroup) host.find("swipe_container");
        WebView webView = (WebView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(DomainConfig.getDomain("main") + "/app-h5/freebook/article/copyright", shadowOf(webView).getLastLoadedUrl());
        host.back();
        host.run(500);
        host.back();
        host.run(500);
        host.tap("清除缓存");
        host.run(2000);
        assertEquals("ClearCacheActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("clear_book_size_tv"));
        host.back();
        host.run(500);
        host.tap("setting_continue_read_switch");
        host.run(500);
        host.back();
        host.run(500);
        host.tap("设置");
        host.run(2000);
        assertFalse(((CompoundButton) host.find("setting_continue_read_switch")).isChecked());
        host.back();
        host.run(500);
        AppAtHome.signIn(host);
        assertNotNull(host.find("读书人"));
        assertNotNull(host.find("1280"));
        host.tap("设置");
        host.run(2000);
        host.tap("个人资料");
        host.run(2500);
        assertEquals("BaseInfoActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("10001"));
        assertNotNull(host.find("读书人"));
        host.tap("头像");
        host.run(2500);
        assertEquals("UserAvatarChoiceActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("默认头像"));
        assertNotNull(host.find("user_item_avatar_img"));
        for (int i = 0; i < 3; i++) {
            host.back();
            host.run(800);
        }
        host.tap("账号管理");
        host.run(2000);
        host.tap("手机号");
        host.run(2000);
        confirmWithCode();
        assertEquals("RebindPhoneActivity", host.activity().getClass().getSimpleName());
        host.type("et_input_phone_number", "13900000000");
        confirmWithCode();
        assertEquals("AccountManagerActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.viewTree(), host.find("139****0000"));
    }

    /** Asks for the server's code, types it and confirms, as on the phone verification screens. */
    private void confirmWithCode() throws Exception {
        host.tap("获取验证码");
        host.run(1500);
        host.type("et_bind_msg_vercode", "246810");
        host.tap("确定");
        host.run(3000);
    }
}
