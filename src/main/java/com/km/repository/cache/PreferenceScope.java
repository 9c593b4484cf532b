/*
 * Source-only annotation for parameters that lists preference store names; it is discarded at
 * compile time, so it only documents which names a parameter expects.
 */
package com.km.repository.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface PreferenceScope {
    String PLACEHOLDER_NAME_1 = "";

    String PLACEHOLDER_NAME_2 = "";

    String PLACEHOLDER_NAME_3 = "";

    String DOMAIN_SP_NAME = "km-domain-sp";
    String NETWORK_SP_NAME = "km-network";
    String SDK_CONFIG_SP_NAME = "sdk-config";
}
