package com.km.webview;

import android.content.Context;
import android.webkit.WebView;

public class WebViewUtils {

    public static final String UNKNOWN_VALUE = "unknown";

    public static void initWebEnvironment(Context context) {
    }

    /**
     * 系统 WebView
     *
     * @param webView WebView
     * @param value   值
     */
    public static void setTbsWebViewScale(WebView webView, int value) {
    }

    /**
     * TBS WebView
     *
     * @param webView WebView
     * @param value   值
     */
    public static void setTbsWebViewScale(com.tencent.smtt.sdk.WebView webView, int value) {
    }

    public static void clearTbsWebView(com.tencent.smtt.sdk.WebView tbsWebView) {
    }

    public static void releaseWebEnvironment(Context context) {
    }

}
