/*
 * Retrofit GET that emits the dynamic-domain reply as an Observable; its KM_BASE_URL header
 * carries the same domain1 key as the Domain annotation.
 */
package com.km.app.app.api;

import io.reactivex.Observable;

import com.km.app.app.entity.DynamicDomainResponse;
import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * The dynamic domains from the first domain server.
 */
@Domain("domain1")
public interface PrimaryDomainApi {

    @Headers("KM_BASE_URL:domain1")
    @GET("/api/v1/dynamic-domain")
    Observable<DynamicDomainResponse> getDynamicDomain();
}
