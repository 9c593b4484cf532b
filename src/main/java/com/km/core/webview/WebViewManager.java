/*
 * Chooses and holds one web view per instance, either a Tencent X5 view or NativeWebView, and
 * passes each WebViewProxy call through to it. createWebView decides once. X5 is tried only when
 * the stored X5_CONFIG preference (defaulting to the caller's flag) is on, the OS is below Android
 * O, the device model is not excluded, and the SDK reports that X5 can load. Every delegating
 * method checks for a created view first, so calls made before createWebView do nothing and the
 * getters return null, false or 0. Two helpers test the current URL for marker substrings.
 */
package com.km.core.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DeviceUtils;
import com.km.webview.WebViewUtils;
import com.dalsavel.reader.util.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

public class WebViewManager implements WebViewProxy {

    private static final String AUTO_FINISH_MARKER = "force_auto_finish=true";//带有这个标识的自动finish
    private static final String NO_AD_MARKER = "experience-no-ad";//无广告

    protected View webView;
    protected WebViewProxy webViewProxy;

    public View createWebView(Context context, boolean useX5, WebViewListener webViewListener) {
        // A later call returns the first view and ignores its new context, flag and listener.
        if (webView != null) {
            return webView;
        }
        boolean x5 = PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("X5_CONFIG", useX5);
        if (x5 && isLegacySdk() && isDeviceAllowed()) {
            // Any exception on the X5 path is caught, and the method then builds the native view
            // instead.
            try {
                if (QbSdk.canLoadX5(context.getApplicationContext())) {
                    X5WebView x5WebView = new X5WebView(context);
                    x5WebView.setWebViewListener(webViewListener);
                    WebViewUtils.clearTbsWebView(x5WebView);
                    webViewProxy = x5WebView;
                    webView = x5WebView;
                    Logger.log("XK", "Load WebView By X5");
                    return x5WebView;
                }
                // X5 cannot be loaded: TBS settings are applied and X5 environment setup is
                // started, then this call falls through to the native view. Because that view is
                // then cached, this manager keeps it even if X5 becomes loadable later.
                Logger.log("XK", "Load X5 WebView failed");
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("use_speedy_classloader", true);
                QbSdk.initTbsSettings(map);
                QbSdk.initX5Environment(context.getApplicationContext(), null);
            } catch (Exception e) {
            }
        }
        NativeWebView nativeWebView = new NativeWebView(context);
        nativeWebView.setWebViewListener(webViewListener);
        webViewProxy = nativeWebView;
        webView = nativeWebView;
        Logger.log("XK-X5", "Load WebView By Native");
        return nativeWebView;
    }

    // X5 is only used below Android O
    public static boolean isLegacySdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    // X5 is not used on the HWI-AL00 and HWI-TL00 models
    public static boolean isDeviceAllowed() {
        return !"HWI-AL00".equals(DeviceUtils.getModel()) && !"HWI-TL00".equals(DeviceUtils.getModel());
    }

    @Override
    public void setWebViewListener(WebViewListener webViewListener) {
        // Reaches only a view that already exists, so a listener set before createWebView has no
        // effect; pass it to createWebView instead.
        if (webViewProxy != null) {
            webViewProxy.setWebViewListener(webViewListener);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> header) {
        if (webViewProxy != null) {
            webViewProxy.loadUrl(url, header);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webViewProxy != null) {
            webViewProxy.loadUrl(url);
        }
    }

    @Override
    public String getUrl() {
        if (webViewProxy != null) {
            return webViewProxy.getUrl();
        }
        return null;
    }

    @Override
    public void stopLoading() {
        if (webViewProxy != null) {
            webViewProxy.stopLoading();
        }
    }

    @Override
    public boolean canGoBack() {
        if (webViewProxy != null) {
            return webViewProxy.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (webViewProxy != null) {
            webViewProxy.goBack();
        }
    }

    @Override
    public void onResume() {
        if (webViewProxy != null) {
            webViewProxy.onResume();
        }
    }


    @Override
    public void onWebPause() {
        if (webViewProxy != null) {
            webViewProxy.onWebPause();
        }
    }

    public boolean hasAutoFinishFlag() {
        return webViewProxy != null && !TextUtils.isEmpty(webViewProxy.getUrl()) && webViewProxy.getUrl().contains(AUTO_FINISH_MARKER);
    }

    public boolean hasNoAdFlag() {
        return webViewProxy != null && !TextUtils.isEmpty(webViewProxy.getUrl()) && webViewProxy.getUrl().contains(NO_AD_MARKER);
    }

    @Override
    public void destroy() {
        if (webViewProxy != null) {
            webViewProxy.destroy();
        }
    }


    @Override
    public int getWebScrollY() {
        if (webViewProxy != null) {
            return webViewProxy.getWebScrollY();
        }
        return 0;
    }

    @Override
    public View getWebView() {
        // For X5 this is the SDK's view from getView(), which can differ from the webView field
        // that holds the X5WebView itself.
        if (webViewProxy != null) {
            return webViewProxy.getWebView();
        }
        return null;
    }

    @Override
    public WebViewProxy getWebViewProxy() {
        // Unlike the other getters, this returns the implementation itself, or null before
        // createWebView.
        return webViewProxy;
    }

    @Override
    public void clearHistory() {
        if (webViewProxy != null) {
            webViewProxy.clearHistory();
        }
    }
}
