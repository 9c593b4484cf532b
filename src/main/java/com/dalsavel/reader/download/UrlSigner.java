/*
 * Adds a sign query parameter to URLs whose host DomainChecker whitelists. The value is
 * SecurityUtils.sign applied to the URL's non-empty query parameters, sorted by name. Download
 * code uses this class as a UrlTransformer. A URL comes back unchanged if it is empty, has no
 * host, is off the whitelist, has no query, has only empty values, or fails to sign.
 */
package com.dalsavel.reader.download;

import android.net.Uri;
import android.text.TextUtils;

import com.km.core.signing.SecurityUtils;
import com.km.format.download.url.UrlTransformer;
import com.km.repository.net.config.DomainChecker;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class UrlSigner implements UrlTransformer {
    @Override
    public String transform(String originUrl) {
        // If signing throws, the original string is returned, since originUrl is only replaced
        // after signUrl returns.
        if (!TextUtils.isEmpty(originUrl) && isWhitelistedHost(originUrl)) {
            try {
                originUrl = signUrl(originUrl);
            } catch (Exception e) {
            }
        }
        return originUrl;
    }

    private boolean isWhitelistedHost(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            // A URL without a host, such as a relative path, is never signed.
            if (host != null) {
                return DomainChecker.getInstance().isWhitelistedHost(host);
            }
        }
        return false;
    }

    private String signUrl(String url) throws Exception {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            // A URL without query parameters is returned unchanged.
            if (names != null && names.size() > 0) {
                // An existing sign is removed from the first "&sign" up to the next parameter, so
                // the URL is not signed twice; it is then signed again below.
                if (names.contains("sign")) {
                    int sign_index = url.indexOf("&sign");
                    if (sign_index != -1) {
                        int next_index = url.indexOf('&', sign_index + 1);
                        url = url.substring(0, sign_index) + (next_index != -1 ? url.substring(next_index) : "");
                    }
                    uri = Uri.parse(url);
                    names = uri.getQueryParameterNames();
                }
                // If sign was the first parameter, no "&sign" matched above, so names still
                // contains it and the URL comes back as it was.
                if (!names.contains("sign")) {
                    // The TreeMap orders keys by name and empty values are skipped. For example,
                    // b=2&a=1&c= yields the string a=1b=2, with pairs joined without separators.
                    // The values are the decoded ones that getQueryParameter returns.
                    TreeMap<String, String> params = new TreeMap<>();
                    String key;
                    String value;
                    for (Iterator<String> it = names.iterator(); it.hasNext(); ) {
                        key = it.next();
                        value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                    if (params.size() > 0) {
                        StringBuilder sign_build = new StringBuilder();
                        for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                            key = it.next();
                            sign_build.append(key).append("=").append(params.get(key));
                        }
                        // The sign is appended after the encoded query as it stands, so the
                        // existing parameters keep their order and encoding.
                        String query = uri.getEncodedQuery() + "&sign=" + SecurityUtils.sign(sign_build.toString());
                        Uri.Builder ub = uri.buildUpon().encodedQuery(query);
                        uri = ub.build();
                        if (uri != null) {
                            url = uri.toString();
                        }
                    }
                }
            }
        }
        return url;
    }
}
