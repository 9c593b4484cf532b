package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import localserver.LocalServer;

/** With the server's red-packet switch on, a guest's red packet shows the server's rules and leads to sign-in, which wins the server's amount. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HomePopupTest {

    @Test
    public void guestRedPacketLeadsToSignInAndTheServersBonus() throws Exception {
        serverInit().addProperty("open_net_profit", 1);
        AppHost host = AppAtHome.start();
        host.run(1000);
        host.tap("bookshelf_red_package");
        untilShown(host, "rl_bonus_image", 3000);
        assertEquals("新用户登录即领3000金币|", AppAtHome.texts(host.find("tv_activity_rule")));
        host.run(1000);
        host.tap("rl_bonus_image");
        host.run(1500);
        host.tap("手机号登录");
        untilShown(host, "login_msg_phone_et", 3000);
        host.type("login_msg_phone_et", "13800000000");
        host.tap("获取验证码");
        host.run(1500);
        host.type("login_msg_vercode_et", "246810");
        host.tap("login_msg_btn");
        untilShown(host, "btn_known", 5000);
        assertEquals("3000|3000金币约等于0.30元|", AppAtHome.texts(host.find("tv_new_user_bonus")) + AppAtHome.texts(host.find("tv_new_user_bonus_sub")));
        host.tap("btn_known");
        host.run(500);
        assertNull(host.find("btn_known"));
    }

    /** The settings that the server answers the app's start-up config with. */
    private static JsonObject serverInit() throws Exception {
        LocalServers.pointAppAtLocalServer();
        Field server = LocalServers.class.getDeclaredField("server");
        Field store = LocalServer.class.getDeclaredField("store");
        server.setAccessible(true);
        store.setAccessible(true);
        Object data = store.get(server.get(null));
        Field settings = data.getClass().getDeclaredField("settings");
        settings.setAccessible(true);
        return ((JsonObject) settings.get(data)).getAsJsonObject("init");
    }
}
