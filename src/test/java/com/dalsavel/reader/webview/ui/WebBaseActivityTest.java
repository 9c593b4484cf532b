package com.dalsavel.reader.webview.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.user.model.UserModel;
import com.km.app.home.view.LoadingActivity;
import com.km.repository.net.config.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class WebBaseActivityTest {

    /** The login screen's user agreement link opens the app's web page, which loads the agreement's address and keeps one
     *  web fragment when it is recreated. */
    @Test
    public void agreementLinkOpensWebPage() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("我的");
        untilShown(host, "rl_iphone_login", 3000);
        host.tap("rl_iphone_login");
        untilShown(host, "tv_app_phone_user_policy", 3000);
        host.run(600); // a user's pace: the screen ignores taps within 500 ms of the last
        host.tap("tv_app_phone_user_policy");
        host.run(1500);
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof WebBaseActivity);
        WebView webView = findWebView(host.activity().getWindow().getDecorView());
        assertEquals(UserModel.getUserProtocolUrl(), shadowOf(webView).getLastLoadedUrl());

        // recreated (the phone turned), the page holds the restored web fragment alone, not a second one over it
        host.activity().recreate();
        host.run(1500);
        int fragments = 0;
        for (Fragment fragment : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            fragments += fragment instanceof WebBaseActivity.WebActivityFragment ? 1 : 0;
        }
        assertEquals(1, fragments);
    }

    /** The first screen's privacy notice: its 《隐私政策》 link opens the server's privacy policy page with the app's
     *  headers; a refresh after the page went on to another site sends that site none of them. */
    @Test
    public void privacyNoticeLinkOpensServerPage() throws Exception {
        String server = LocalServers.pointAppAtLocalServer();
        AppHost host = openPrivacyPolicy();
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof WebBaseActivity);
        WebView webView = findWebView(host.activity().getWindow().getDecorView());
        assertEquals(server + "/app-h5/freebook/article/protocol-privacy", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("AUTHORIZATION"));

        // the page goes on to another site, then is pulled to refresh: that site gets none of the app's headers
        webView.loadUrl("https://example.org/news");
        for (Fragment fragment : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseWebFragment) {
                ((BaseWebFragment) fragment).loadPage(true);
            }
        }
        assertEquals("https://example.org/news", shadowOf(webView).getLastLoadedUrl());
        assertTrue(String.valueOf(shadowOf(webView).getLastAdditionalHttpHeaders()),
                shadowOf(webView).getLastAdditionalHttpHeaders().isEmpty());
    }

    /** A photo chosen for the page's upload while its server can't be reached: the page's callback gets the error as
     *  a quoted string, so the script runs. */
    @Test
    public void failedUploadHandsPageQuotedError() throws Exception {
        AppHost host = openPrivacyPolicy();
        File photo = File.createTempFile("photo", ".jpg");
        DomainConfig.saveDomain("sp", "http://127.0.0.1:1"); // nothing listens there
        for (Fragment fragment : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseWebFragment) {
                ((BaseWebFragment) fragment).uploadCallbackName = "onUpload";
                fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            }
        }
        host.run(2000);
        String script = shadowOf(findWebView(host.activity().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(script, script.matches("javascript:onUpload\\(0, \"[^\"]+\"\\)"));
    }

    /** Starts the app and taps the privacy notice's 《隐私政策》 link. */
    private static AppHost openPrivacyPolicy() throws Exception {
        LocalServers.pointAppAtLocalServer();
        AppHost host = new AppHost(new File("target/screens"));
        host.launch(LoadingActivity.class);
        untilShown(host, "network_tips_textview", 5000);
        TextView tips = (TextView) host.find("network_tips_textview");
        int link = tips.getText().toString().indexOf("《隐私政策》") + 1;
        // the span that LinkMovementMethod hands a tap on the link to
        ((Spanned) tips.getText()).getSpans(link, link + 4, ClickableSpan.class)[0].onClick(tips);
        host.run(1500);
        return host;
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
