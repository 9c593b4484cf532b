/*
 * Handles business URIs from web pages. A BusinessMatcher turns the URI into a code plus optional
 * parsed JSON and an optional ad response, and each recognised code triggers an ad callback, a
 * login-interceptor action or an APK download. Every recognised code reports the URI as handled,
 * even when its data is missing and nothing runs. Unrecognised codes go to the next handler if one
 * is set, otherwise to the base fallback.
 */
package com.dalsavel.reader.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.ad.ui.dialog.NetWorkTipsDialog;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.webview.matcher.BusinessMatcher;
import com.dalsavel.reader.webview.matcher.IUriMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;
import com.dalsavel.reader.webview.matcher.UriMatcherJson;
import com.dalsavel.reader.webview.opener.DownloadUtil;

public class BusinessUriHandler extends BaseUriHandler {

    private final IUriMatcher uriMatcher;
    /**
     * May be null; the reward-video case checks for that, but the login cases pass it to
     * LoginInterceptor.from as is.
     */
    private final UriCallbacks.AdCallback callback;
    public BusinessUriHandler(Context context, UriCallbacks.AdCallback callback) {
        super(context);
        this.uriMatcher = new BusinessMatcher();
        this.callback = callback;
    }

    @Override
    public boolean handle(Uri uri) {
        UriMatchResult result = uriMatcher.match(uri);
        int type = result.code;
        UriMatcherJson data = result.matcherJson;

        switch (type) {
            // Consumed with no action, so later handlers never see this URI.
            case BusinessMatcher.MATCH_EXCHANGE_ONE:
                return true;
            case BusinessMatcher.MATCH_WATCH_REWARD_VIDEO:
                if (result.readerAdResponse != null) {
                    if (callback != null) {
                        callback.onReaderAd(result.readerAdResponse);
                    }
                }
                return true;
            case BusinessMatcher.MATCH_OPEN_WEIXIN:
                LoginInterceptor.from(callback).logout();
                return true;

            // A missing JSON payload still triggers the callback, with a null callback name.
            case BusinessMatcher.MATCH_SETTINGS_BIND_WECHAT:
                if (data != null) {
                    String call_back = data.call_back;
                    LoginInterceptor.from(callback).callBack(call_back, context);
                } else {
                    LoginInterceptor.from(callback).callBack(null, context);
                }
                return true;
            case BusinessMatcher.MATCH_AD_DOWNLOAD:
                if (data != null) {
                    // When offline with an Activity context, a tips dialog shows and the download
                    // starts only on its submit. When offline without an Activity, or when online,
                    // the download starts at once.
                    if (!NetworkMonitor2.isNetworkConnected() && context instanceof Activity) {
                        NetWorkTipsDialog tipsDialog = new NetWorkTipsDialog((Activity) context);
                        tipsDialog.setSubmitListener(new NetWorkTipsDialog.ActionListener() {
                            @Override
                            public void onAction() {
                                openPage(data);
                            }
                        });
                        tipsDialog.show();
                    } else {
                        openPage(data);
                    }
                }
                return true;
            default:
                return getNextHandler() != null ? getNextHandler().handle(uri) : super.handle(uri);
        }
    }

    private void openPage(UriMatcherJson data) {
        DownloadUtil.downloadApk(context, data.file_name, data.url, true);
    }

}
