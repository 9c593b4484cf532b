/*
 * Tencent X5 counterpart of NativeWebView. It extends the SDK's WebView, implements WebViewProxy,
 * and forwards page, title, error, history, navigation and download events from its SDK chrome and
 * view clients to one optional WebViewListener. Every constructor runs init, which installs the
 * clients, applies WebViewHelper settings and adds a progress bar; onProgressChanged drives the
 * bar and onScrollChanged keeps it at the visible top-left. A touch flag, set on press and cleared
 * by each load that is not a javascript: URL, tells whether the user touched the page since it
 * loaded. It differs from the native view by pausing on every device, routing request-based URL
 * checks to the string overload, and returning the SDK's view from getWebView.
 */
package com.km.core.webview;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.km.c.permission.PermissionUtils;
import com.km.webview.WebViewUtils;
import com.dalsavel.reader.util.Logger;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView implements LifecycleObserver, WebViewProxy {
    /**
     * Used for the location permission check. Below Lollipop it is also cast to Activity for
     * window progress, so there it must be an Activity.
     */
    private Context mContext;
    /**
     * Null until setWebViewListener is called; each forwarded event checks it first, so events
     * that arrive with no listener set are dropped.
     */
    private WebViewListener mWebViewListener;
    private ProgressBar mWebViewProgressBar;

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Passes privateBrowsing on to the SDK constructor; init then runs as in the other
     * constructors.
     */
    public X5WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init(context);
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        mWebViewListener = webViewListener;
    }

    /**
     * Runs after super in each constructor, so the clients, settings and progress bar exist before
     * any load. The bar becomes a child of this view, which onProgressChanged and onScrollChanged
     * then change.
     */
    private void init(Context context) {
        mContext = context;
        requestFocus();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);

        WebViewHelper.setupWebView(this);

        mWebViewProgressBar = WebViewHelper.createProgressBar(context);
        addView(mWebViewProgressBar);

        // Uses the SDK's DownloadListener; the details go to the listener, and are dropped when
        // none is set.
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
        // Reset comes after the load starts. A javascript: URL keeps the flag, so script run
        // through loadUrl is not treated as a new page.
        resetAllStateInternal(url);
    }

    /**
     * True if an ACTION_DOWN has arrived since the latest load, post, reload or data load whose
     * URL was empty or did not start with javascript:.
     */
    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    @Override
    public void loadData(String data, @Nullable String mimeType, @Nullable String encoding) {
        super.loadData(data, mimeType, encoding);
        // loadData has no URL argument, so getUrl() is read after the call; a null or empty value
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
                // Only the first press sets the flag; every event still goes on to super.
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
        // Places the bar at the scroll offset so it stays at the visible top-left; for example, at
        // t=500 it sits at y=500, the top of the screen. The cast needs the bar's params to be
        // AbsoluteLayout.LayoutParams.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mWebViewProgressBar.getLayoutParams();
        params.x = l;
        params.y = t;
        mWebViewProgressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {
        // Stops loading, shows about:blank, and clears the cache without disk files before
        // releasing the view; the view must not be used afterwards.
        stopLoading();
        super.loadUrl("about:blank");
        super.clearCache(false);
        super.destroy();
    }

    @Override
    public void onWebPause() {
        // Pauses on every device brand, with no brand exception.
        super.onPause();
    }

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Window progress spans 0 to 10000, so 45 percent is sent as 4500.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Activity and Web Page's progress
                ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                        newProgress * 100);
            }

            if (mWebViewProgressBar != null) {
                // At 100 or more the bar is hidden; lower values show it again if it was gone and
                // set its progress, so each new load brings it back.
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
                                                       GeolocationPermissionsCallback callback) {
            // Location is granted only when the app holds the location permission. The answer is
            // not retained (false), so each prompt checks again.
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
            // The SDK's default handling runs first, then the load is cancelled; the listener
            // hears nothing of SSL errors.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Logs the bare URL under url_trace before deciding.
            Logger.log("url_trace", url);
            if (mWebViewListener != null) {
                // With a listener, its answer alone decides: true blocks this view's own load,
                // false allows it. With no listener, the SDK default applies.
                return mWebViewListener.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Reduces the request to its URL string, so both overloads reach the listener through
            // one path and give the same answer.
            return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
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
        // Returns the view the SDK exposes through getView() rather than this object;
        // WebViewManager.getWebView passes this on to callers.
        return this.getView();
    }

    @Override
    public WebViewProxy getWebViewProxy() {
        return this;
    }

}
