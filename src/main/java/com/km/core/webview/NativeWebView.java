/*
 * Wraps the platform WebView so callers can drive it through WebViewProxy. It forwards page,
 * title, error, history, navigation and download events from its own chrome and view clients to
 * one optional WebViewListener. Every constructor runs init, which installs those clients, applies
 * shared settings from WebViewHelper and adds a progress bar. The chrome client updates that bar,
 * and onScrollChanged keeps it at the top-left of the visible area. A touch flag records whether
 * the user pressed the view since the last real page load, and each load override clears it. Proxy
 * methods not overridden here, such as goBack, getUrl or onResume, are met by the inherited
 * WebView methods.
 */
package com.km.core.webview;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.km.c.permission.PermissionUtils;
import com.km.webview.WebViewUtils;
import com.dalsavel.reader.util.Logger;

public class NativeWebView extends WebView implements LifecycleObserver, WebViewProxy {
    /**
     * Kept for the location permission check. Below Lollipop it is also cast to Activity to set
     * window progress, so on those versions it must be an Activity.
     */
    private Context mContext;
    /**
     * Null until setWebViewListener is called; every forwarded event checks it first, so events
     * that arrive with no listener set are dropped.
     */
    private WebViewListener mWebViewListener;
    private ProgressBar mWebViewProgressBar;

    public NativeWebView(Context context) {
        super(context);
        init(context);
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        mWebViewListener = webViewListener;
    }

    /**
     * Runs after super in each constructor, so the clients, shared settings and progress bar exist
     * before any page is loaded. The bar is added as a child of this view, and onProgressChanged
     * and onScrollChanged then change it.
     */
    private void init(Context context) {
        mContext = context;
        requestFocus();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);

        WebViewHelper.setupWebView(this);

        mWebViewProgressBar = WebViewHelper.createProgressBar(context);
        addView(mWebViewProgressBar);

        // Downloads are not handled here: the request details go to the listener, and are dropped
        // when none is set.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mWebViewListener != null) {
                    mWebViewListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The flag is reset after the load starts. A javascript: URL leaves it as it is, so
        // running script through loadUrl does not count as a new page.
        resetAllStateInternal(url);
    }

    /**
     * True if an ACTION_DOWN has reached this view since the latest load, post, reload or data
     * load whose URL was empty or did not start with javascript:.
     */
    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    @Override
    public void loadData(String data, @Nullable String mimeType, @Nullable String encoding) {
        super.loadData(data, mimeType, encoding);
        // loadData takes no URL, so the check uses getUrl() after the call; a null or empty result
        // still clears the flag.
        resetAllStateInternal(getUrl());
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, String data, @Nullable String mimeType,
                                    @Nullable String encoding, @Nullable String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        resetAllStateInternal(getUrl());
    }

    @Override
    public void reload() {
        super.reload();
        resetAllStateInternal(getUrl());
    }

    /**
     * Overridable hook that resetAllStateInternal calls; this version only clears the touch flag.
     */
    protected void resetAllState() {
        mTouchByUser = false;
    }

    private boolean mTouchByUser;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only the first press is recorded. Moves and releases leave the flag alone, and
                // super still handles every event.
                mTouchByUser = true;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void resetAllStateInternal(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            resetAllState();
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
        resetAllStateInternal(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset so it stays at the top-left of the visible
        // area. For example, after scrolling to t=800 the bar is placed at y=800 in content
        // coordinates, which is the top of the screen. The cast needs the bar's layout params to
        // be AbsoluteLayout.LayoutParams.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mWebViewProgressBar.getLayoutParams();
        params.x = l;
        params.y = t;
        mWebViewProgressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {
        // Teardown order: stop the current load, replace the page with about:blank, and clear the
        // cache without disk files (false). Only then is the view released, after which it must
        // not be used.
        stopLoading();
        super.loadUrl("about:blank");
        super.clearCache(false);
        super.destroy();
    }

    @Override
    public void onWebPause() {
        // Xiaomi devices skip pausing the WebView
        if (!"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            super.onPause();
        }
    }

    @Override
    public int getWebScrollY() {
        // Vertical scroll offset of this view, in pixels.
        return getScrollY();
    }

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Window progress runs from 0 to 10000, so page progress is scaled by 100; for
            // example, 45 becomes 4500.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Activity and Web Page's progress
                ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                        newProgress * 100);
            }

            if (mWebViewProgressBar != null) {
                // At 100 or more the bar is hidden. Any lower value shows the bar again if it was
                // gone and sets its value, so a new load after a finished one brings it back.
                if (newProgress >= 100) {
                    mWebViewProgressBar.setVisibility(GONE);
                } else {
                    if (mWebViewProgressBar.getVisibility() == GONE) {
                        mWebViewProgressBar.setVisibility(VISIBLE);
                    }
                    mWebViewProgressBar.setProgress(newProgress);
                }
            }

            WebViewUtils.setTbsWebViewScale(view, newProgress);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedTitle(title);
            }
        }

        /**
         * 解决 WebView 的定位问题
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Grants the page location access only when the app holds the location permission. The
            // false third argument means the answer is not retained, so the check runs again on
            // each prompt.
            if (PermissionUtils.checkPermission(mContext, PermissionUtils.LOCATION_PERMISSION)) {
                callback.invoke(origin, true, false);
            } else {
                callback.invoke(origin, false, false);
            }
        }

    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (mWebViewListener != null) {
                mWebViewListener.onPageStarted();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (mWebViewListener != null) {
                mWebViewListener.onVisitedHistoryUpdated(url, isReload);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every SSL error cancels the load instead of proceeding, and the listener is not
            // told.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.log("url_trace", "url = " + url);
            if (mWebViewListener != null) {
                // When a listener is set, its answer alone decides: true stops this view from
                // loading the URL, false lets it load. With no listener, the default client
                // behaviour applies.
                return mWebViewListener.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (mWebViewListener != null) {
                mWebViewListener.onPageFinished();
            }
        }

    };

    @Override
    public View getWebView() {
        // This view is itself the displayed widget, so it is returned directly.
        return this;
    }

    @Override
    public WebViewProxy getWebViewProxy() {
        return this;
    }

}
