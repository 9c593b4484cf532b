/*
 * Shared URI matching: a subclass supplies an android UriMatcher, and match turns the registered
 * code plus an optional JSON query payload into a UriMatchResult. The code is -1 when nothing
 * matches or when no matcher is supplied.
 */
package com.dalsavel.reader.webview.matcher;

import android.content.UriMatcher;
import android.net.Uri;

import com.km.repository.cache.GsonManager;
import com.dalsavel.reader.util.Logger;

public abstract class BaseMatcher implements IUriMatcher {

    @Override
    public UriMatchResult match(Uri uri) {
        Logger.logFormat("LOAD URI --> %s", uri.toString());
        if (provideUriMatcher() == null) {
            return new UriMatchResult.Builder().code(-1).build();
        }
        int code = provideUriMatcher().match(uri);
        if (code != -1) {
            String query = uri.getQuery();
            // Drops the first six query characters and parses the rest, so param={"url":"a"}
            // becomes {"url":"a"}. A query of six characters or fewer, or JSON that fails to
            // parse, gives a result carrying the code but no payload.
            if (query != null && query.length() > 6) {
                query = query.substring(6);
                try {
                    UriMatcherJson json = GsonManager.getInstance().getGson().fromJson(query, UriMatcherJson.class);
                    return new UriMatchResult.Builder().code(code).matcherJson(json).build();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        return new UriMatchResult.Builder().code(code).build();
    }

    protected abstract UriMatcher provideUriMatcher();
}
