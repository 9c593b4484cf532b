/*
 * Decides whether a host name belongs to the app's own services by comparing it, ignoring case,
 * with each built-in default URL and with the domain currently stored in DomainConfig for each
 * key. Stored values can differ from the defaults after DomainConfig.saveDomain or saveDomains, so
 * both are checked. RequestHeaders relies on this list only when no server-supplied domain set is
 * stored.
 */
package com.km.repository.net.config;

import java.net.MalformedURLException;
import java.net.URL;

public class DomainChecker {

    private static class SingletonHolder {
        private static final DomainChecker INSTANCE = new DomainChecker();
    }

    public static DomainChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null or empty input returns false. Otherwise the || chain stops at the first match, so each
     * miss costs one getDomain lookup per key.
     */
    public boolean isWhitelistedHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return matchesHost("https://xiaoshuo.reader.example", host)
                || matchesHost(DomainConfig.getDomain("main"), host)
                || matchesHost("https://api-ks.reader.example", host)
                || matchesHost(DomainConfig.getDomain("ks"), host)
                || matchesHost("https://api-sc.reader.example", host)
                || matchesHost(DomainConfig.getDomain("sc"), host)
                || matchesHost("https://update.reader.example", host)
                || matchesHost(DomainConfig.getDomain("update"), host)
                || matchesHost("https://ad.reader.example", host)
                || matchesHost(DomainConfig.getDomain("ad"), host)
                || matchesHost("https://api-ks.reader.example", host)
                || matchesHost(DomainConfig.getDomain("adv"), host)
                || matchesHost("https://api-bs.reader.example", host)
                || matchesHost(DomainConfig.getDomain("bs"), host)
                || matchesHost("https://cdn.reader.example", host)
                || matchesHost(DomainConfig.getDomain("cdn"), host)
                || matchesHost("https://tjjs.reader.example", host)
                || matchesHost(DomainConfig.getDomain("wlbang"), host)
                || matchesHost("https://api.reader.example", host)
                || matchesHost(DomainConfig.getDomain("domain1"), host)
                || matchesHost("https://api-sp.reader.example", host)
                || matchesHost(DomainConfig.getDomain("sp"), host)
                || matchesHost("https://api.partner.example", host)
                || matchesHost(DomainConfig.getDomain("domain2"), host)
                || matchesHost("trust-test.reader.example", host)
                || matchesHost("https://drs.reader.example", host)
                || matchesHost(DomainConfig.getDomain("newwlbang"), host)
                || matchesHost("https://api-cmnt.reader.example", host)
                || matchesHost(DomainConfig.getDomain("cm"), host)
                || matchesHost("https://eas.reader.example", host)
                || matchesHost(DomainConfig.getDomain("eas"), host)
                || matchesHost("https://api-bc.reader.example", host)
                || matchesHost(DomainConfig.getDomain("bc"), host)
                ;
    }

    private static boolean matchesHost(String domain, String host) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        String domainHost = domain;
        // A string that is not a parseable URL, such as "trust-test.reader.example" with no
        // scheme, makes the catch leave domainHost as the raw string, so bare host entries are
        // compared as written.
        try {
            domainHost = new URL(domain).getHost();
        } catch (MalformedURLException ignored) {
        }
        return host.equalsIgnoreCase(domainHost);
    }

}
