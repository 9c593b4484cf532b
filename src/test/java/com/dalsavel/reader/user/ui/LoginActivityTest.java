/*
 * Drives the app from the home screen through a phone-and-code sign-in, then checks the Mine tab.
 * First a LoginInterceptor with a recording callback asks for a login, which opens LoginActivity.
 * The test backs out of that screen and then signs in through the Mine tab instead. The empty call
 * list at the end shows that the abandoned request is not answered by the later sign-in.
 */
package com.dalsavel.reader.user.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.handler.UriCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    /** Phone and code from the Mine tab: signed in, back on the home screen, the Mine tab shows the user. A page on the
     *  home screen (the task center's) that waited on a login the user backed out of is not called back by it. */
    @Test
    public void phoneLoginSignsInAndMineShowsUser() throws Exception {
        final AppHost host = AppAtHome.start();
        // Collects each JavaScript callback the interceptor fires, as "name(data)"; it must stay
        // empty for the test to pass.
        final List<String> calls = new ArrayList<>();
        LoginInterceptor.create(new UriCallbacks.AdCallback() {
            @Override
            public void onReaderAd(ReaderAdResponse response) {
            }

            @Override
            public void onJsCallback(String callbackName, String data) {
                calls.add(callbackName + "(" + data + ")");
            }
        }).callBack("onBound", host.activity());
        // Gives the login screen time to open before its activity is checked.
        host.run(1000);
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof LoginActivity);
        host.back();
        host.run(1000);
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof HomeActivity);

        host.tap("我的");
        untilShown(host, "rl_iphone_login", 3000);
        host.tap("rl_iphone_login");
        untilShown(host, "login_msg_phone_et", 3000);
        host.type("login_msg_phone_et", "13800000000");
        host.tap("tv_login_msg_phone_vercode");
        host.run(1000);
        host.type("login_msg_vercode_et", "246810");
        host.tap("login_msg_btn");
        // Polls for up to 5 s until the sign-in returns to HomeActivity, re-evaluating the
        // Callable on each check.
        assertTrue(until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity;
            }
        }));
        assertTrue(CommonMethod.isLogin());
        // The "|" separators in the collected text are stripped, so only the user's name is
        // compared.
        assertEquals("读书人", untilText(host, "user_name", "读书人", 5000).replace("|", ""));
        assertEquals("[]", calls.toString());
    }
}
