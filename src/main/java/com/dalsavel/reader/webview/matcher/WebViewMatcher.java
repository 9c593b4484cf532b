/*
 * Registers the three web-page schemes on one UriMatcher and passes it to BaseMatcher through
 * provideUriMatcher. Uris that match none of them give UriMatcher.NO_MATCH.
 */
package com.dalsavel.reader.webview.matcher;

import android.content.UriMatcher;

/**
 * Matches the app schemes that open a web page: webview (5001), webview_newweb (5006) and
 * x5_webview (5010).
 */
public class WebViewMatcher extends BaseMatcher {
    public static final int MATCH_WEBVIEW = 5001;
    public static final int MATCH_WEBVIEW_NEWWEB = 5006;
    public static final int MATCH_X5_WEBVIEW = 5010;

    private final UriMatcher webViewMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public WebViewMatcher() {
        // Each constant is registered as the authority with a null path. A uri matches only with
        // that authority and no path segments, and its query plays no part in matching.
        webViewMatcher.addURI(SchemeConstant.SCHEME_WEBVIEW, null, MATCH_WEBVIEW);
        webViewMatcher.addURI(SchemeConstant.SCHEME_WEBVIEW_NEWWEB, null, MATCH_WEBVIEW_NEWWEB);
        webViewMatcher.addURI(SchemeConstant.SCHEME_X5_WEBVIEW, null, MATCH_X5_WEBVIEW);
    }

    @Override
    protected UriMatcher provideUriMatcher() {
        return webViewMatcher;
    }
}
