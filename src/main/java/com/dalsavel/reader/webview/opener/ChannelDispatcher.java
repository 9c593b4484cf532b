package com.dalsavel.reader.webview.opener;

import android.content.Context;
import android.net.Uri;

import com.dalsavel.reader.webview.handler.BusinessUriHandler;
import com.dalsavel.reader.webview.handler.NativeViewUriHandler;
import com.dalsavel.reader.webview.handler.NativeWidgetUriHandler;
import com.dalsavel.reader.webview.handler.PageRouteHandler;

public class ChannelDispatcher extends UriDispatcher {

    private BusinessUriHandler routeHandler;
    private NativeViewUriHandler downloadHandler;
    private NativeWidgetUriHandler fileHandler;
    private PageRouteHandler pageHandler;

    public ChannelDispatcher(Context context, boolean x5, boolean fullScreen, boolean forceRefresh) {
        super(context);
        routeHandler = new BusinessUriHandler(context, null);
        downloadHandler = new NativeViewUriHandler(context, fullScreen, false);
        fileHandler = new NativeWidgetUriHandler(context);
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
        if (downloadHandler != null) {
            downloadHandler.setFromReader(fullScreen);
        }
        if (pageHandler != null) {
            pageHandler.setFullScreen(fullScreen);
        }
    }


    @Override
    public boolean handleUri(Uri uri) {
        routeHandler.setNextHandler(downloadHandler);
        downloadHandler.setNextHandler(fileHandler);
        fileHandler.setNextHandler(pageHandler);
        return routeHandler.handle(uri);
    }

    @Override
    public boolean dispatchAppScheme(String url) {
        if (pageHandler != null) {
            pageHandler.openWebView(url, 0);
            return true;
        }
        return false;
    }
}
