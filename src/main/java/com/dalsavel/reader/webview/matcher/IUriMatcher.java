package com.dalsavel.reader.webview.matcher;

import android.net.Uri;

/**
 * Matches an app-scheme uri against one family of paths, giving the action code and its data.
 */
public interface IUriMatcher {
    UriMatchResult match(Uri uri);
}
