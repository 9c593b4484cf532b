/*
 * Lazily builds one statistics base-URL callback whose provideUrl reads the "wlbang" domain from
 * DomainConfig on each call, so newly saved domains apply at once.
 */
package com.km.repository.net.config;

import com.statistic2345.log.Statistics;

public class BaseUrlProvider {

    private static Statistics.ObtianBaseUrl provider;

    public static Statistics.ObtianBaseUrl getProvider() {
        if (provider == null) {
            provider = new Statistics.ObtianBaseUrl() {
                @Override
                public String provideUrl() {
                    return DomainConfig.getDomain("wlbang");
                }
            };
        }
        return provider;
    }

}
