/*
 * Base of the URI handler chain; it holds the context, an optional next handler and a fallback
 * that receives every URI by default.
 */
package com.dalsavel.reader.webview.handler;

import android.content.Context;
import android.net.Uri;

/**
 * 基础URI处理器
 *
 */
public abstract class BaseUriHandler implements UriHandler {

    protected Context context;
    /**
     * Stays null until setNextHandler is called; subclasses offer it unmatched URIs before the
     * fallback.
     */
    protected UriHandler nextHandler;
    protected UnsupportedSchemeHandler fallbackHandler;

    public BaseUriHandler(Context context) {
        this.context = context;
        this.fallbackHandler = new UnsupportedSchemeHandler();
    }

    @Override
    public boolean handle(Uri uri) {
        // 默认实现：传递给fallback处理
        return fallbackHandler.handle(uri);
    }

    public UriHandler getNextHandler() {
        return nextHandler;
    }

    public void setNextHandler(UriHandler nextHandler) {
        this.nextHandler = nextHandler;
    }
}
