/*
 * Retrofit reporting call: the caller supplies the full request URL, the map entries become query
 * parameters, and the raw response body comes back unparsed.
 */
package com.km.app.home.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.HashMap;

import okhttp3.ResponseBody;

@Domain
public interface StatApi {
    @GET
    @Headers("KM_BASE_URL:main")
    Observable<ResponseBody> report(@Url String url, @QueryMap HashMap<String, String> options);
}
