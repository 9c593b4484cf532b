package com.dalsavel.reader.webview.handler;

import android.net.Uri;

/**
 * One link in the chain that handles an app-scheme uri. Returns whether the uri was handled.
 */
public interface UriHandler {
    boolean handle(Uri uri);
}
