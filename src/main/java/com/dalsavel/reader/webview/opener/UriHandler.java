package com.dalsavel.reader.webview.opener;

/**
 * Opens a link from a page or a banner: an app scheme, an outside app's scheme or a web address.
 * Returns whether the link was handled.
 */
public interface UriHandler {
    boolean dispatchUrl(String url);
}
