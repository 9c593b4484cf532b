/*
 * Routes a URL string by scheme. App-scheme URIs go to the subclass's handler chain through
 * handleUri(), and other custom schemes go to an ExternalIntentUriHandler. http and https go to
 * dispatchWebUrl(), which returns false unless a subclass overrides it. The return value tells the
 * caller whether the URL was consumed.
 */
package com.dalsavel.reader.webview.opener;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsavel.reader.webview.handler.ExternalIntentUriHandler;

public abstract class UriDispatcher implements UriHandler {

    /**
     * Created once per dispatcher and used for every non-http scheme other than the app's own.
     */
    private ExternalIntentUriHandler uriRouter;

    public static final String SCHEME_PREFIX = "freereader://";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_APP = "freereader";

    public UriDispatcher(Context context) {
        //解析外部链接
        uriRouter = new ExternalIntentUriHandler(context);
    }

    @Override
    public boolean dispatchUrl(String url) {
        boolean handled = false;
        // A parse failure gives null and the URL is reported as not handled.
        Uri uri = parseUri(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && !SCHEME_HTTP.equalsIgnoreCase(scheme) && !SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
                if (SCHEME_APP.equalsIgnoreCase(scheme)) {
                    handled = handleUri(uri);
                } else {
                    handled = uriRouter.handle(uri);
                }
            } else {
                if (!TextUtils.isEmpty(scheme)) {
                    handled = dispatchWebUrl(url);
                }
            }
        }
        return handled;
    }

    /**
     * Swallows any parse exception so dispatchUrl can treat a bad URL like an unhandled one.
     */
    private Uri parseUri(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        return uri;
    }

    public abstract boolean handleUri(Uri uri);


    /**
     * Default for http(s) links; subclasses that can open web pages override it.
     */
    public boolean dispatchWebUrl(String url) {
        return false;
    }
}
