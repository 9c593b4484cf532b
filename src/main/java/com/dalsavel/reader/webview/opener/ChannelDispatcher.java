/*
 * Dispatches in-app URIs for pages without an action callback. It builds one instance each of the
 * business, native-view, native-widget and page-route handlers and chains them in that order. A
 * URI travels down the chain until a handler claims it. Plain http(s) URLs bypass the chain and
 * open through the page-route handler's web view. The two setters push page mode and full-screen
 * changes into the handlers that use them after construction.
 */
package com.dalsavel.reader.webview.opener;

import android.content.Context;
import android.net.Uri;

import com.dalsavel.reader.webview.handler.BusinessUriHandler;
import com.dalsavel.reader.webview.handler.NativeViewUriHandler;
import com.dalsavel.reader.webview.handler.NativeWidgetUriHandler;
import com.dalsavel.reader.webview.handler.PageRouteHandler;

public class ChannelDispatcher extends UriDispatcher {

    private BusinessUriHandler businessHandler;
    private NativeViewUriHandler nativeViewHandler;
    private NativeWidgetUriHandler nativeWidgetHandler;
    private PageRouteHandler pageHandler;

    public ChannelDispatcher(Context context, boolean x5, boolean fullScreen, boolean forceRefresh) {
        super(context);
        businessHandler = new BusinessUriHandler(context, null);
        nativeViewHandler = new NativeViewUriHandler(context, fullScreen, false);
        nativeWidgetHandler = new NativeWidgetUriHandler(context);
        // useX5 is false here, so openWebView and the web-view branch of handle() never request X5
        // for this dispatcher.
        pageHandler = new PageRouteHandler(context, false, x5, fullScreen, forceRefresh);
    }

    public static ChannelDispatcher create(Context context, boolean x5, boolean fullScreen) {
        return create(context, x5, fullScreen, false);
    }

    public static ChannelDispatcher create(Context context, boolean x5, boolean fullScreen, boolean forceRefresh) {
        return new ChannelDispatcher(context, x5, fullScreen, forceRefresh);
    }


    public void setPageMode(boolean pageMode) {
        if (pageHandler != null) {
            pageHandler.setWebPageMode(pageMode);
        }
    }


    public void setFullScreen(boolean fullScreen) {
        if (nativeViewHandler != null) {
            // The full-screen flag is passed to the native-view handler through setFromReader and
            // to the page handler through setFullScreen.
            nativeViewHandler.setFromReader(fullScreen);
        }
        if (pageHandler != null) {
            pageHandler.setFullScreen(fullScreen);
        }
    }


    @Override
    public boolean handleUri(Uri uri) {
        // The chain is relinked on every call before the URI enters at the business handler.
        businessHandler.setNextHandler(nativeViewHandler);
        nativeViewHandler.setNextHandler(nativeWidgetHandler);
        nativeWidgetHandler.setNextHandler(pageHandler);
        return businessHandler.handle(uri);
    }

    @Override
    public boolean dispatchWebUrl(String url) {
        if (pageHandler != null) {
            // Overrides the base class, which returns false, so http(s) links are opened here. A
            // matchCode of 0 keeps the X5 rule at its default.
            pageHandler.openWebView(url, 0);
            return true;
        }
        return false;
    }
}
