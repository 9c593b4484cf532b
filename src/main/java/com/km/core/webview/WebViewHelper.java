/*
 * Applies one set of WebView settings and builds a thin horizontal progress bar; the two are
 * independent and can be called in either order.
 */
package com.km.core.webview;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Settings shared by the app's web views and their thin loading bar at the top.
 */
public class WebViewHelper {

    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A fixed 100 percent text zoom keeps page text from following the system font size.
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from Android 5.0, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Horizontal bar, 3 dp high, placed with AbsoluteLayout params so it can follow the scroll.
     */
    public static ProgressBar createProgressBar(Context context) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp converted to pixels and rounded; at density 2.75 this is 8.25 + 0.5 = 8.75, so 8
        // px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        bar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // A maximum of 100 lets callers pass page progress percentages directly.
        bar.setMax(100);
        return bar;
    }
}
