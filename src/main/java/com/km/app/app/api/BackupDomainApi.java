package com.km.app.app.api;

import io.reactivex.Observable;

import com.km.app.app.entity.DynamicDomainResponse;
import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * The dynamic domains from the backup domain server, asked when the first one fails.
 */
@Domain("domain2")
public interface BackupDomainApi {

    @Headers("KM_BASE_URL:domain2")
    @GET("/api/v1/dynamic-domain")
    Observable<DynamicDomainResponse> getDynamicDomain();
}
