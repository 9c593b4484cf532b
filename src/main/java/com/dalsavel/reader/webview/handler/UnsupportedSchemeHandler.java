/*
 * End of the handler chain: logs the unsupported URI and always returns false, marking it
 * unhandled.
 */
package com.dalsavel.reader.webview.handler;

import android.net.Uri;

import com.dalsavel.reader.util.Logger;

/**
 * 不支持的Scheme处理器（fallback处理器）
 *
 */
public class UnsupportedSchemeHandler implements UriHandler {

    @Override
    public boolean handle(Uri uri) {
        Logger.log("暂不支持的Scheme --> ", uri);
        return false;
    }
}
