/*
 * Dispatches in-app URIs for pages that supply action and ad callbacks. It chains the business,
 * native-view, native-widget, native-action and page-route handlers in that order, so native
 * action URIs are tried before page routing. The business handler receives the ad callback and the
 * action handler the action callback. This class does not override dispatchWebUrl, so http(s) URLs
 * are left to the base class, which returns false.
 */
package com.dalsavel.reader.webview.opener;

import android.content.Context;
import android.net.Uri;

import com.dalsavel.reader.webview.handler.BusinessUriHandler;
import com.dalsavel.reader.webview.handler.NativeActionHandler;
import com.dalsavel.reader.webview.handler.NativeViewUriHandler;
import com.dalsavel.reader.webview.handler.NativeWidgetUriHandler;
import com.dalsavel.reader.webview.handler.PageRouteHandler;
import com.dalsavel.reader.webview.handler.UriCallbacks;

/**
 * Description : 原生方法的分发器
 */
public class NativeDispatcher extends UriDispatcher {

    private BusinessUriHandler businessHandler;
    private NativeViewUriHandler nativeViewHandler;
    private NativeWidgetUriHandler nativeWidgetHandler;
    private NativeActionHandler nativeHandler;
    private PageRouteHandler pageHandler;

    public NativeDispatcher(Context context, boolean useX5, UriCallbacks.ActionCallback callback, UriCallbacks.AdCallback adCallback) {
        super(context);
        businessHandler = new BusinessUriHandler(context, adCallback);
        nativeViewHandler = new NativeViewUriHandler(context, false, true);
        nativeWidgetHandler = new NativeWidgetUriHandler(context);
        nativeHandler = new NativeActionHandler(context, callback);
        // The page handler always allows X5 and never starts full screen.
        pageHandler = new PageRouteHandler(context, true, useX5, false);
    }


    @Override
    public boolean handleUri(Uri uri) {
        // Links are reset on each call, so the order here alone decides which handler sees a URI
        // first.
        businessHandler.setNextHandler(nativeViewHandler);
        nativeViewHandler.setNextHandler(nativeWidgetHandler);
        nativeWidgetHandler.setNextHandler(nativeHandler);
        nativeHandler.setNextHandler(pageHandler);
        return businessHandler.handle(uri);
    }
}
