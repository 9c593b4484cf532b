/*
 * Common contract that NativeWebView, X5WebView and WebViewManager all meet, so callers can drive
 * either engine the same way. getWebView gives the view to display, and getWebViewProxy gives the
 * underlying implementation.
 */
package com.km.core.webview;

import android.view.View;

import java.util.Map;

public interface WebViewProxy {

    void setWebViewListener(WebViewListener webViewListener);

    void loadUrl(String url, Map<String, String> header);

    void loadUrl(String url);

    String getUrl();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    void onResume();

    void onWebPause();

    void destroy();

    int getWebScrollY();

    View getWebView();

    WebViewProxy getWebViewProxy();

    void clearHistory();
}
