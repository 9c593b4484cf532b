package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.facebook.drawee.view.DraweeView;
import com.km.app.marketing.popup.PopupTaskDialog;
import com.km.app.marketing.popup.PopupTaskQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With the server's red-packet switch on, the guest's first open starts on the store; closing its teen-mode popup brings the red packet with the server's rules, which leads to sign-in and the server's amount; then the welfare tab shows the server's screen popup, which closes; a queued popup stays queued when the one before it is closed twice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HomePopupTest {

    @Test
    public void guestRedPacketLeadsToSignInAndTheServersBonusThenTheWelfareTabsPopup() throws Exception {
        LocalServers.settings().getAsJsonObject("init").addProperty("open_net_profit", 1);
        AppHost host = AppAtHome.open();
        host.tap("young_dialog_close");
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
        host.tap("福利");
        untilShown(host, "km_screen_guide_image_view", 3000);
        assertTrue(String.valueOf(((DraweeView) host.find("km_screen_guide_image_view")).getController()).contains("/bookimg/screen-popup.png"));
        host.tap("img_close_dialog");
        host.run(500);
        assertNull(host.find("km_screen_guide_image_view"));
        // A popup closed a second time, as a late reply or a second tap may close it, leaves the popup queued after it.
        PopupTaskQueue queue = new PopupTaskQueue();
        PopupTaskDialog first = popup(host.activity());
        queue.enqueue(first).enqueue(popup(host.activity()));
        first.dismissDialog();
        first.dismissDialog();
        assertTrue(queue.hasTasks());
    }

    private static PopupTaskDialog popup(Activity activity) {
        return new PopupTaskDialog(activity) {
            @Override
            public void showContent() {
                showDialog();
            }

            @Override
            protected View createDialogView(Activity context) {
                return new View(context);
            }
        };
    }
}
