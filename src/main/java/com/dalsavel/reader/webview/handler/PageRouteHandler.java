/*
 * Opens pages for in-app URIs that WebViewMatcher recognises, choosing between the regular web
 * view, the X5 web view and the game web activity. handle() resets webPageMode from the URI's
 * web_type each time, then switches on the match code. It passes the URI on to the next handler
 * when no JSON parameters were parsed or when the code is not one of its own. openWebView() reuses
 * the same launch arguments for plain URLs supplied by a dispatcher.
 */
package com.dalsavel.reader.webview.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.matcher.IUriMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;
import com.dalsavel.reader.webview.matcher.UriMatcherJson;
import com.dalsavel.reader.webview.matcher.WebViewMatcher;

public class PageRouteHandler extends BaseUriHandler {


    private static final String TYPE_NATIVE = "native";
    private static final String TYPE_GAME = "game";


    private final boolean useX5;

    /**
     * True opens the target as an ordinary web page and false as a native-style page. handle()
     * overwrites it on every URI that carries JSON, so a value from setWebPageMode lasts only
     * until then.
     */
    private boolean webPageMode;

    private final IUriMatcher webViewMatcher = new WebViewMatcher();

    private boolean fullScreen;

    //强制刷新
    private boolean forceRefresh = false;


    public PageRouteHandler(Context context, boolean useX5, boolean x5, boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
        this.useX5 = useX5;
        //默认是网页模式
        this.webPageMode = true;
    }


    public PageRouteHandler(Context context, boolean useX5, boolean x5, boolean fullScreen, boolean forceRefresh) {
        super(context);
        this.fullScreen = fullScreen;
        this.useX5 = useX5;
        //默认是网页模式
        this.webPageMode = true;
        this.forceRefresh = forceRefresh;
    }

    public void setWebPageMode(boolean webPageMode) {
        this.webPageMode = webPageMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean handle(Uri uri) {
        boolean handle = true;
        UriMatchResult uriMatchResult = webViewMatcher.match(uri);
        int matchCode = uriMatchResult.code;
        UriMatcherJson matcherJson = uriMatchResult.matcherJson;
        // Without parsed parameters no branch has a URL to open, so the URI is delegated before
        // the match code is even checked.
        if (matcherJson == null) {
            if (getNextHandler() != null) {
                return getNextHandler().handle(uri);
            }
            return super.handle(uri);
        }
        String web_type = matcherJson.web_type;
        webPageMode = true;
        // Only the exact web_type "native" switches to native mode; a missing or other value keeps
        // web mode.
        if (!TextUtils.isEmpty(web_type) && TYPE_NATIVE.equals(web_type)) {
            webPageMode = false;
        }
        switch (matchCode) {
            case WebViewMatcher.MATCH_WEBVIEW:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case WebViewMatcher.MATCH_WEBVIEW_NEWWEB:
            case 5007:
            case 5008:
            case 5009:
                String url = matcherJson.url;
                String type = matcherJson.content;
                // An empty URL shows an error toast but still returns true, so later handlers
                // never see the URI.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(R.string.net_work_param_error);
                    break;
                }
                if (!TextUtils.isEmpty(type) && TYPE_GAME.equals(type)) {
                    Router.startGameWebActivity(context, url, true);
                    return true;
                }
                // MATCH_WEBVIEW_NEWWEB always opens without X5; the other codes in this group use
                // X5 only when useX5 is set.
                Router.startWebView(context, url, fullScreen, useX5 && matchCode != WebViewMatcher.MATCH_WEBVIEW_NEWWEB, webPageMode, forceRefresh);
                break;
            case WebViewMatcher.MATCH_X5_WEBVIEW:
                Router.startX5WebView(context, matcherJson.url, useX5);
                break;
            case 5011:
            case 5012:
                // Both codes open the game activity; only 5012 passes true as the third argument.
                Router.startGameWebActivity(context, matcherJson.url, matchCode == 5012);
                break;
            default:
                if (getNextHandler() != null) {
                    handle = getNextHandler().handle(uri);
                } else {
                    handle = super.handle(uri);
                }
                break;
        }
        return handle;
    }

    /**
     * Same launch as the web-view branch of handle(). It uses the current fullScreen and
     * webPageMode values, and a matchCode of MATCH_WEBVIEW_NEWWEB disables X5.
     */
    public void openWebView(String url, int matchCode) {
        Router.startWebView(context, url, fullScreen, useX5 && matchCode != WebViewMatcher.MATCH_WEBVIEW_NEWWEB, webPageMode, forceRefresh);
    }
}
