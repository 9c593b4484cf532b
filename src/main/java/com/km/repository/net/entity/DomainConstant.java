/*
 * Pairs short domain keys with base URLs: each key in the outer interface has a same-named URL in
 * the nested ApiConstant. DOMAIN_TAG and TRUSTID stand apart from these pairs.
 */
package com.km.repository.net.entity;

public interface DomainConstant {

    /**
     * Not one of the domain keys; ApiConstant has no URL under this name.
     */
    String DOMAIN_TAG = "KM_BASE_URL";

    String DOMAIN1 = "domain1";
    String DOMAIN2 = "domain2";
    String MAIN = "main";
    String NEWWLBANG = "newwlbang";
    String WLBANG = "wlbang";
    String KS = "ks";
    String BC = "bc";
    String SC = "sc";
    String CDN = "cdn";
    String BS = "bs";
    String AD = "ad";
    String SP = "sp";
    String ADV = "adv";
    /**
     * The key's value is "cm", not "comment", so lookups by string must use "cm".
     */
    String COMMENT = "cm";
    String EAS = "eas";
    String UPDATE = "update";

    interface ApiConstant {

        String DOMAIN1 = "https://api.bookapp.example";

        String DOMAIN2 = "https://api.readerapp.example";

        String MAIN = "https://xiaoshuo.bookapp.example";

        String NEWWLBANG = "https://drs.bookapp.example";

        String WLBANG = "https://tjjs.bookapp.example";

        String KS = "https://api-ks.bookapp.example";

        String BC = "https://api-bc.bookapp.example";

        String SC = "https://api-sc.bookapp.example";

        String CDN = "https://cdn.bookapp.example";

        String BS = "https://api-bs.bookapp.example";

        String AD = "https://ad.bookapp.example";

        String SP = "https://api-sp.bookapp.example";

        /**
         * Same host as KS, so the ADV and KS keys resolve to one server.
         */
        String ADV = "https://api-ks.bookapp.example";

        String COMMENT = "https://api-cmnt.bookapp.example";

        String EAS = "https://eas.bookapp.example";

        /**
         * Bare host name with no scheme and no matching key in the outer list, unlike the other
         * entries.
         */
        String TRUSTID = "trust-test.bookapp.example";

        String UPDATE = "https://update.bookapp.example";

    }
}
