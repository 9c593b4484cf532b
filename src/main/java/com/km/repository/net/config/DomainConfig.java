/*
 * Stores server-assigned base URLs in the "km-domain-sp" preferences under short keys, and returns
 * a built-in default for any key with no stored non-empty value. Both writers skip empty values,
 * so through this class a stored entry can be replaced but never cleared. DomainChecker and
 * BaseUrlProvider read through getDomain, so saved changes reach them on their next call.
 */
package com.km.repository.net.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.km.repository.cache.SharedPrefsManager;
import com.dalsavel.reader.app.MainApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DomainConfig {
    public static String getDomain(String key) {
        String domain = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(),
                "km-domain-sp").getString(key, "");
        return TextUtils.isEmpty(domain) ? defaultDomain(key) : domain;
    }

    public static void saveDomain(String key, String domain) {
        // A null or empty domain is ignored rather than overwriting the stored value.
        if (!TextUtils.isEmpty(domain)) {
            SharedPrefsManager.getInstance()
                    .getPrefs(MainApplication.getContext(), "km-domain-sp").putString(key, domain);
        }

    }

    /**
     * Writes every entry with a non-empty key and value through one editor, then commits them
     * together with apply, which persists asynchronously. A null map does nothing.
     */
    public static void saveDomains(HashMap<String, String> domains) {
        if (domains != null) {
            SharedPreferences.Editor editor = SharedPrefsManager.getInstance()
                    .getPrefs(MainApplication.getContext(), "km-domain-sp").edit();
            Iterator<Map.Entry<String, String>> iterator = domains.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String domain = next.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(domain)) {
                    editor.putString(key, domain);
                }
            }
            editor.apply();
        }
    }


    /**
     * Maps each known key to its fallback URL. Any unknown key, including a misspelled one, gets
     * the "main" URL, so this never returns null.
     */
    private static String defaultDomain(String domainKey) {
        String domain;
        switch (domainKey) {
            case "main":
                domain = "https://xiaoshuo.reader.example";
                break;
            case "ks":
                domain = "https://api-ks.reader.example";
                break;
            case "sc":
                domain = "https://api-sc.reader.example";
                break;
            case "update":
                domain = "https://update.reader.example";
                break;
            case "ad":
                domain = "https://ad.reader.example";
                break;
            case "adv":
                domain = "https://api-ks.reader.example";
                break;
            case "bs":
                domain = "https://api-bs.reader.example";
                break;
            case "cdn":
                domain = "https://cdn.reader.example";
                break;
            case "wlbang":
                domain = "https://tjjs.reader.example";
                break;
            case "newwlbang":
                domain = "https://drs.reader.example";
                break;
            case "domain1":
                domain = "https://api.reader.example";
                break;
            case "sp":
                domain = "https://api-sp.reader.example";
                break;
            case "domain2":
                domain = "https://api.partner.example";
                break;
            case "cm":
                domain = "https://api-cmnt.reader.example";
                break;
            case "eas":
                domain = "https://eas.reader.example";
                break;
            case "bc":
                domain = "https://api-bc.reader.example";
                break;
            default:
                domain = "https://xiaoshuo.reader.example";
                break;
        }
        return domain;
    }
}
