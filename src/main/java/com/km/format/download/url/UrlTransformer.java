package com.km.format.download.url;

/**
 * Rewrites a download URL before it is requested (for example to sign it).
 */
public interface UrlTransformer {
    String transform(String originUrl);
}
