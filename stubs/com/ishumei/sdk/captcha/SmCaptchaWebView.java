// Stand-in for Shumei's SmCaptchaWebView (com.ishumei): a local slider page; sliding it to the end passes the check.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.UUID;

public class SmCaptchaWebView extends WebView {
    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence token, boolean success);
    }

    public static class SmOption {
        private String organization;
        private String mode;
        private String appId;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    private static final String PAGE = "<html><body style='margin:0;background:transparent'>"
            + "<input id='s' type='range' min='0' max='100' value='0' style='width:100%;margin-top:40%'"
            + " onchange='captcha.onSlide(this.value)'/></body></html>";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultListener resultListener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    /**
     * Loads the slider page and returns 0. Sliding to the end reports success with a fresh token,
     * stopping short reports a failed check.
     */
    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null || option.organization == null || listener == null) {
            if (listener != null) {
                listener.onError(1001);
            }
            return 1001;
        }
        resultListener = listener;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "captcha");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                resultListener.onReady();
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
        return 0;
    }

    @JavascriptInterface
    public void onSlide(String value) {
        // The token is a random UUID made on the device, not an id issued by Shumei's servers, so
        // a backend that checks it with Shumei will not find it.
        final boolean success = "100".equals(value);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onSuccess(success ? UUID.randomUUID().toString() : "", success);
            }
        });
    }
}
